package com.dalribex.template.bean;

import java.util.Map;

/**
 * 支付宝支付结果: wraps the map that PayTask.payV2 returns; resultStatus "9000" is paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
