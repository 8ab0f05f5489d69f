/*
 * Implements the user data source over the remote user API, with two kinds of method. Those
 * returning a model type unwrap the reply envelope with flatMap to its data. Those typed
 * HttpResult return the API's Flowable untouched, so the caller reads the envelope itself. Request
 * objects such as LoginReq, UpdateConfigReq and ApplyFellowshipReq are taken apart into single
 * getter values before the call, so those arguments must stay in the API's parameter order.
 * Nothing is stored between calls.
 */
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
import com.pelnofen.danci.net.api.ApiService;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;

public class UserDataSourceImpl implements UserDataSource {
    @Override
    public Flowable<LoginInfo> login(LoginReq loginReq) {
        // Only the phone, verify code and registration id leave the LoginReq, in that order; no
        // other field of the request is sent.
        return ApiService.createUserApi().login(loginReq.getPhone(),
                loginReq.getVerifyCode(),
                loginReq.getRegistrationId()).flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<HttpResult> sendMessageCode(String phone) {
        // Not unwrapped: the caller receives the server's envelope (failures come as ApiException).
        return ApiService.createUserApi().sendMessageCode(phone);
    }

    @Override
    public Flowable<UserConfig> getUserConfig() {
        // As with every unwrapping method here, a null getData() makes Flowable.just throw, so the
        // stream errors with NullPointerException rather than emitting null.
        return ApiService.createUserApi().getUserConfig().flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<HttpResult> addCollect(String wordId) {
        // Collect and cancel-collect both return the bare envelope, which leaves any success check
        // to the caller.
        return ApiService.createUserApi().addCollect(wordId);
    }

    @Override
    public Flowable<HttpResult> cancelCollect(String wordId) {
        return ApiService.createUserApi().cancelCollect(wordId);
    }

    @Override
    public Flowable<ShareInfo> getShareConfig(String learnDate) {
        // The interface's getShareConfig maps onto the API's getShareInfo, and both take the same
        // learnDate string.
        return ApiService.createUserApi().getShareInfo(learnDate).flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<ShareMessage> wxShare(String learnDate) {
        return ApiService.createUserApi().wxShare(learnDate).flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<HttpResult> updateNickAndHead(String headImg, String nickname) {
        // headImg and nickname are forwarded as given, with no checking here.
        return ApiService.createUserApi().updateNickAndHead(headImg, nickname);
    }

    @Override
    public Flowable<HttpResult> addTrans() {
        return ApiService.createUserApi().addTrans();
    }

    @Override
    public Flowable<HttpResult> logout() {
        return ApiService.createUserApi().logout();
    }

    @Override
    public Flowable<List<Word>> getCollections(int page, int limit) {
        // page and limit are forwarded as given with no range check here, so the server decides
        // what zero or negative values mean.
        return ApiService.createUserApi().getCollections(page, limit).flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<StudyRecordResp> getStudyRecords() {
        return ApiService.createUserApi().getStudyRecords().flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<UploadImgResult> uploadHeadImg(MultipartBody.Part file) {
        return ApiService.createUserApi().uploadHeadImg(file).flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<UploadFileListResult> uploadFileList(List<MultipartBody.Part> files) {
        // The whole list of parts goes out in one request and yields one UploadFileListResult, not
        // one result per file.
        return ApiService.createUserApi().uploadFileList(files).flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<HttpResult> updateUserConfig(UpdateConfigReq updateConfigReq) {
        // Nine UpdateConfigReq getters are passed by position in the API's order, from finish
        // remind through spell mode. Adding or moving a setting must keep this argument order in
        // step with the API signature.
        return ApiService.createUserApi().updateUserConfig(updateConfigReq.getFinishRemind(), updateConfigReq.getStudyRemind(), updateConfigReq.getRemindTime(), updateConfigReq.getSkipRecording(), updateConfigReq.getSkipClickMaster(), updateConfigReq.getStudyMode(), updateConfigReq.getOpenSound(), updateConfigReq.getOpenSpell(), updateConfigReq.getSpellMode());
    }

    @Override
    public Flowable<HttpResult> bindRegistrationId(String registrationId) {
        return ApiService.createUserApi().bindRegistrationId(registrationId);
    }

    @Override
    public Flowable<List<ApplyDujuInfo>> getApplyDujuList() {
        return ApiService.createUserApi().getApplyDujuList().flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<List<ApplyFellowshipRecord>> getFellowshipList(int page, int limit) {
        return ApiService.createUserApi().getFellowshipList(page, limit).flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<HttpResult> applyFellowship(ApplyFellowshipReq applyFellowshipReq) {
        // Sends dujuId, dujuTypeId, money, account and imgList in that order. saveFellowship below
        // passes the same five fields and differs only in the API method it calls.
        return ApiService.createUserApi().applyFellowship(applyFellowshipReq.getDujuId(),
                applyFellowshipReq.getDujuTypeId(),
                applyFellowshipReq.getMoney(),
                applyFellowshipReq.getAccount(),
                applyFellowshipReq.getImgList());
    }

    @Override
    public Flowable<HttpResult> saveFellowship(ApplyFellowshipReq applyFellowshipReq) {
        return ApiService.createUserApi().saveFellowship(applyFellowshipReq.getDujuId(),
                applyFellowshipReq.getDujuTypeId(),
                applyFellowshipReq.getMoney(),
                applyFellowshipReq.getAccount(),
                applyFellowshipReq.getImgList());
    }

    @Override
    public Flowable<ApplyFellowshipRecord> getSaveInfo(String id) {
        return ApiService.createUserApi().getSaveInfo(id).flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<List<Coupon>> getCouponList(int page, int limit) {
        // This follows the same paging rule as getCollections: page and limit pass through
        // unchecked, and the page of coupons comes back as one list item.
        return ApiService.createUserApi().getCouponList(page, limit).flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<HttpResult> exchangeCode(String code) {
        // A refused code arrives as ApiException carrying the server's message.
        return ApiService.createUserApi().exchangeCode(code);
    }
}
