/*
 * Wraps the WeChat open SDK behind one shared instance that starts login and payment requests and
 * routes their answers back to the caller's callback. InitApi must run first, because it creates
 * and registers the SDK handle that every public request method checks. Login and Pay each keep
 * one pending callback. They tag the outgoing request with a fresh transaction id stored in
 * callbackMap and hand it to WeChat. The entry activities later feed each response to OnLogin or
 * OnPay, which match the id and fire the callback once, while onResume fails whatever is still
 * pending.
 */
package com.velvano.wechatsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class WeChatApi {
    /**
     * Counter shared by login and pay ids, never reset while the instance lives; it starts at 0,
     * so the first id is 1, then 2, and so on.
     */
    private long requestId = 0;

    private long nextRequestId() {
        requestId++;
        return requestId;
    }

    private static WeChatApi _instance = null;

    /**
     * Created on first call and reused afterwards, so the entry activities reach the same api
     * handle, callbackMap and pending callbacks that Login and Pay set up.
     */
    public static WeChatApi GetInstance() {
        if(_instance == null) {
            _instance = new WeChatApi();
        }
        return _instance;
    }

    private static final String TAG = "PluginSetWechat";
    private static final int THUMB_SIZE = 150;

    private IWXAPI api;
    private String appId;
    private static final String Name = "WeChat";

    /**
     * Maps each sent request's transaction id to its callback; GetCallback removes an entry when
     * its response arrives, so each id is matched at most once.
     */
    private final HashMap<String, IWechatCallback> callbackMap = new HashMap<>();

    public void InitApi(Activity activity, String _appId) {
        appId = _appId;
        regToWx(activity);
    }

    private BroadcastReceiver broadcastReceiver;

    private void regToWx(Activity activity) {
        // The true flag asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        // Re-register whenever WeChat asks apps to refresh their registration. The receiver lives on
        // the application context so that it holds no activity, and a repeated InitApi replaces it.
        Context appContext = activity.getApplicationContext();
        if (broadcastReceiver != null) {
            appContext.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(appId);
            }
        };
        appContext.registerReceiver(broadcastReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Returns false before InitApi, since there is no handle to ask.
     */
    public boolean IsWeChatInstalled() {
        if(api == null) {
            return false;
        }
        return api.isWXAppInstalled();
    }

    private IWechatCallback loginCall;

    /**
     * Delivers a result at most once, because the callback is cleared right after the call; with
     * no pending login it does nothing, and a null Message is sent as "{}".
     */
    private void execLoginCall(boolean Ok, int ErrorCode, String ErrorMessage, JSONObject Message) {
        if(loginCall == null) {
            return;
        }
        loginCall.Call(Ok, Name, (Message == null) ? "{}" : Message.toString(), ErrorCode, ErrorMessage);
        loginCall = null;
    }

    public void Login(final Activity activity, final IWechatCallback callback) {
        // Fails any login still waiting with DoubleOperation before the new callback replaces it;
        // with none pending this does nothing.
        execLoginCall(false, LoginDoubleOperation, "another login process is running", null);
        loginCall = callback;

        // The callback is stored before this check so that execLoginCall has a target for the
        // UnInit report.
        if(activity == null || api == null) {
            execLoginCall(false, LoginUnInit, "api not initialized", null);
            return;
        }
        activity.runOnUiThread(() -> {
            if (!api.isWXAppInstalled()) {
                execLoginCall(false, LoginNoInstallation, "wechat not installed", null);
                return;
            }
            // The same string, e.g. "Login3" for id 3, goes out as both state and transaction;
            // OnLogin accepts the reply only if WeChat returns them equal.
            final String state = "Login" + nextRequestId();
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = state;
            SendRequest(req, state, callback);
        });


    }

    /**
     * The callback is registered under the id before sending, so the response handled in an entry
     * activity can find it.
     */
    private void SendRequest(BaseReq req, String RequestId, IWechatCallback callback) {
        req.transaction = RequestId;
        callbackMap.put(RequestId, callback);
        api.sendReq(req);

    }

    /**
     * Called from the entry activities; the SDK parses the intent and calls onReq or onResp on
     * handler. Does nothing before InitApi, and exceptions from parsing are printed and dropped.
     */
    public void OnApiHandle(Intent intent, IWXAPIEventHandler handler) {
        if(api == null) {
            return;
        }
        try {
            api.handleIntent(intent, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int LoginUnInit = 1;
    private static final int LoginNoInstallation = 2;
    private static final int LoginDoubleOperation = 4;
    private static final int LoginRequestIdLost = 100;
    private static final int LoginRequestIdNotMatch = 5;
    private static final int LoginWechatFailed = 6;
    private static final int LoginJSONException = 101;
    private static final int LoginSwitchedBack = 7;

    public void OnLogin(final SendAuth.Resp resp) {
        // The lookup removes the map entry and compares it with the pending login callback; if
        // they differ, e.g. after onResume cleared loginCall, any pending login fails with
        // RequestIdLost, otherwise nothing is called.
        if(GetCallback(resp) != loginCall) {
            execLoginCall(false, LoginRequestIdLost, "request id lost", null);
        } else {
            if (resp.state != null && resp.state.equals(resp.transaction)) {
                if (resp.errCode != 0) {
                    // WeChat's own error code becomes the message text, e.g. -2 becomes "-2".
                    execLoginCall(false, LoginWechatFailed, Integer.toString(resp.errCode), null);
                } else {
                    try {
                        // On success the caller gets code, lang and country as one JSON string.
                        JSONObject object = new JSONObject();
                        object.put("code", resp.code);
                        object.put("lang", resp.lang);
                        object.put("country", resp.country);
                        execLoginCall(true, 0, "", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                        execLoginCall(false, LoginJSONException, "login success but assemble json failed", null);
                    }
                }
            } else {
                execLoginCall(false, LoginRequestIdNotMatch, "request id lost", null);
            }
        }
    }

    private IWechatCallback GetCallback(BaseResp resp) {
        final String requestId = resp.transaction;
        if(callbackMap.containsKey(requestId)) {
            return callbackMap.remove(requestId);
        }
        return null;
    }

    private IWechatCallback payCall;

    /**
     * Same once-only delivery as execLoginCall, applied to the pending payment.
     */
    private void execPayCall(boolean Ok, int ErrorCode, String ErrorMessage, JSONObject Message) {
        if(payCall == null) {
            return;
        }
        payCall.Call(Ok, Name, (Message == null) ? "{}" : Message.toString(), ErrorCode, ErrorMessage);
        payCall = null;
    }

    public void Pay(final Activity activity, final String json, final IWechatCallback callback) {
        Log.i(TAG, "PurchaseManager Native WechatApi.Pay " + json);
        // Fails any payment still pending with DoubleOperation before taking the new callback.
        execPayCall(false, PayDoubleOperation, "another payment process is running", null);
        payCall = callback;

        if(activity == null || api == null) {
            execPayCall(false, PayUnInit, "api not initialized", null);
            return;
        }
        activity.runOnUiThread(() -> {
            if (!api.isWXAppInstalled()) {
                execPayCall(false, PayNoInstallation, "wechat not installed", null);
                return;
            }
            try {
                // The json must hold partnerId, prepayId, package, nonceStr, timeStamp and sign;
                // bad JSON or a missing key throws and is reported as PayJSONException.
                final JSONObject object = new JSONObject(json);
                PayReq req = new PayReq();
                req.appId = appId;
                req.partnerId = object.getString("partnerId");
                req.prepayId = object.getString("prepayId");
                req.packageValue = object.getString("package");
                req.nonceStr = object.getString("nonceStr");
                req.timeStamp = object.getString("timeStamp");
                req.sign = object.getString("sign");

                // The id is prepayId with the counter appended, e.g. "abc" and id 4 give "abc4";
                // it serves as the transaction key and comes back in the result's extData.
                req.extData = req.prepayId + nextRequestId();
                SendRequest(req, req.extData, callback);



            }catch (Exception e) {
                e.printStackTrace();
                execPayCall(false, PayJSONException, "pay json parse failed", null);
            }
        });


    }

    /**
     * Payment error codes; unlike login there is no id-mismatch code, since OnPay only checks the
     * map lookup.
     */
    private static final int PayUnInit = 1;
    private static final int PayNoInstallation = 2;
    private static final int PayDoubleOperation = 4;
    private static final int PayRequestIdLost = 100;
    private static final int PayWechatFailed = 6;
    private static final int PayJSONException = 101;
    private static final int PaySwitchedBack = 7;

    public void OnPay(PayResp resp) {
        // The lookup removes the entry; a mismatch fails the pending payment with
        // PayRequestIdLost, or does nothing when none is pending.
        if(GetCallback(resp) != payCall) {
            execPayCall(false, PayRequestIdLost, "pay request id lost", null);
        } else if(resp.errCode != 0) {
            execPayCall(false, PayWechatFailed, Integer.toString(resp.errCode), null);
        } else {
            try {
                JSONObject object = new JSONObject();
                object.put("prepayId", resp.prepayId);
                object.put("returnKey", resp.returnKey);
                object.put("extData", resp.extData);
                execPayCall(true, 0, "", object);
            }catch(Exception e) {
                e.printStackTrace();
                execPayCall(false, PayJSONException, "pay success but assemble json failed", null);
            }
        }
    }

    /**
     * Fails both pending callbacks with SwitchedBack; a response arriving afterwards finds no
     * pending callback and is dropped.
     */
    public void onResume() {
        Log.i(TAG, "onResume");
        execLoginCall(false, LoginSwitchedBack, "switched back", null);
        execPayCall(false, PaySwitchedBack, "switched back", null);
    }
}
