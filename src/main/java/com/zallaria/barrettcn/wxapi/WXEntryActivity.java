/*
 * Receives the intents WeChat sends back to the app, has WeChatApi parse them, and forwards login
 * responses to WeChatApi.OnLogin. It shows nothing of its own and finishes right after each
 * request or response.
 */
package com.zallaria.barrettcn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velvano.wechatsdk.WeChatApi;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "PluginSetWechat";
    private static final int RETURN_MSG_TYPE_LOGIN = 1;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatApi.GetInstance().OnApiHandle(getIntent(), this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced first so that getIntent hands the SDK the newly delivered intent
        // rather than the one the activity was created with.
        setIntent(intent);
        WeChatApi.GetInstance().OnApiHandle(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "WXEntry onResp");

        WeChatApi api = WeChatApi.GetInstance();
        // Only login responses reach WeChatApi, and others are dropped; the cast depends on type 1
        // always being a SendAuth response.
        if(resp.getType() == RETURN_MSG_TYPE_LOGIN) {
            api.OnLogin((SendAuth.Resp)resp);
        }

        finish();
    }
}
