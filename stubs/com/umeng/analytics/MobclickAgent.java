package com.umeng.analytics;

/**
 * Stand-in for the UMeng analytics SDK (an analytics service, not served here): does nothing.
 */
public final class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
