package com.pelnofen.danci.net.api;

import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.resp.WordLibrary;
import com.pelnofen.danci.model.resp.WordLibraryCategory;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 词库相关的接口
 */
public interface WordLibraryApi {
    /**
     * 获取当前选择的词库
     */
    @GET("wordLibrary/currentChoose")
    Flowable<HttpResult<WordLibrary>> getCurrentLibrary();

    /**
     * 获取所有的词库分类
     */
    @GET("wordLibrary/categoryList")
    Flowable<HttpResult<List<WordLibraryCategory>>> getLibraryCategory();

    /**
     * 根据分类返回相应的词库
     *
     * @param categoryId 分类的ID
     */
    @GET("wordLibrary/list")
    Flowable<HttpResult<List<WordLibrary>>> getLibraryList(@Query("categoryId") String categoryId);

    /**
     * 选择要学的词库
     *
     * @param bookId 词库的ID
     */
    @FormUrlEncoded
    @POST("wordLibrary/chooseWordLibrary")
    Flowable<HttpResult> chooseWordLibrary(@Field("libraryId") String bookId);
}
