package com.pelnofen.danci.net.api;

import com.pelnofen.danci.net.client.ClientHelper;
import com.pelnofen.danci.net.client.RetrofitClient;

import retrofit2.Retrofit;

/**
 * Holds one lazily created Retrofit proxy per API interface. The null checks are not synchronized,
 * so two threads calling a create method at once can each build a proxy; the last assignment wins.
 */
public class ApiService {
    // The system property "api.base.url" points the app at another server (the stand-in on this
    // machine); it is read once, when this class loads.
    public static final String BASE_URL = System.getProperty("api.base.url", "https://api.example/api/");
    private static UserApi userApi;
    private static LearnApi learnApi;
    private static WordLibraryApi wordLibraryApi;

    /**
     * 用户模块相关接口
     */
    public static UserApi createUserApi() {
        if (userApi == null) {
            userApi = retrofit(BASE_URL).create(UserApi.class);
        }
        return userApi;
    }

    /**
     * 学习模块相关接口
     */
    public static LearnApi createLearnApi() {
        if (learnApi == null) {
            learnApi = retrofit(BASE_URL).create(LearnApi.class);
        }
        return learnApi;
    }

    /**
     * 词库模块相关接口
     */
    public static WordLibraryApi createWordLibraryApi() {
        if (wordLibraryApi == null) {
            wordLibraryApi = retrofit(BASE_URL).create(WordLibraryApi.class);
        }
        return wordLibraryApi;
    }

    //按指定的基础地址构建 Retrofit 实例
    private static Retrofit retrofit(String baseUrl) {
        // Builds a fresh Retrofit instance on each call, but each proxy field is filled only once,
        // so this runs at most once per API under single-threaded use.
        return new RetrofitClient.Builder()
                .baseUrl(baseUrl)
                .client(ClientHelper.getOkHttpClient())
                .build()
                .retrofit();
    }
}
