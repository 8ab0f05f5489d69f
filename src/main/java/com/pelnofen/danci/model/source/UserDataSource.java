package com.pelnofen.danci.model.source;

import com.pelnofen.danci.model.req.ApplyFellowshipReq;
import com.pelnofen.danci.model.req.LoginReq;
import com.pelnofen.danci.model.req.UpdateConfigReq;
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

/**
 * User, sharing, upload, fellowship and coupon operations. Methods typed HttpResult return the
 * whole envelope of a successful reply; a failed one ends every method's stream with ApiException.
 * Methods with a model type emit only the unwrapped data.
 */
public interface UserDataSource {
    Flowable<LoginInfo> login(LoginReq loginReq);

    /**
     * Returns the raw envelope; a failure, such as a malformed number, arrives as ApiException.
     */
    Flowable<HttpResult> sendMessageCode(String phone);

    Flowable<UserConfig> getUserConfig();

    Flowable<HttpResult> addCollect(String wordId);

    Flowable<HttpResult> cancelCollect(String wordId);

    Flowable<ShareInfo> getShareConfig(String learnDate);

    Flowable<ShareMessage> wxShare(String learnDate);

    Flowable<HttpResult> addTrans();

    Flowable<HttpResult> logout();

    /**
     * page and limit select one page of collected words.
     */
    Flowable<List<Word>> getCollections(int page, int limit);

    Flowable<StudyRecordResp> getStudyRecords();

    Flowable<UploadImgResult> uploadHeadImg(MultipartBody.Part file);

    /**
     * Each part is sent as a separate multipart file in a single request.
     */
    Flowable<UploadFileListResult> uploadFileList(List<MultipartBody.Part> files);

    Flowable<HttpResult> updateUserConfig(UpdateConfigReq updateConfigReq);

    Flowable<HttpResult> bindRegistrationId(String registrationId);

    Flowable<List<ApplyDujuInfo>> getApplyDujuList();

    Flowable<List<ApplyFellowshipRecord>> getFellowshipList(int page, int limit);

    /**
     * applyFellowship and saveFellowship take the same request object.
     */
    Flowable<HttpResult> applyFellowship(ApplyFellowshipReq applyFellowshipReq);

    Flowable<HttpResult> saveFellowship(ApplyFellowshipReq applyFellowshipReq);

    Flowable<ApplyFellowshipRecord> getSaveInfo(String id);

    Flowable<List<Coupon>> getCouponList(int page, int limit);

    Flowable<HttpResult> exchangeCode(String code);

    Flowable<HttpResult> updateNickAndHead(String headImg, String nickname);
}
