package com.syritra.library.starpay.api;

/**
 * Addresses of the payment server. The system property "starpay.host" points them at another
 * server (the stand-in on this machine); the defaults are placeholders.
 */
public final class ApiHost {

    /**
     * Read on every call, so changing it changes every URL built afterwards.
     */
    public static boolean isSandbox;

    private static final String PRODUCTION = "https://pay.example.com";
    private static final String SANDBOX = "https://sandbox.pay.example.com";

    private static String host() {
        // When the property is set, it wins over isSandbox.
        return System.getProperty("starpay.host", isSandbox ? SANDBOX : PRODUCTION);
    }

    public static String getPageUrl() {
        return host() + "/api/sellPage/getPageUrl";
    }

    public static String getAliPayUrl() {
        return host() + "/api/pay/aliPay";
    }

    public static String getWechatPayUrl() {
        return host() + "/api/pay/wechatPay";
    }

    public static String getAliPayOrderUrl() {
        return host() + "/api/order/aliPay";
    }

    public static String getWechatPayOrderUrl() {
        return host() + "/api/order/wechatPay";
    }
}
