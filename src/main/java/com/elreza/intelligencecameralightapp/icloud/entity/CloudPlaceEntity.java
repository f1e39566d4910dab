/*
 * Moves one backed-up place's settings between Android components by writing PlaceInfo's fields to
 * a Parcel and reading them back. writeToParcel and the Parcel constructor must keep the same
 * order and types, eight strings and one int, or values land in the wrong fields.
 */
package com.elreza.intelligencecameralightapp.icloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;

/**
 * 云备份中的场所信息（字段与本地 PlaceInfo 相同，id 不用）
 */
public class CloudPlaceEntity extends PlaceInfo implements Parcelable {

    public CloudPlaceEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; id is never read, so it
     * keeps whatever value the object had on construction.
     */
    protected CloudPlaceEntity(Parcel in) {
        setLocation(in.readString());
        setServerIp(in.readString());
        setServerPort(in.readString());
        setNoticServerIp(in.readString());
        setNoticeServerPort(in.readString());
        setLoginName(in.readString());
        setLoginPwd(in.readString());
        setPictureSource(in.readInt());
        setPictureUrl(in.readString());
    }

    /**
     * Android finds this static CREATOR by name when it unparcels the object, so the field must
     * stay public, static and named CREATOR.
     */
    public static final Creator<CloudPlaceEntity> CREATOR = new Creator<CloudPlaceEntity>() {
        @Override
        public CloudPlaceEntity createFromParcel(Parcel in) {
            return new CloudPlaceEntity(in);
        }

        @Override
        public CloudPlaceEntity[] newArray(int size) {
            return new CloudPlaceEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getLocation());
        dest.writeString(getServerIp());
        dest.writeString(getServerPort());
        dest.writeString(getNoticServerIp());
        dest.writeString(getNoticeServerPort());
        dest.writeString(getLoginName());
        dest.writeString(getLoginPwd());
        dest.writeInt(getPictureSource());
        dest.writeString(getPictureUrl());
    }
}
