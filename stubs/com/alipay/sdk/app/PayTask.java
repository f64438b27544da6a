package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service, not served here). It reaches no
 * payment service and answers unpaid (resultStatus 6001, the user left the payment). Only a
 * test's own call to answerPaid makes it answer paid (9000), with the order echoed in the result.
 */
public class PayTask {
    private static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only.
     */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paid) {
            try {
                result.put("result", new JSONObject().put("orderInfo", orderInfo).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            result.put("resultStatus", "9000");
            result.put("memo", "");
        } else {
            result.put("result", "");
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
