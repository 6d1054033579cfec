/*
 * Counterpart of WXEntryActivity for payment results: WeChatApi parses each incoming intent,
 * payment responses go to WeChatApi.OnPay, and the activity then finishes.
 */
package com.zallaria.barrettcn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velvano.wechatsdk.WeChatApi;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "PluginSetWechat";
	private static final int RETURN_MSG_PAY = 5;
		
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatApi.GetInstance().OnApiHandle(getIntent(), this);
    }

    @Override
	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that the SDK parses the one just delivered.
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
    	Log.i(TAG, "WXPayEntry onResp");

		WeChatApi api = WeChatApi.GetInstance();
		// Responses of other types are ignored; the cast depends on type 5 always being a PayResp.
		if(resp.getType() == RETURN_MSG_PAY) {
			api.OnPay((PayResp) resp);
		}

		finish();
    }
}
