/*
 * Calls each plug-in entry once, in turn, under Robolectric and prints every answer tagged with
 * its job number, so the console shows what the game would receive. Android log output goes to
 * standard output too. Answers that arrive from other threads or broadcasts are collected by
 * idling the main looper. Jobs without a callback print their return values, or the intents and
 * notifications they produce.
 */
package com.zallaria.barrettcn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.velvano.alipaysdk.AlipayApi;
import com.velvano.alipaysdk.IAlipayCallback;
import com.velvano.devices.CommonPluginCallback;
import com.velvano.devices.ICommonPluginCallbackParams2;
import com.velvano.devices.MarketStaring;
import com.velvano.devices.Notification;
import com.velvano.htprotect.HTProtectSDKManager;
import com.velvano.msamdidsdk.MsaMdidApi;
import com.velvano.qq.QQSDKManager;
import com.velvano.talkingdata.TalkingDataManager;
import com.velvano.taptap.TaptapUtil;
import com.velvano.wechatsdk.IWechatCallback;
import com.velvano.wechatsdk.WeChatApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's C# part: launches MainActivity, then calls one entry of each job and prints what
 * comes back. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * One object implements all four callback interfaces, so any entry can report to it. print
     * tags each line with the job and sets answered, which the Alipay wait polls.
     */
    static class Printer implements IWechatCallback, IAlipayCallback, CommonPluginCallback, ICommonPluginCallbackParams2 {
        final String job;
        boolean answered;

        Printer(String job) {
            this.job = job;
        }

        void print(String text) {
            answered = true;
            System.out.println("[" + job + "] " + text);
        }

        public void Call(boolean ok, String channel, String data, int code, String message) {
            print("Call(" + ok + ", " + channel + ", " + data + ", " + code + ", " + message + ")");
        }

        public void Message(String msg, String content) {
            print("Message(" + msg + ", " + content + ")");
        }

        public void OnSuccess(String json) {
            print("OnSuccess(" + json + ")");
        }

        public void OnFailure(String message, int code) {
            print("OnFailure(" + message + ", " + code + ")");
        }

        public void OnCallback(String json) {
            print("OnCallback(" + json + ")");
        }

        public void OnCallback(int code, String message) {
            print("OnCallback(" + code + ", " + message + ")");
        }
    }

    @Test
    public void runEveryJob() throws Exception {
        // Routes Robolectric's Android log to standard output, so SDK log lines appear among the
        // printed answers.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = controller.get();
        System.out.println("started " + activity.getPackageName());

        WeChatApi weChat = WeChatApi.GetInstance();
        weChat.InitApi(activity, "wx-example");
        // Both calls come before WeChat is installed, so they are expected to print failures;
        // WeChatApiTest shows sign-in failing with code 2 at this stage.
        weChat.Login(activity, new Printer("1 WeChat sign-in"));
        weChat.Pay(activity, "{}", new Printer("2 WeChat pay"));
        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChatApp);
        // With WeChat installed the sign-in stays pending, and the pause and resume answer it with
        // SwitchedBack.
        weChat.Login(activity, new Printer("3 WeChat pending on resume"));
        controller.pause().resume();

        Printer alipay = new Printer("4 Alipay pay");
        AlipayApi.GetInstance().init("alipay-example", false);
        AlipayApi.GetInstance().payV2("{\"url\":\"order=1\"}", alipay);
        // Polls up to 500 times at 10 ms, idling the main looper each round, until the Alipay
        // answer arrives. PayTask's pay flag starts false, so a failure is expected.
        for (int i = 0; i < 500 && !alipay.answered; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        QQSDKManager.OnInit(activity, "qq-example", "authorities", new Printer("5 QQ sign-in"));
        QQSDKManager.OnLogin(activity, "all");
        // The QQ intent is read as a plain started activity. The cancel goes back through
        // MainActivity.onActivityResult and prints OnFailure.
        Intent qqSignIn = shadowOf(activity).getNextStartedActivity();
        System.out.println("[5 QQ sign-in] started " + qqSignIn + "; the user cancels");
        shadowOf(activity).receiveResult(qqSignIn, Activity.RESULT_CANCELED, null);

        TalkingDataManager.OnInit(activity, "td-example", "channel", false, "");
        // Gender 2 becomes FEMALE in the profile that TalkingData receives.
        TalkingDataManager.OnLogin("td-example", "player", 12, 2);

        TaptapUtil.Init("tap-example", "channel", "12.0.3", true, new Printer("7 TapTap"));
        // Moment events reach the Printer as code and message, the ICommonPluginCallbackParams2
        // form.
        TaptapUtil.OpenPage("7");
        TaptapUtil.SetLevel(12);

        HTProtectSDKManager.OnInit(activity, "htp-example", "key", 1);
        // The HTProtect entries return strings directly, so their results are printed here instead
        // of through a callback.
        System.out.println("[8 HTProtect] root " + HTProtectSDKManager.CheckRoot() + ", version " + HTProtectSDKManager.GetVersion()
                + ", SafeComm " + HTProtectSDKManager.SafeComm("hello", 0, true));

        new MsaMdidApi().Init(new Printer("9 device ids"));

        // Clears the activities started so far, so the next one read is the store intent.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        MarketStaring.MarketStar();
        System.out.println("[10 rate the game] started " + shadowOf(activity.getApplication()).getNextStartedActivity());

        Notification.SetAlarmOneToNotification("Come back to Barrett", 5);
        // Fires the five-second alarm at once instead of waiting, then idles the looper so the
        // receiver posts the notification.
        shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        System.out.println("[11 notifications] the alarm fired: " + shadowOf(shown).getContentTitle() + ": " + shadowOf(shown).getContentText());
    }
}
