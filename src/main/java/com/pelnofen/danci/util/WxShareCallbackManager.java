/*
 * Holds one WxShareCallback in a static field shared by all callers. Setting it replaces any
 * previous callback, release sets it to null, and the getter returns null until a callback is set.
 */
package com.pelnofen.danci.util;

import com.pelnofen.danci.listener.WxShareCallback;

public class WxShareCallbackManager {

    private static WxShareCallback wxShareCallback;

    public static WxShareCallback getWxShareCallback() {
        return wxShareCallback;
    }

    public static void release() {
        wxShareCallback = null;
    }

    public static void setWxShareCallback(WxShareCallback shareCallback) {
        WxShareCallbackManager.wxShareCallback = shareCallback;
    }
}
