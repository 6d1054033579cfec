// Stand-in for the TalkingData analytics SDK: it sends nothing and logs each call; the real SDK replaces it in the game.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class TalkingDataSDK {
    public static final String TAG = "TalkingData";

    private static void log(String call, Object... args) {
        StringBuilder line = new StringBuilder(call).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        Log.i(TAG, line.append(')').toString());
    }

    public static void init(Context context, String appId, String channelId, String custom) {
        log("init", appId, channelId, custom);
    }

    public static void setVerboseLogDisable() {
        log("setVerboseLogDisable");
    }

    public static void onRegister(String profileId, TalkingDataProfile profile, String invitationCode) {
        log("onRegister", profileId, profile, invitationCode);
    }

    public static void onLogin(String profileId, TalkingDataProfile profile) {
        log("onLogin", profileId, profile);
    }

    public static void onPunch(String profileId, String punchId) {
        log("onPunch", profileId, punchId);
    }

    public static void onPay(String profileId, String orderId, int amount, String currencyType, String payType, String itemId, int itemCount) {
        log("onPay", profileId, orderId, amount, currencyType, payType, itemId, itemCount);
    }

    public static void onCreateRole(String name) {
        log("onCreateRole", name);
    }

    public static void onLevelPass(String profileId, String levelId) {
        log("onLevelPass", profileId, levelId);
    }

    public static void onGuideFinished(String profileId, String content) {
        log("onGuideFinished", profileId, content);
    }

    public static void onAchievementUnlock(String profileId, String achievementId) {
        log("onAchievementUnlock", profileId, achievementId);
    }

    /**
     * The link is only the data URI of the activity's launch intent, or null; the TalkingData SDK
     * resolves a deferred link through its own service instead.
     */
    public static String getDeferredLink(Activity activity) {
        Uri link = activity.getIntent() == null ? null : activity.getIntent().getData();
        log("getDeferredLink", link);
        return link == null ? null : link.toString();
    }

    public static void onReceiveDeepLink(String link) {
        log("onReceiveDeepLink", link);
    }
}
