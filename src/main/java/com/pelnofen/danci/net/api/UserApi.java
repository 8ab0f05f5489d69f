/*
 * Declares the account, profile, favourites, coupon, sharing and scholarship endpoints as a
 * Retrofit interface, obtained through ApiService.createUserApi, which caches one instance. Each
 * method returns a Flowable that sends its request on subscription. Calls that expect no payload
 * use the raw HttpResult type. Form POSTs send @Field values and GETs send @Query values, and
 * Retrofit leaves out any of these whose value is null. updateUserConfig therefore takes boxed
 * Integer arguments, so a caller can pass null for every setting it does not mean to send. Uploads
 * go out as multipart bodies that the caller builds as MultipartBody.Part, either one part or a
 * list for uploadFileList.
 */
package com.pelnofen.danci.net.api;

import com.pelnofen.danci.model.resp.ApplyDujuInfo;
import com.pelnofen.danci.model.resp.ApplyFellowshipRecord;
import com.pelnofen.danci.model.resp.Coupon;
import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.resp.LoginInfo;
import com.pelnofen.danci.model.resp.ShareInfo;
import com.pelnofen.danci.model.resp.ShareMessage;
import com.pelnofen.danci.model.resp.StudyRecordResp;
import com.pelnofen.danci.model.resp.UploadFileListResult;
import com.pelnofen.danci.model.resp.UploadImgResult;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.resp.Word;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 用户模块相关接口
 */
public interface UserApi {

    /**
     * 绑定推送注册ID
     */
    @GET("user/bindRegistrationId")
    Flowable<HttpResult> bindRegistrationId(@Query("registrationId") String registrationId);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("user/sendSMS")
    Flowable<HttpResult> sendMessageCode(@Field("mobile") String phone);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("user/login")
    Flowable<HttpResult<LoginInfo>> login(@Field("phone") String phone, @Field("verifyCode") String verifyCode, @Field("registrationId") String registrationId);

    /**
     * 退出
     */
    @POST("user/logout")
    Flowable<HttpResult> logout();

    /**
     * 获取用户配置信息
     */
    @GET("user/getInfo")
    Flowable<HttpResult<UserConfig>> getUserConfig();

    /**
     * 修改用户的配置信息
     */
    @FormUrlEncoded
    @POST("user/updateExtConfig")
    Flowable<HttpResult> updateUserConfig(@Field("finishRemind") Integer finishRemind,
                                          @Field("studyRemind") Integer studyRemind,
                                          @Field("remindTime") Integer remindTime,
                                          @Field("canSkipSentenceRecording") Integer canSkipSentenceRecording,
                                          @Field("canSkipClickMaster") Integer canSkipClickMaster,
                                          @Field("newWordCount") Integer newWordCount,
                                          @Field("openSoundMode") Integer openSoundMode,
                                          @Field("openSpellMode") Integer openSpellMode,
                                          @Field("spellMode") Integer spellMode);

    @Multipart
    @POST("user/uploadFile")
    Flowable<HttpResult<UploadImgResult>> uploadHeadImg(@Part MultipartBody.Part part);

    /**
     * Both values go into the query string of a GET, and a null argument is dropped from the URL.
     * A caller can therefore send only the nickname or only the head image.
     */
    @GET("user/update")
    Flowable<HttpResult> updateNickAndHead(@Query("headImg") String headImg, @Query("nickname") String nickName);

    /**
     * Builds the same request as updateNickAndHead, with the same path and the same two query
     * names. The two methods can replace each other.
     */
    @GET("user/update")
    Flowable<HttpResult> updateUserInfo(@Query("headImg") String headImg, @Query("nickname") String nickName);

    /**
     * Takes no paging arguments, unlike the other list calls here; the whole response is parsed
     * into one StudyRecordResp.
     */
    @GET("user/getLearnList")
    Flowable<HttpResult<StudyRecordResp>> getStudyRecords();

    /**
     * 修改电话号码
     */
    @FormUrlEncoded
    @POST("user/changePhone")
    Flowable<HttpResult> changePhone(@Field("oldTel") String oldPhone, @Field("newTel") String newPhone, @Field("verifyCode") String verifyCode);

    /**
     * 获取收藏词语列表
     */
    @GET("user/collectList")
    Flowable<HttpResult<List<Word>>> getCollections(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 添加收藏
     */
    @FormUrlEncoded
    @POST("user/addCollect")
    Flowable<HttpResult> addCollect(@Field("wordId") String wordId);

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("user/cancelCollect")
    Flowable<HttpResult> cancelCollect(@Field("wordId") String wordId);

    /**
     * 多选上传文件
     */
    @Multipart
    @POST("user/uploadFileList")
    Flowable<HttpResult<UploadFileListResult>> uploadFileList(@Part List<MultipartBody.Part> parts);

    /**
     * 记录增加了翻译单词的数量
     */
    @GET("user/addTransCounts")
    Flowable<HttpResult> addTrans();

    /**
     * 兑换码兑换
     */
    @FormUrlEncoded
    @POST("qtCode/use")
    Flowable<HttpResult> exchangeCode(@Field("qtCode") String qrCode);

    /**
     * 获取优惠券列表
     */
    @GET("user/coupon/list")
    Flowable<HttpResult<List<Coupon>>> getCouponList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 微信分享
     */
    @GET("user/fxMessage")
    Flowable<HttpResult<ShareMessage>> wxShare(@Query("learnDate") String learnDate);

    /**
     * 获取分享配置
     */
    @GET("user/fxConfig")
    Flowable<HttpResult<ShareInfo>> getShareInfo(@Query("learnDate") String learnDate);

    /**
     * 获取可申请的奖学金课程
     */
    @GET("user/scholarship/dujuList")
    Flowable<HttpResult<List<ApplyDujuInfo>>> getApplyDujuList();

    /**
     * 提交奖学金申请
     */
    @FormUrlEncoded
    @POST("user/scholarship/apply")
    Flowable<HttpResult> applyFellowship(@Field("dujuId") String dujuId, @Field("dujuTypeId") String dujuTypeId,
                                         @Field("money") int money, @Field("zhifubaoAcct") String zhifubaoAcct, @Field("imgList") String imgList);

    /**
     * 奖学金申请历史记录
     */
    @GET("user/scholarship/applyList")
    Flowable<HttpResult<List<ApplyFellowshipRecord>>> getFellowshipList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    /**
     * 保存奖学金申请
     */
    @FormUrlEncoded
    @POST("user/scholarship/save")
    Flowable<HttpResult> saveFellowship(@Field("dujuId") String dujuId, @Field("dujuTypeId") String dujuTypeId,
                                        @Field("money") int money, @Field("zhifubaoAcct") String zhifubaoAcct, @Field("imgList") String imgList);

    /**
     * 获取已保存的奖学金申请信息
     */
    @GET("user/scholarship/get")
    Flowable<HttpResult<ApplyFellowshipRecord>> getSaveInfo(@Query("dujuId") String dujuId);
}
