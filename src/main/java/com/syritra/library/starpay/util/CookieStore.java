/*
 * Holds one process-wide list of HttpCookie objects, created when InstanceHolder is first used.
 * Callers read and change the public list directly through getInstance().
 */
package com.syritra.library.starpay.util;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

public final class CookieStore {
    public List<HttpCookie> cookies = new ArrayList<>();

    private CookieStore() {
    }

    public static final class InstanceHolder {

        private static final CookieStore INSTANCE = new CookieStore();

        public static CookieStore getInstance() {
            return INSTANCE;
        }
    }
}
