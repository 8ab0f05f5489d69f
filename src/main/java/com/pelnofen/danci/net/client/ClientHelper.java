package com.pelnofen.danci.net.client;

import android.text.TextUtils;

import com.pelnofen.danci.config.ConfigSource;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one OkHttp client of the app's API: it sends the stored user token with each request.
 */
public class ClientHelper {
    private static final String HEADER_TOKEN = "token";
    private static OkHttpClient okHttpClient;

    /**
     * Synchronized so two threads cannot each build a client; every caller shares one connection
     * pool and interceptor.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // Read on every request, so a login or logout takes effect at once.
                        String token = ConfigSource.getUserToken();
                        Request request = chain.request();
                        // When logged out, no header is sent at all, not an empty token.
                        if (!TextUtils.isEmpty(token)) {
                            // header() replaces any token header the call already set.
                            request = request.newBuilder().header(HEADER_TOKEN, token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return okHttpClient;
    }
}
