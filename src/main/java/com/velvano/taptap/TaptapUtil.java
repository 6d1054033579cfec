/*
 * Connects the game to TapTap through two SDKs: TapDB for player tracking by user id and level,
 * and TapMoment for the in-app community screens. Init has to run first. It sets up both SDKs from
 * UnityPlayer.currentActivity and routes every TapMoment callback to the supplied two-parameter
 * callback.
 */
package com.velvano.taptap;

import com.velvano.devices.ICommonPluginCallbackParams2;
import com.tapsdk.moment.TapMoment;
import com.tds.tapdb.sdk.LoginType;
import com.tds.tapdb.sdk.TapDB;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class TaptapUtil {
    private static String TAG = "taptap";

    public static void Init(String appid, String channel, String appVersion, boolean isCn, final ICommonPluginCallbackParams2  callback)
    {
        // TapDB gets the application context, while TapMoment gets the activity itself.
        TapDB.init(UnityPlayer.currentActivity.getApplicationContext(), appid, channel, appVersion, isCn);

        TapMoment.init(UnityPlayer.currentActivity, appid, isCn);

        TapMoment.setCallback(new TapMoment.TapMomentCallback() {
            @Override
            public void onCallback(int errorCode, String errorMsg) {
                // Error code and message are forwarded unchanged; callback is final so the
                // anonymous class can capture it.
                callback.OnCallback(errorCode,errorMsg);
            }
        });
    }

    public static void Fetch(){
        TapMoment.fetchNotification();
    }

    public static void OpenMoment(){
        TapMoment.open(TapMoment.ORIENTATION_PORTRAIT);
    }

    public static void OpenPage(String pageId){
        Map<String, String> extra = new HashMap<String, String>();
        // The page id goes in as scene_id; for example, OpenPage("42") opens the scene route with
        // extra {scene_id=42}.
        extra.put("scene_id", pageId);
        TapMoment.directlyOpen(TapMoment.ORIENTATION_DEFAULT, "tap://moment/scene/", extra);
    }

    public static void TryCloseMomentConfirmWindow(String title, String content)
    {
        TapMoment.closeWithConfirmWindow(title,content);
    }

    public static void CloseMoment()
    {
        TapMoment.close();
    }

    public static void SetUser(String userId){
        // Every user set here is recorded with LoginType.Custom.
        TapDB.setUser(userId, LoginType.Custom);
    }

    public static void SetLevel(int level)
    {
        TapDB.setLevel(level);
    }
}
