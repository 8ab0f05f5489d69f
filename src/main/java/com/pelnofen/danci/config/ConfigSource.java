package com.pelnofen.danci.config;

import com.google.gson.Gson;
import com.pelnofen.danci.model.resp.UserConfig;
import com.tencent.mmkv.MMKV;

/**
 * The user's session and local settings, persisted through MMKV (initialised by App): token, user
 * id, the cached UserConfig (null until one is stored), whether the forced protocol popup is still
 * due and whether the review guide is still to be shown.
 */
public class ConfigSource {
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_CONFIG = "user_config";
    private static final String KEY_FORCE_PROTOCOL = "force_protocol";
    private static final String KEY_DETAIL_FRAME_SHOW = "detail_frame_show";
    private static final Gson GSON = new Gson();

    /**
     * Fetched on each call. App must have initialised MMKV before the first one.
     */
    private static MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    public static String getUserToken() {
        return mmkv().decodeString(KEY_USER_TOKEN, "");
    }

    public static void setUserToken(String token) {
        mmkv().encode(KEY_USER_TOKEN, token);
    }

    public static String getUserId() {
        return mmkv().decodeString(KEY_USER_ID, "");
    }

    public static void setUserId(String userId) {
        mmkv().encode(KEY_USER_ID, userId);
    }

    public static UserConfig getUserConfig() {
        // With nothing stored the key reads as null, which Gson turns into a null UserConfig.
        return GSON.fromJson(mmkv().decodeString(KEY_USER_CONFIG, null), UserConfig.class);
    }

    public static void setUserConfig(UserConfig userConfig) {
        // Stored as JSON. A null config is written as "null" and reads back as null.
        mmkv().encode(KEY_USER_CONFIG, GSON.toJson(userConfig));
    }

    /**
     * True until the user has agreed to the protocol.
     */
    public static boolean getForceProtocol() {
        // Defaults to true, so a fresh install still owes the popup.
        return mmkv().decodeBool(KEY_FORCE_PROTOCOL, true);
    }

    public static void setForceProtocol(boolean force) {
        mmkv().encode(KEY_FORCE_PROTOCOL, force);
    }

    public static boolean isDetailFrameShow() {
        return mmkv().decodeBool(KEY_DETAIL_FRAME_SHOW, true);
    }

    public static void setDetailFrameShow(boolean show) {
        mmkv().encode(KEY_DETAIL_FRAME_SHOW, show);
    }
}
