package com.syritra.library.starpay;

import com.syritra.library.starpay.api.PayStatus;

/**
 * Records a paid order as the flow's status and tells the callback, when there is one.
 */
public final class PaySuccessNotifier {

    /**
     * The status is set even with a null callback, so the purchase page still reports success when
     * it closes.
     */
    public static void notifySuccess(String orderNo, PayCallback callback) {
        StarPay.setPayStatus(PayStatus.create(0, "支付成功"));
        if (callback != null) {
            callback.onSuccess(orderNo);
        }
    }
}
