/*
 * Plays the WeChat side of WeChatApi. Requests sent to WeChat are read from the started intent's
 * serializable extra. Answers are delivered by launching WXEntryActivity or WXPayEntryActivity
 * with a response extra. Every answer reaches the IWechatCallback as ok, the text WeChat, a JSON
 * payload, a code and a message, so each test compares the whole answers list as one string.
 */
package com.velvano.wechatsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zallaria.barrettcn.MainActivity;
import com.zallaria.barrettcn.wxapi.WXEntryActivity;
import com.zallaria.barrettcn.wxapi.WXPayEntryActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The tests play the WeChat app: they take the request sent to it and answer through the entry activities. */
@RunWith(RobolectricTestRunner.class)
public class WeChatApiTest {
    private static final String ORDER = "{\"partnerId\":\"pa\",\"prepayId\":\"pre\",\"package\":\"Sign=WXPay\",\"nonceStr\":\"no\",\"timeStamp\":\"17\",\"sign\":\"si\"}";
    private final List<String> answers = new ArrayList<>();
    private ActivityController<MainActivity> host;
    private MainActivity activity;
    private WeChatApi api;

    @Before
    public void launch() throws Exception {
        // The singleton is cleared and api fetched before the activity is built, so MainActivity's
        // onResume during setup already uses the same fresh instance.
        Field instance = WeChatApi.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        api = WeChatApi.GetInstance();
        host = Robolectric.buildActivity(MainActivity.class).setup();
        activity = host.get();
    }

    /**
     * Registers the com.tencent.mm package so the WeChat checks find it installed.
     */
    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    private IWechatCallback record(final String who) {
        return new IWechatCallback() {
            public void Call(boolean ok, String id, String name, int code, String message) {
                answers.add(who + " " + ok + " " + id + " " + name + " " + code + " " + message);
            }

            public void Message(String code, String timeStamp) {
            }
        };
    }

    /**
     * Reads the request WeChatApi sent: the next started activity must target WeChat and carry the
     * request as a serializable extra.
     */
    private Object sentRequest() {
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        return sent.getSerializableExtra(WXAPIFactory.EXTRA_REQUEST);
    }

    private SendAuth.Req login(String who) {
        api.Login(activity, record(who));
        return (SendAuth.Req) sentRequest();
    }

    /**
     * Fakes WeChat's reply by starting the entry activity with the response, and the transaction
     * ties the reply to a pending request.
     */
    private void answer(Class<? extends Activity> entry, BaseResp resp, String transaction, int errCode) {
        resp.transaction = transaction;
        resp.errCode = errCode;
        Robolectric.buildActivity(entry, new Intent().putExtra(WXAPIFactory.EXTRA_RESPONSE, resp)).setup();
    }

    private void answerLogin(String transaction, String state, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = state;
        resp.code = "auth-code";
        resp.lang = "zh_CN";
        resp.country = "CN";
        answer(WXEntryActivity.class, resp, transaction, errCode);
    }

    @Test
    public void signInReturnsWeChatsCode() {
        installWeChat();
        api.InitApi(activity, "wx-app");
        SendAuth.Req req = login("a");
        // Login asks for the snsapi_userinfo scope and uses the transaction id as its state, which
        // the answer must echo.
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals(req.transaction, req.state);
        answerLogin(req.transaction, req.state, 0);
        assertEquals("[a true WeChat {\"code\":\"auth-code\",\"lang\":\"zh_CN\",\"country\":\"CN\"} 0 ]", answers.toString());
    }

    @Test
    public void signInFailuresCarryTheirCodes() {
        // uninit fails with 1 before InitApi, and absent fails with 2 because WeChat is not
        // installed yet.
        api.Login(activity, record("uninit"));
        api.InitApi(activity, "wx-app");
        api.Login(activity, record("absent"));
        installWeChat();
        // first is still pending when second starts, so first is answered with 4 and second goes
        // on to succeed.
        login("first");
        SendAuth.Req second = login("second");
        answerLogin(second.transaction, second.state, 0);
        // used is answered with second's stale transaction and fails with 100. other keeps its
        // transaction but sends state Login0 and fails with 5.
        login("used");
        answerLogin(second.transaction, second.state, 0);
        SendAuth.Req other = login("other");
        answerLogin(other.transaction, "Login0", 0);
        SendAuth.Req refused = login("refused");
        // A cancel by the user becomes code 6, with WeChat's error code -2 as the message.
        answerLogin(refused.transaction, refused.state, WeChatErrorCode.ERR_USER_CANCEL);
        assertEquals("[uninit false WeChat {} 1 api not initialized, absent false WeChat {} 2 wechat not installed,"
                + " first false WeChat {} 4 another login process is running,"
                + " second true WeChat {\"code\":\"auth-code\",\"lang\":\"zh_CN\",\"country\":\"CN\"} 0 ,"
                + " used false WeChat {} 100 request id lost, other false WeChat {} 5 request id lost,"
                + " refused false WeChat {} 6 -2]", answers.toString());
    }

    @Test
    public void payReturnsWeChatsAnswer() {
        installWeChat();
        api.InitApi(activity, "wx-app");
        api.Pay(activity, ORDER, record("pay"));
        PayReq req = (PayReq) sentRequest();
        // The order keys map one to one onto PayReq, appId comes from InitApi, and extData is
        // expected to be pre1.
        assertEquals("wx-app pa pre Sign=WXPay no 17 si pre1", req.appId + " " + req.partnerId + " " + req.prepayId + " "
                + req.packageValue + " " + req.nonceStr + " " + req.timeStamp + " " + req.sign + " " + req.extData);
        PayResp resp = new PayResp();
        resp.prepayId = req.prepayId;
        resp.returnKey = "key";
        // The reply's prepayId, returnKey and extData are what the success JSON carries back.
        resp.extData = req.extData;
        answer(WXPayEntryActivity.class, resp, req.transaction, 0);
        assertEquals("[pay true WeChat {\"prepayId\":\"pre\",\"returnKey\":\"key\",\"extData\":\"pre1\"} 0 ]", answers.toString());
    }

    @Test
    public void payFailuresCarryTheirCodes() {
        installWeChat();
        api.InitApi(activity, "wx-app");
        api.Pay(activity, ORDER, record("refused"));
        // Error -1 from WeChat becomes code 6, with -1 as the message.
        answer(WXPayEntryActivity.class, new PayResp(), ((PayReq) sentRequest()).transaction, -1);
        // An order missing most fields sends nothing to WeChat and fails with 101.
        api.Pay(activity, "{\"prepayId\":\"pre\"}", record("partial"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After a pause and resume the list still holds just these two answers: the resume adds
        // none.
        host.pause().resume();
        assertEquals("[refused false WeChat {} 6 -1, partial false WeChat {} 101 pay json parse failed]", answers.toString());
    }

    @Test
    public void weChatIsInstalledOnlyOnceInitAndPresent() {
        installWeChat();
        // An installed package alone is not enough: IsWeChatInstalled stays false until InitApi,
        // and turns false again once the package is removed.
        assertFalse(api.IsWeChatInstalled());
        api.InitApi(activity, "wx-app");
        assertTrue(api.IsWeChatInstalled());
        shadowOf(activity.getPackageManager()).removePackage("com.tencent.mm");
        assertFalse(api.IsWeChatInstalled());
    }
}
