/*
 * Contract for passing a business type and its call parameters to the host, who answers through a
 * CompleteCallback.
 */
package com.syritra.library.starpay;

public interface BusinessCallback {

    // 业务类型，回调参数，完成回调
    void call(String businessType, String callParams, CompleteCallback completeCallback);
}
