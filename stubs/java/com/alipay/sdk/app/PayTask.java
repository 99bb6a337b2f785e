// Stand-in for the Alipay SDK's PayTask (a payment service; not served by any registry). No
// payment is ever made: payV2 answers as when the user leaves Alipay without paying (resultStatus
// "6001"). Only a test may set another answer, with its own call to setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile Map<String, String> answer;

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK's call, so callers run it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> set = answer;
        if (set != null) {
            return new HashMap<>(set);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }

    /** For tests only: the answer of the payments that follow; null brings back the unpaid one. */
    public static void setAnswer(Map<String, String> result) {
        answer = result;
    }
}
