package com.syritra.library.starpay.api;

/**
 * Outcome of the last payment flow: code 0 paid, 1 cancelled, anything else a failure code.
 */
public final class PayStatus {

    private final int code;
    private final String msg;

    private PayStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * The code is not checked; H5Activity treats every value other than 0 and 1 as a failure.
     */
    public static PayStatus create(int code, String msg) {
        return new PayStatus(code, msg);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
