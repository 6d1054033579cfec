/*
 * Tests QQSDKManager's sign-in as a round trip. OnLogin starts the QQ app for a result, and the
 * test answers with receiveResult. MainActivity.onActivityResult passes that answer on to
 * QQSDKManager, which reports through the CommonPluginCallback. Its static fields are reset by
 * reflection before each test, since statics outlive a single test in the same JVM.
 */
package com.velvano.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velvano.devices.CommonPluginCallback;
import com.zallaria.barrettcn.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The tests play the QQ app: they answer its sign-in through MainActivity's activity result. */
@RunWith(RobolectricTestRunner.class)
public class QQSDKManagerTest {
    /**
     * The session that QQ returns; a success passes this JSON to OnSuccess unchanged.
     */
    private static final String SESSION = "{\"openid\":\"o1\",\"access_token\":\"t1\",\"expires_in\":7776000}";
    private final List<String> answers = new ArrayList<>();
    private final CommonPluginCallback callback = new CommonPluginCallback() {
        public void OnSuccess(String json) {
            answers.add("OnSuccess " + json);
        }

        public void OnFailure(String message, int code) {
            answers.add("OnFailure " + message + " " + code);
        }

        public void OnCallback(String json) {
        }
    };
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The callback is set even before OnInit, so a result handled too early would show up in
        // answers and fail the last test.
        setStatic("isInit", false);
        setStatic("commonPluginCallback", callback);
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = QQSDKManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private Intent signIn() {
        // OnLogin must start QQ for a result with request code 11101, and the returned intent is
        // the one the test answers.
        QQSDKManager.OnLogin(activity, "all");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11101, started.requestCode);
        assertEquals("com.tencent.mobileqq", started.intent.getPackage());
        return started.intent;
    }

    @Test
    public void signInReturnsQQsSession() {
        QQSDKManager.OnInit(activity, "qq-app", "authorities", callback);
        // receiveResult calls MainActivity.onActivityResult, which forwards the result to
        // QQSDKManager.
        shadowOf(activity).receiveResult(signIn(), Activity.RESULT_OK, new Intent().putExtra("response", SESSION));
        assertEquals("[OnSuccess " + SESSION + "]", answers.toString());
    }

    @Test
    public void cancelAndErrorAreFailures() {
        QQSDKManager.OnInit(activity, "qq-app", "authorities", callback);
        // A cancel reports OnFailure with onCancel and code 0. An error reply reports error_msg
        // with error_code.
        shadowOf(activity).receiveResult(signIn(), Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(signIn(), Activity.RESULT_OK, new Intent().putExtra("error_code", 100030).putExtra("error_msg", "denied"));
        assertEquals("[OnFailure onCancel 0, OnFailure denied 100030]", answers.toString());
    }

    @Test
    public void validSessionSkipsSignInUntilLogout() {
        QQSDKManager.OnInit(activity, "qq-app", "authorities", callback);
        shadowOf(activity).receiveResult(signIn(), Activity.RESULT_OK, new Intent().putExtra("response", SESSION));
        // With a valid session, a second OnLogin starts nothing. After OnLogout, the asserts in
        // signIn show that QQ is started again.
        QQSDKManager.OnLogin(activity, "all");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        QQSDKManager.OnLogout(activity);
        signIn();
    }

    @Test
    public void resultsBeforeInitOrForOtherRequestsAreIgnored() {
        // Before OnInit even the sign-in request code 11101 is ignored, and after it request code
        // 11102 is ignored too.
        shadowOf(activity).callOnActivityResult(11101, Activity.RESULT_CANCELED, null);
        QQSDKManager.OnInit(activity, "qq-app", "authorities", callback);
        shadowOf(activity).callOnActivityResult(11102, Activity.RESULT_CANCELED, null);
        assertEquals(0, answers.size());
    }
}
