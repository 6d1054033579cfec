/*
 * Wraps QQ login through Tencent in static state. OnInit stores the plugin callback and creates
 * the shared Tencent instance, and OnLogin starts login with one shared IUiListener.
 * onActivityResult hands QQ's result back to that same listener. The listener reports success with
 * the response JSON, or failure with a message and code. OnInit has to run first, because the
 * other methods use mTencent and the listener uses commonPluginCallback.
 */
package com.velvano.qq;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.velvano.devices.CommonPluginCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQSDKManager {

    public static Tencent mTencent;

    private static String TAG = "QQSDK";

    private static CommonPluginCallback commonPluginCallback;

    /**
     * Set only after StartInit returns, so onActivityResult ignores every result until OnInit has
     * finished.
     */
    private static boolean isInit = false;

    private static IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // The response object is cast to JSONObject, and its text is what OnSuccess receives.
            JSONObject jsonObject = (JSONObject) o;
            commonPluginCallback.OnSuccess(jsonObject.toString());
        }

        @Override
        public void onError(UiError uiError) {
            Log.d(TAG,"qq登录失败 " + uiError.errorMessage);
            commonPluginCallback.OnFailure(uiError.errorMessage,uiError.errorCode);
        }

        @Override
        public void onCancel() {
            // Cancel and warning are both reported as failures: cancel with code 0, warning with
            // the warning number as the code.
            commonPluginCallback.OnFailure("onCancel",0);
        }

        @Override
        public void onWarning(int i) {
            commonPluginCallback.OnFailure("onWarning",i);
        }
    };

    private static void StartInit(Activity activity,String appId,String appAuthorities){
        mTencent = Tencent.createInstance(appId,activity.getApplicationContext(),appAuthorities);
        Tencent.setIsPermissionGranted(true);
    }

    public static void OnInit(Activity activity,String appId,String appAuthorities,CommonPluginCallback _commonPluginCallback){
        commonPluginCallback = _commonPluginCallback;
        StartInit(activity,appId,appAuthorities);
        isInit = true;
    }

    public static void OnLogin(Activity activity, String scope){
        // With a valid session no login starts, and no callback method is called.
        if(!mTencent.isSessionValid()){
            mTencent.login(activity,scope,iUiListener);
        }
    }

    public static void OnLogout(Activity activity){
        mTencent.logout(activity);
    }

    public static void onActivityResult(int requestCode,int resultCode,Intent data){
        if(isInit){
            // QQ login request code
            if(requestCode == 11101){
                Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
            }
        }
    }
}
