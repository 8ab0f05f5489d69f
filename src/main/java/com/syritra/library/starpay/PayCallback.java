/*
 * Receives the final outcome of a payment: cancelled, failed with code and message, or succeeded.
 */
package com.syritra.library.starpay;

public interface PayCallback {

    void onCancel();

    /**
     * 支付失败
     */
    void onFailed(int code, String msg);

    void onSuccess(String result);
}
