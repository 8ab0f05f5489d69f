/*
 * Creates the Retrofit instance that the API interfaces are built from. The Builder collects the
 * base url and the OkHttp client. The private constructor then assembles Retrofit with the RxJava
 * 2 call adapter and a converter factory that wraps Gson. Each reply body is first parsed by Gson
 * into the declared type. If the result is an HttpResult with a non-zero code, the converter
 * throws, and Retrofit reports this as the call's error.
 */
package com.pelnofen.danci.net.client;

import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.net.exception.ApiException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit: RxJava 2 calls and Gson replies. A reply whose code is not
 * {@link #SUCCESS} reaches the subscriber as an {@link ApiException}, so onNext only sees
 * successes.
 */
public class RetrofitClient {
    /**
     * The only envelope code treated as success; any other value, negative ones included, becomes
     * an ApiException.
     */
    public static final int SUCCESS = 0;

    private final Retrofit retrofit;

    private RetrofitClient(Builder builder) {
        // Set both Builder values before build(). Retrofit rejects a null client or base url here,
        // and it also requires the base url to end with "/".
        retrofit = new Retrofit.Builder()
                .baseUrl(builder.baseUrl)
                .client(builder.client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new ResultConverterFactory(GsonConverterFactory.create()))
                .build();
    }

    public Retrofit retrofit() {
        return retrofit;
    }

    public static class Builder {
        private String baseUrl;
        private OkHttpClient client;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public RetrofitClient build() {
            return new RetrofitClient(this);
        }
    }

    /**
     * Gson's reply converter, with the envelope's code checked.
     */
    private static class ResultConverterFactory extends Converter.Factory {
        private final GsonConverterFactory gson;

        ResultConverterFactory(GsonConverterFactory gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Delegating keeps Gson's parsing for every type; this factory only adds the code
            // check afterwards.
            Converter<ResponseBody, ?> delegate = gson.responseBodyConverter(type, annotations, retrofit);
            return body -> {
                Object result = delegate.convert(body);
                // Only HttpResult results are checked, and any other declared type is returned as
                // parsed. For example, a reply with code 0 passes through, while code -3 with msg
                // "x" becomes ApiException(-3, "x").
                if (result instanceof HttpResult && ((HttpResult) result).getCode() != SUCCESS) {
                    HttpResult httpResult = (HttpResult) result;
                    // Thrown inside convert, so Retrofit fails the call and RxJava delivers the
                    // exception to onError rather than onNext.
                    throw new ApiException(httpResult.getCode(), httpResult.getMsg());
                }
                return result;
            };
        }
    }
}
