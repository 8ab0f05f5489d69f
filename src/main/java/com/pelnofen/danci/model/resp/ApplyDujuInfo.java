/*
 * One Duju that a scholarship can be claimed for, read from a reply and handed between screens
 * through a Parcel. writeToParcel writes the seven fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. Android rebuilds the object through CREATOR. A
 * field added to one side and not to the other makes every later value come from the wrong slot.
 */
package com.pelnofen.danci.model.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可以申请奖学金的笃局。Parcelable，作为参数传给申请页；读写顺序必须一致。
 */
public class ApplyDujuInfo implements Parcelable {
    private String id;
    private String typeId;
    private String typeName;
    /**
     * 返现金额，单位为分
     */
    private int cashBackFixedMoney;
    private String beginTimeStr;
    private String endTimeStr;
    private String createTimeStr;

    public String getId() {
        return id;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * For example, 500 is 5.00 yuan.
     */
    public int getCashBackFixedMoney() {
        return cashBackFixedMoney;
    }

    public String getBeginTimeStr() {
        return beginTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    @Override
    public int describeContents() {
        // 0 means no field here is a file descriptor, so no contents flag is needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six strings, with the one int in fourth place; the Parcel constructor must read them in
        // exactly this order.
        dest.writeString(this.id);
        dest.writeString(this.typeId);
        dest.writeString(this.typeName);
        dest.writeInt(this.cashBackFixedMoney);
        dest.writeString(this.beginTimeStr);
        dest.writeString(this.endTimeStr);
        dest.writeString(this.createTimeStr);
    }

    /**
     * Protected, so other code gets instances from a reply or from CREATOR, not by calling this
     * directly.
     */
    protected ApplyDujuInfo(Parcel in) {
        this.id = in.readString();
        this.typeId = in.readString();
        this.typeName = in.readString();
        // Matches writeInt in the same position; reading a string here would shift every later
        // field.
        this.cashBackFixedMoney = in.readInt();
        this.beginTimeStr = in.readString();
        this.endTimeStr = in.readString();
        this.createTimeStr = in.readString();
    }

    public static final Parcelable.Creator<ApplyDujuInfo> CREATOR = new Parcelable.Creator<ApplyDujuInfo>() {
        @Override
        public ApplyDujuInfo createFromParcel(Parcel source) {
            return new ApplyDujuInfo(source);
        }

        @Override
        public ApplyDujuInfo[] newArray(int size) {
            // An array of nulls of the requested size, as Parcelable.Creator requires.
            return new ApplyDujuInfo[size];
        }
    };
}
