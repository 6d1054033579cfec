/*
 * Bridges a Unity game to the Alipay SDK for one payment at a time. payV2 reads the order string
 * from the request JSON's "url" field, runs PayTask.payV2 on a new thread, and posts the returned
 * map to mHandler, which turns it into a single Call on the stored IAlipayCallback through
 * callbackPayment. The callback is held in paymentCallback from the request until the result
 * arrives, and is cleared once called. A second payV2 before a result arrives therefore fails the
 * first caller with 6002.
 */
package com.velvano.alipaysdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayApi {
    public static final String Name = "Alipay";
    public static final String TAG = "Alipay";

    private static AlipayApi _instance;
    /**
     * Creates the shared instance on the first call; the instance's Handler binds to the Looper of
     * the thread making that call, so that thread must have one.
     */
    public static AlipayApi GetInstance(){
        if (_instance == null){
            _instance = new AlipayApi();
        }
        return _instance;
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private String appId;

    public void init(String _appId, boolean _sandbox){
        this.appId = _appId;
    }

    private IAlipayCallback paymentCallback;

    private static void sendMessage(IAlipayCallback _callback, String msg, String content){
        if(_callback == null){
            return;
        }
        _callback.Message(msg, content);
    }

    /**
     * Reports one outcome and forgets the callback, so each callback is called at most once. An
     * empty errMsg selects success and sends data as JSON text; otherwise "{}" is sent with the
     * error code.
     */
    private void callbackPayment(JSONObject data, int errCode, String errMsg) {
        if (paymentCallback == null) {
            return;
        }

        if (TextUtils.isEmpty(errMsg)) {
            paymentCallback.Call(true, Name, data.toString(), 0, "");
        } else {
            paymentCallback.Call(false, Name, "{}", errCode, errMsg);
        }

        paymentCallback = null;
    }

    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map that the pay thread got back from PayTask.payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    // Status "9000" leads to success. Any other status, such as "4000", is
                    // returned as errMsg with code 2005, giving Call(false, "Alipay", "{}", 2005,
                    // "4000").
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // A result string r gives Call(true, "Alipay", "{\"tradeNo\":\"r\"}",
                            // 0, "").
                            jsonObject.put("tradeNo", resultInfo);
                            callbackPayment(jsonObject, 0, "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callbackPayment(null, 6003, "JavaJSONException");
                        }
                    } else {
                        // 订单支付失败
                        callbackPayment(null, 2005, resultStatus);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void payV2(final String json, final IAlipayCallback callback) {
        // Any callback still pending from an earlier request is failed first
        callbackPayment(null,6002,"DuplicatedAction");
        // Stored before parsing so that a JSON error below is still reported to this caller with
        // code 6003.
        paymentCallback = callback;
        final String info;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws JSONException when "url" is missing, so a missing field is reported
            // the same way as malformed JSON.
            info = jsonObject.getString("url");
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // PayTask.payV2 blocks until the payment flow ends, so it runs on its own
                    // thread rather than the caller's.
                    PayTask alipay = new PayTask(UnityPlayer.currentActivity);
                    Map<String, String> result = alipay.payV2(info, true);
                    Log.i(TAG, "PurchaseManager: alipay.payV2 result: " + result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // Hands the result to mHandler's thread, where callbackPayment reads and
                    // clears paymentCallback.
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            callbackPayment(null, 6003, "JavaJSONException");
        }
    }
}
