/*
 * Checks the resume hook end to end. A WeChat login left pending across a pause and resume is
 * answered exactly once with SwitchedBack, through MainActivity.onResume calling
 * WeChatApi.onResume.
 */
package com.zallaria.barrettcn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.velvano.wechatsdk.IWechatCallback;
import com.velvano.wechatsdk.WeChatApi;
import com.velvano.wechatsdk.WeChatErrorCode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pendingWeChatLoginIsAnsweredSwitchedBackOnResume() throws Exception {
        // Clears the WeChatApi singleton before the activity exists, so the activity's resumes and
        // the login below share one fresh instance.
        Field instance = WeChatApi.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        final List<String> answers = new ArrayList<>();
        WeChatApi.GetInstance().InitApi(activity, "wx-app");
        WeChatApi.GetInstance().Login(activity, new IWechatCallback() {
            public void Call(boolean ok, String id, String name, int code, String message) {
                answers.add(ok + " " + id + " " + name + " " + code);
            }

            public void Message(String code, String timeStamp) {
            }
        });
        // Login only sends the request, and nothing answers until the activity resumes.
        assertEquals(0, answers.size());

        controller.pause().resume();
        assertEquals("[false WeChat {} " + WeChatErrorCode.SwitchedBack + "]", answers.toString());

        // A second resume adds nothing, because the pending login was already answered once.
        controller.pause().resume();
        assertEquals(1, answers.size());
    }
}
