/*
 * Holds the WeChat key for StarPay. Instances are made only through Builder, which fills one
 * PayConfig and returns that same object from build(). The static app fields start empty and are
 * filled by StarPay.init.
 */
package com.syritra.library.starpay;

public class PayConfig {

    private String wechatKey;
    public static final String SDK_VERSION = "1.0.6.2";
    /**
     * Empty until StarPay.init copies the host app's version name and package name into these two
     * fields.
     */
    public static String APP_VERSION = "";
    public static String APP_PACKAGE = "";

    private PayConfig() {
    }

    public static class Builder {

        /**
         * Created once in the constructor, so calling build() repeatedly returns the same mutable
         * instance.
         */
        private PayConfig config;

        public Builder() {
            config = new PayConfig();
        }

        public Builder setWechatKey(String key) {
            config.setWechatKey(key);
            return this;
        }

        public PayConfig build() {
            return config;
        }
    }


    public String getWechatKey() {
        return wechatKey;
    }

    public void setWechatKey(String wechatKey) {
        this.wechatKey = wechatKey;
    }


}
