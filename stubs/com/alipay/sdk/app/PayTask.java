package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK (a billing service, not served here): every payment answers
 * unpaid, as cancelled by the user ("6001"). Only a test's own call to setResultStatus gives
 * another answer.
 */
public class PayTask {

    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once here; Alipay's payV2 blocks during payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "6001".equals(resultStatus) ? "用户取消" : "");
        return result;
    }

    /**
     * For tests only.
     */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }
}
