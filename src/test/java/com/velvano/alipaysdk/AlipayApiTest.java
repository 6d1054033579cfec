/*
 * Drives AlipayApi.payV2 against the PayTask shown here, which answers unpaid unless a test sets
 * its static flag. Each test resets the singleton, starts payments, waits for the log lines under
 * AlipayApi.TAG, then idles the main looper so the IAlipayCallback results land in answers.
 */
package com.velvano.alipaysdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.zallaria.barrettcn.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AlipayApiTest {
    /**
     * Holds %3D and a plus sign. The paid test expects it back unchanged as tradeNo, so nothing
     * decodes it.
     */
    private static final String ORDER = "app_id=2021&biz_content=total_amount%3D6.00&sign=a+b";
    private final List<String> answers = new ArrayList<>();
    private AlipayApi api;

    @Before
    public void launch() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clears the static singleton by reflection so each test starts from a newly created
        // AlipayApi.
        Field instance = AlipayApi.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        api = AlipayApi.GetInstance();
        api.init("alipay-app", false);
    }

    /**
     * PayTask's pay flag is static, so it is cleared after every test to keep later tests unpaid.
     */
    @After
    public void unpaid() {
        PayTask.setPaysForTest(false);
    }

    private IAlipayCallback record(final String who) {
        return new IAlipayCallback() {
            public void Message(String msg, String content) {
            }

            public void Call(boolean ok, String channel, String data, int err, String errMsg) {
                answers.add(who + " " + ok + " " + channel + " " + data + " " + err + " " + errMsg);
            }
        };
    }

    /** Waits until the pay threads have logged their results, then runs what they posted to the main looper. */
    private void awaitPayTasks(int count) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds in all. With count 0 it exits at
        // once, and only the 50 ms pause remains.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag(AlipayApi.TAG).size() < count; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidOrderReturnsTheTradeResult() throws Exception {
        PayTask.setPaysForTest(true);
        api.payV2("{\"url\":\"" + ORDER + "\"}", record("paid"));
        awaitPayTasks(1);
        assertEquals("[paid true Alipay {\"tradeNo\":\"" + ORDER + "\"} 0 ]", answers.toString());
    }

    @Test
    public void unpaidBadOrderAndDuplicateAreFailures() throws Exception {
        // Neither call starts a payment: both fail at once with 6003, and no line is logged under
        // the tag.
        api.payV2("{\"order\":\"x\"}", record("nourl"));
        api.payV2("not json", record("notjson"));
        awaitPayTasks(0);
        assertEquals(0, ShadowLog.getLogsForTag(AlipayApi.TAG).size());
        // Two payments back to back. The expected list gives the earlier caller 6002
        // DuplicatedAction and the later one the unpaid answer: error 2005 with PayTask's status
        // 6001 as the message.
        api.payV2("{\"url\":\"" + ORDER + "\"}", record("first"));
        api.payV2("{\"url\":\"" + ORDER + "\"}", record("second"));
        awaitPayTasks(2);
        assertEquals("[nourl false Alipay {} 6003 JavaJSONException, notjson false Alipay {} 6003 JavaJSONException,"
                + " first false Alipay {} 6002 DuplicatedAction, second false Alipay {} 2005 6001]", answers.toString());
    }
}
