/*
 * Holds one record's string and int fields plus a list of image strings, with plain getters and
 * setters, and makes them Parcelable so Android can pass the record between components through a
 * Parcel. writeToParcel flattens the fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order. Nothing in the
 * class validates or derives the values.
 */
package com.pelnofen.danci.model.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ApplyFellowshipRecord implements Parcelable {

    private String id;
    private String userId;
    private String dujuTypeId;
    /**
     * Primitive int, so it defaults to 0 on a new instance and can't express "unset" the way the
     * String fields can with null.
     */
    private int money;
    private String zhifubaoAcct;
    private String createTime;
    private String modifyTime;
    private String rejectReason;
    private String failReason;
    /**
     * Raw int; no constants or checks in this class limit its range.
     */
    private int state;
    private String cashBackTime;
    private String operator;
    private String dujuTypeName;
    private String nickname;
    private String mobile;
    private String operterName;
    private String dujuId;
    private String dujuStartTimeStr;
    private String dujuEndTimeStr;
    private String createTimeStr;
    /**
     * Stored by reference: setImgList and getImgList share the caller's list, so edits made
     * through either side show in both.
     */
    private List<String> imgList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDujuTypeId() {
        return dujuTypeId;
    }

    public void setDujuTypeId(String dujuTypeId) {
        this.dujuTypeId = dujuTypeId;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getZhifubaoAcct() {
        return zhifubaoAcct;
    }

    public void setZhifubaoAcct(String zhifubaoAcct) {
        this.zhifubaoAcct = zhifubaoAcct;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCashBackTime() {
        return cashBackTime;
    }

    public void setCashBackTime(String cashBackTime) {
        this.cashBackTime = cashBackTime;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getDujuTypeName() {
        return dujuTypeName;
    }

    public void setDujuTypeName(String dujuTypeName) {
        this.dujuTypeName = dujuTypeName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Object getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOperterName() {
        return operterName;
    }

    public void setOperterName(String operterName) {
        this.operterName = operterName;
    }

    public String getDujuId() {
        return dujuId;
    }

    public void setDujuId(String dujuId) {
        this.dujuId = dujuId;
    }

    public String getDujuStartTimeStr() {
        return dujuStartTimeStr;
    }

    public void setDujuStartTimeStr(String dujuStartTimeStr) {
        this.dujuStartTimeStr = dujuStartTimeStr;
    }

    public String getDujuEndTimeStr() {
        return dujuEndTimeStr;
    }

    public void setDujuEndTimeStr(String dujuEndTimeStr) {
        this.dujuEndTimeStr = dujuEndTimeStr;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }


    @Override
    public int describeContents() {
        // Returning 0 declares that the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. It must match the read order in the Parcel
        // constructor field for field, or values land in the wrong fields and later reads
        // misalign. A new field must be added at the same position in both methods.
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.dujuTypeId);
        // Ints and strings are interleaved. For example, money is the fourth value written, so the
        // constructor's fourth read must be readInt.
        dest.writeInt(this.money);
        dest.writeString(this.zhifubaoAcct);
        dest.writeString(this.createTime);
        dest.writeString(this.modifyTime);
        dest.writeString(this.rejectReason);
        dest.writeString(this.failReason);
        dest.writeInt(this.state);
        dest.writeString(this.cashBackTime);
        dest.writeString(this.operator);
        dest.writeString(this.dujuTypeName);
        dest.writeString(this.nickname);
        dest.writeString(this.mobile);
        dest.writeString(this.operterName);
        dest.writeString(this.dujuId);
        dest.writeString(this.dujuStartTimeStr);
        dest.writeString(this.dujuEndTimeStr);
        dest.writeString(this.createTimeStr);
        // writeStringList accepts a null list, and createStringArrayList then restores null; a
        // non-null list comes back as a new ArrayList.
        dest.writeStringList(this.imgList);
    }

    /**
     * The public no-argument constructor leaves every field null or 0, for building an instance
     * outside Parcel reads.
     */
    public ApplyFellowshipRecord() {
    }

    /**
     * This is the only way in from a Parcel, so each readString or readInt must sit in the same
     * slot as its write in writeToParcel.
     */
    protected ApplyFellowshipRecord(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.dujuTypeId = in.readString();
        this.money = in.readInt();
        this.zhifubaoAcct = in.readString();
        this.createTime = in.readString();
        this.modifyTime = in.readString();
        this.rejectReason = in.readString();
        this.failReason = in.readString();
        this.state = in.readInt();
        this.cashBackTime = in.readString();
        this.operator = in.readString();
        this.dujuTypeName = in.readString();
        this.nickname = in.readString();
        this.mobile = in.readString();
        this.operterName = in.readString();
        this.dujuId = in.readString();
        this.dujuStartTimeStr = in.readString();
        this.dujuEndTimeStr = in.readString();
        this.createTimeStr = in.readString();
        this.imgList = in.createStringArrayList();
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances, and createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ApplyFellowshipRecord> CREATOR = new Parcelable.Creator<ApplyFellowshipRecord>() {
        @Override
        public ApplyFellowshipRecord createFromParcel(Parcel source) {
            return new ApplyFellowshipRecord(source);
        }

        @Override
        public ApplyFellowshipRecord[] newArray(int size) {
            // Allocates an array of the requested size filled with nulls, for unparceling arrays
            // of records.
            return new ApplyFellowshipRecord[size];
        }
    };
}
