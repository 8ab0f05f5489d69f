/*
 * Declares the learning and review endpoints as a Retrofit interface, and
 * ApiService.createLearnApi builds and caches one implementation against BASE_URL. Each method
 * returns a Flowable that sends the request when it is subscribed to and emits the body parsed
 * into HttpResult with the typed payload. GET methods put their arguments in the query string
 * through @Query, while @FormUrlEncoded POST methods send them as form fields through @Field.
 * chooseWords is a POST with no fields at all. Paged calls pass pageNo and pageSize through
 * unchanged, so the server decides where numbering starts.
 */
package com.pelnofen.danci.net.api;

import com.pelnofen.danci.model.resp.CourseResp;
import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.resp.LearnInfo;
import com.pelnofen.danci.model.resp.LearnPlanInfo;
import com.pelnofen.danci.model.resp.LearnWordResult;
import com.pelnofen.danci.model.resp.LearnedLibrary;
import com.pelnofen.danci.model.resp.MasterLibrary;
import com.pelnofen.danci.model.resp.SyncTimeResult;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.resp.WordExt;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 学习模块相关接口
 */
public interface LearnApi {
    /**
     * 获取学习的简要信息
     */
    @GET("learn/getLearnInfo")
    Flowable<HttpResult<LearnInfo>> getLearnInfo();

    /**
     * 获取学习列表
     */
    @GET("learn/getList")
    Flowable<HttpResult<LearnPlanInfo>> getLearnPlan();

    /**
     * 获取单词的详细信息
     *
     * @param wordId 单词的ID
     */
    @FormUrlEncoded
    @POST("word/getWordExtById")
    Flowable<HttpResult<WordExt>> getWordExt(@Field("wordId") String wordId);

    /**
     * 进入学习流程选词
     */
    @POST("learn/chooseWords")
    Flowable<HttpResult<ArrayList<Word>>> chooseWords();

    /**
     * 学习单词
     *
     * @param wordId      单词的ID
     * @param bookId      对应的词书 ID
     * @param index       序号
     * @param learnStatus 学习状态
     * @param action      答题动作
     * @param learnTimes  学习次数
     */
    @FormUrlEncoded
    @POST("learn/learnWords")
    Flowable<HttpResult<LearnWordResult>> learnWord(@Field("wordId") String wordId, @Field("bookId") String bookId, @Field("index") int index, @Field("learnStatus") int learnStatus, @Field("action") int action, @Field("learnTimes") int learnTimes);

    /**
     * 同步学习时间
     *
     * @param studyTime 学习的秒数（以 status 发送）
     * @param studyDate 学习的日期（以 dujuId 发送）
     */
    @FormUrlEncoded
    @POST("learn/synTime")
    Flowable<HttpResult<SyncTimeResult>> syncTime(@Field("status") int studyTime, @Field("dujuId") String studyDate);

    /**
     * Takes no arguments and calls a path under user/ rather than learn/ or review/, even though
     * it sits in the learning interface; the payload is parsed as CourseResp.
     */
    @GET("user/dujuInfo")
    Flowable<HttpResult<CourseResp>> getDujuInfo();

    /**
     * 获取已经学习过的词库列表
     */
    @GET("review/learnWordLibraryList")
    Flowable<HttpResult<List<LearnedLibrary>>> getLearnedLibrary();

    /**
     * 获取复习词库的数据
     */
    @GET("review/lnMasterList")
    Flowable<HttpResult<List<MasterLibrary>>> getMasterList(@Query("libraryId") String libraryId);

    /**
     * 按状态获取复习词库中的单词
     */
    @GET("review/getWordListByStatus")
    Flowable<HttpResult<List<Word>>> getWordsByStatus(@Query("libraryId") String libraryId, @Query("status") int status, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取某天的学习详情
     */
    @FormUrlEncoded
    @POST("learn/getLearnDetail")
    Flowable<HttpResult<List<Word>>> getLearnDetail(@Field("learnDay") String learnDay, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

}
