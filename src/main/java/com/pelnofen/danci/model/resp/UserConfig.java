/*
 * Holds a user's settings and profile from a response, and makes them Parcelable so Android can
 * copy them between components. Plain getters and setters store values unchanged. writeToParcel
 * flattens every field in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. The int toggles and modes are kept as raw ints, so their
 * meaning rests with whoever sets them.
 */
package com.pelnofen.danci.model.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户配置信息
 */
public class UserConfig implements Parcelable {

    /**
     * Every field below is both written in writeToParcel and read in the Parcel constructor; a new
     * field must be added to both, at the same position, or every later value is read from the
     * wrong slot.
     */
    private String id;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 手机
     */
    private String phone;
    /**
     * 头像
     */
    private String headImg;
    /**
     * 学习完成提醒
     */
    private int finishRemind;
    /**
     * 学习提醒
     */
    private int studyRemind;
    /**
     * 提醒时间
     */
    private int remindTime;
    /**
     * Like the other flags here, this is stored as an int rather than a boolean and written with
     * writeInt, with no range check.
     */
    private int canSkipSentenceRecording;
    private int canSkipClickMaster;
    /**
     * 新词数量
     */
    private int newWordCount;
    /**
     * 开启发音提醒
     */
    private int openSoundMode;
    /**
     * 开启拼写提醒
     */
    private int openSpellMode;
    /**
     * 拼写提醒
     */
    private int spellMode;
    /**
     * 状态
     */
    private int status;
    /**
     * 当前购买的数量
     */
    private int buyCount;
    /**
     * 推送id
     */
    private String registrationId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getFinishRemind() {
        return finishRemind;
    }

    public void setFinishRemind(int finishRemind) {
        this.finishRemind = finishRemind;
    }

    public int getStudyRemind() {
        return studyRemind;
    }

    public void setStudyRemind(int studyRemind) {
        this.studyRemind = studyRemind;
    }

    public int getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    public int getCanSkipSentenceRecording() {
        return canSkipSentenceRecording;
    }

    public void setCanSkipSentenceRecording(int canSkipSentenceRecording) {
        this.canSkipSentenceRecording = canSkipSentenceRecording;
    }

    public int getCanSkipClickMaster() {
        return canSkipClickMaster;
    }

    public void setCanSkipClickMaster(int canSkipClickMaster) {
        this.canSkipClickMaster = canSkipClickMaster;
    }

    public int getNewWordCount() {
        return newWordCount;
    }

    public void setNewWordCount(int newWordCount) {
        this.newWordCount = newWordCount;
    }

    public int getOpenSoundMode() {
        return openSoundMode;
    }

    public void setOpenSoundMode(int openSoundMode) {
        this.openSoundMode = openSoundMode;
    }

    public int getOpenSpellMode() {
        return openSpellMode;
    }

    public void setOpenSpellMode(int openSpellMode) {
        this.openSpellMode = openSpellMode;
    }

    public int getSpellMode() {
        return spellMode;
    }

    public void setSpellMode(int spellMode) {
        this.spellMode = spellMode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    /**
     * Writes four strings, eleven ints, then one final string; this exact sequence is the format
     * the Parcel constructor expects. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.nickname);
        dest.writeString(this.phone);
        dest.writeString(this.headImg);
        dest.writeInt(this.finishRemind);
        dest.writeInt(this.studyRemind);
        dest.writeInt(this.remindTime);
        dest.writeInt(this.canSkipSentenceRecording);
        dest.writeInt(this.canSkipClickMaster);
        dest.writeInt(this.newWordCount);
        dest.writeInt(this.openSoundMode);
        dest.writeInt(this.openSpellMode);
        dest.writeInt(this.spellMode);
        dest.writeInt(this.status);
        dest.writeInt(this.buyCount);
        dest.writeString(this.registrationId);
    }

    /**
     * No-arg constructor for building an instance in code and filling it through setters; all ints
     * start at 0 and strings at null.
     */
    public UserConfig() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; swapping two reads of the same type
     * would silently exchange values instead of failing. It is protected, so outside callers
     * rebuild instances through CREATOR.
     */
    protected UserConfig(Parcel in) {
        this.id = in.readString();
        this.nickname = in.readString();
        this.phone = in.readString();
        this.headImg = in.readString();
        this.finishRemind = in.readInt();
        this.studyRemind = in.readInt();
        this.remindTime = in.readInt();
        this.canSkipSentenceRecording = in.readInt();
        this.canSkipClickMaster = in.readInt();
        this.newWordCount = in.readInt();
        this.openSoundMode = in.readInt();
        this.openSpellMode = in.readInt();
        this.spellMode = in.readInt();
        this.status = in.readInt();
        this.buyCount = in.readInt();
        this.registrationId = in.readString();
    }

    /**
     * Returns 0 because nothing in the parcel is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name when unparcelling; createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<UserConfig> CREATOR = new Parcelable.Creator<UserConfig>() {
        @Override
        public UserConfig createFromParcel(Parcel source) {
            return new UserConfig(source);
        }

        @Override
        public UserConfig[] newArray(int size) {
            return new UserConfig[size];
        }
    };
}
