/*
 * String helpers for adding query text to image URLs and for stripping characters that are not
 * letters.
 */
package com.pelnofen.danci.util;

import android.text.TextUtils;

public class StringUtils {
    private static final String LETTER_REG = "[^a-zA-Z ]";
    private static final String LETTER_SPACE_REG = "[^a-zA-Z]";
    private static final String SUFFIX = "images.example";

    /**
     * Null or empty input returns null, and URLs without SUFFIX come back unchanged. For a URL
     * with SUFFIX and the suffix w=100, ".../p.png" becomes ".../p.png?w=100" and ".../p.png?v=2"
     * becomes ".../p.png?v=2&w=100".
     */
    public static String formatImageUrl(String url, String suffix) {
        if (url == null || TextUtils.isEmpty(url)) {
            return null;
        }
        else if (!url.contains(SUFFIX)) {
            return url;
        }
        return url.contains("?") ? url + "&" + suffix : url + "?" + suffix;
    }

    /**
     * Keeps ASCII letters and spaces, so "it's ok!" becomes "its ok"; the next method also drops
     * the spaces.
     */
    public static String formatLetters(String str) {
        return str == null || str.length() == 0 ? str : str.replaceAll(LETTER_REG, "");
    }

    public static String formatLettersWithoutSpace(String str) {
        return str == null || str.length() == 0 ? str : str.replaceAll(LETTER_SPACE_REG, "");
    }

    /**
     * Also treats the literal text "null", in any letter case, as empty.
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }
}
