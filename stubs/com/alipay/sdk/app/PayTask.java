// Stand-in for the Alipay SDK's PayTask (billing); the real SDK replaces it in the game.
// It answers unpaid unless a test's own call has set it to pay.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paysForTest = false;

    /** Only a test calls this. */
    public static void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Never opens Alipay, and a payment here echoes the order string as result, unlike the SDK's
     * payV2, which runs a real payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            answer(result, "4000", "", "order info is empty");
        } else if (paysForTest) {
            answer(result, "9000", orderInfo, "paid");
        } else {
            answer(result, "6001", "", "cancelled by the user");
        }
        return result;
    }

    private static void answer(Map<String, String> result, String status, String paid, String memo) {
        result.put("resultStatus", status);
        result.put("result", paid);
        result.put("memo", memo);
    }
}
