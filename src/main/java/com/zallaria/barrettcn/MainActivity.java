/*
 * Forwards activity results to QQSDKManager and each resume to WeChatApi, always after the
 * UnityPlayerActivity handling has run.
 */
package com.zallaria.barrettcn;

import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;
import com.velvano.qq.QQSDKManager;
import com.velvano.wechatsdk.WeChatApi;

/**
 * The game's activity: joins the host's lifecycle to the plug-in.
 */
public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QQSDKManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume while a WeChat login is pending is how that login gets its SwitchedBack
        // failure, as MainActivityTest checks.
        WeChatApi.GetInstance().onResume();
    }
}
