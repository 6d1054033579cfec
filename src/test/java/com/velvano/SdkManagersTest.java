/*
 * Exercises the TalkingData, TapTap, HTProtect and MSA device-id managers from a MainActivity that
 * Robolectric builds, and checks what each SDK was handed. Analytics and TapDB calls are read back
 * as log lines under the SDK's tag. TapTap moment events and device-id JSON arrive in the answers
 * list, and HTProtect results are compared directly. JUnit makes a new instance for every test, so
 * answers always starts empty and launch gives each test its own activity.
 */
package com.velvano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.Settings;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.netease.htprotect.HTProtect;
import com.tapsdk.moment.TapMoment;
import com.velvano.devices.CommonPluginCallback;
import com.velvano.htprotect.HTProtectSDKManager;
import com.velvano.msamdidsdk.MsaMdidApi;
import com.velvano.talkingdata.TalkingDataManager;
import com.velvano.taptap.TaptapUtil;
import com.zallaria.barrettcn.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Analytics, TapTap, anti-cheat and device ids, read from what the stand-ins received. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagersTest {
    /**
     * Collects callback payloads in arrival order; the ids callback and the TapTap lambda both add
     * to it.
     */
    private final List<String> answers = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the message of every log entry under the tag, in logging order, so one assertion can
     * compare the whole call sequence as a single string.
     */
    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void talkingDataReceivesWhatTheGameSends() {
        // Init runs twice. The expected log shows init both times but setVerboseLogDisable only
        // once, after the second call, whose flag is false.
        TalkingDataManager.OnInit(activity, "td", "ch", true, "ext");
        TalkingDataManager.OnInit(activity, "td", "ch", false, "ext");
        // The last argument picks the gender: 1 gives MALE, 2 FEMALE and 0 UNKNOWN in the expected
        // profiles.
        TalkingDataManager.OnLogin("td", "p", 12, 1);
        TalkingDataManager.OnLogin("td", "p", 12, 2);
        TalkingDataManager.OnLogin("td", "p", 12, 0);
        TalkingDataManager.OnPay("td", "o1", 600, "CNY", "alipay", "gems", 3);
        assertEquals("[init(td, ch, ext), init(td, ch, ext), setVerboseLogDisable(),"
                + " onLogin(td, profile(name=p, age=12, gender=MALE)), onLogin(td, profile(name=p, age=12, gender=FEMALE)),"
                + " onLogin(td, profile(name=p, age=12, gender=UNKNOWN)), onPay(td, o1, 600, CNY, alipay, gems, 3)]",
                logs("TalkingData").toString());
        // Without a view intent the deferred link is null. A second activity launched with
        // ACTION_VIEW on a URI gets that URI back as text.
        assertNull(TalkingDataManager.GetDeferredLink(activity));
        MainActivity linked = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("barrett://invite?code=7"))).setup().get();
        assertEquals("barrett://invite?code=7", TalkingDataManager.GetDeferredLink(linked));
    }

    @Test
    public void tapTapForwardsMomentEventsAndRecordsUserAndLevel() {
        // The callback is an ICommonPluginCallbackParams2 written as a lambda, and it records each
        // moment event as code plus message.
        TaptapUtil.Init("tap", "ch", "12.0.3", true, (code, message) -> answers.add(code + " " + message));
        TaptapUtil.OpenMoment();
        TaptapUtil.OpenPage("7");
        TaptapUtil.TryCloseMomentConfirmWindow("Leave?", "Sure");
        TaptapUtil.CloseMoment();
        TaptapUtil.SetUser("u1");
        TaptapUtil.SetLevel(5);
        // Scene id 7 becomes this page URL. OpenMoment instead opens the bare moment root in
        // portrait, and OpenPage opens in the default orientation.
        String page = "tap://moment/scene/?scene_id=7";
        assertEquals("[" + TapMoment.CODE_OPENED + " opened tap://moment/ orientation " + TapMoment.ORIENTATION_PORTRAIT + ", "
                + TapMoment.CODE_OPENED + " opened " + page + " orientation " + TapMoment.ORIENTATION_DEFAULT + ", "
                + TapMoment.CODE_CONFIRM_CLOSE + " confirm closing " + page + ": Leave? - Sure, "
                + TapMoment.CODE_CLOSED + " closed " + page + "]", answers.toString());
        // Only Init, SetUser and SetLevel reach TapDB, and SetUser adds the account type Custom.
        assertEquals("[init(tap, ch, 12.0.3, true), setUser(u1, Custom), setLevel(5)]", logs("TapDB").toString());
    }

    @Test
    public void htProtectGettersSendTheirOwnCommands() {
        HTProtectSDKManager.OnInit(activity, "htp", "secret", 1);
        // The debuggable flag is set after init but before the checks run, so they see a
        // debuggable app.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals("", HTProtectSDKManager.CheckEmulator());
        assertEquals("0", HTProtectSDKManager.CheckRoot());
        assertEquals(HTProtect.VERSION, HTProtectSDKManager.GetVersion());
        // GetVersion gives the version plain, while GetHTPVersion gives it sealed: opening it with
        // safeComm and false yields VERSION again.
        assertEquals(HTProtect.VERSION, HTProtect.safeComm(HTProtectSDKManager.GetHTPVersion(), 0, false));
        assertEquals("1", HTProtectSDKManager.CheckCrack());
        // True seals and false opens: the sealed text differs from the input, and opening it
        // returns hello.
        String sealed = HTProtectSDKManager.SafeComm("hello", 0, true);
        assertNotEquals("hello", sealed);
        assertEquals("hello", HTProtectSDKManager.SafeComm(sealed, 0, false));
    }

    /**
     * Only OnCallback records, because the device-id answers come through it as JSON.
     */
    private final CommonPluginCallback ids = new CommonPluginCallback() {
        public void OnSuccess(String json) {
        }

        public void OnFailure(String message, int code) {
        }

        public void OnCallback(String json) {
            answers.add(json);
        }
    };

    @Test
    public void deviceIdsReachTheGame() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        final String[] given = new String[3];
        // Asks the helper directly for the ids it hands out, so the JSON sent to the game can be
        // compared with the same values.
        MdidSdkHelper.InitSdk(activity, false, (support, supplier) -> {
            given[0] = supplier.getOAID();
            given[1] = supplier.getVAID();
            given[2] = supplier.getAAID();
        });
        assertEquals(MdidSdkHelper.INIT_OK, new MsaMdidApi().Init(ids));
        // With no ANDROID_ID the second Init reports no device id, and its JSON carries the text
        // null for each id.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals(MdidSdkHelper.INIT_NO_DEVICE_ID, new MsaMdidApi().Init(ids));
        assertEquals("[{\"OAID\":\"" + given[0] + "\",\"VAID\":\"" + given[1] + "\",\"AAID\":\"" + given[2] + "\"},"
                + " {\"OAID\":\"null\",\"VAID\":\"null\",\"AAID\":\"null\"}]", answers.toString());
    }

    @Test
    public void getDeviceIdsGivesTheIdsToTheUpdaterOnly() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The constructor takes a string consumer. getDeviceIds is expected to send exactly one
        // report through it, starting with the support flag and then the OAID line.
        new MsaMdidApi(answers::add).getDeviceIds(activity);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).startsWith("support: true\nOAID: "));
    }
}
