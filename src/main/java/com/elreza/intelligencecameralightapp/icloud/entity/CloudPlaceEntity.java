package com.elreza.intelligencecameralightapp.icloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 云备份中的场所信息（字段与本地 PlaceInfo 相同，id 除外）
 */
public class CloudPlaceEntity implements Parcelable {

    private String location;// 场所名称
    private String serverIp;
    private String serverPort;
    private String noticServerIp;// 推送服务器地址
    private String noticeServerPort;// 推送服务器端口
    private String loginName;
    private String loginPwd;
    private int pictureSource;// 0=内置图片(P1..P8)，1=图片文件
    private String pictureUrl;

    public CloudPlaceEntity() {
    }

    protected CloudPlaceEntity(Parcel in) {
        location = in.readString();
        serverIp = in.readString();
        serverPort = in.readString();
        noticServerIp = in.readString();
        noticeServerPort = in.readString();
        loginName = in.readString();
        loginPwd = in.readString();
        pictureSource = in.readInt();
        pictureUrl = in.readString();
    }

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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(location);
        dest.writeString(serverIp);
        dest.writeString(serverPort);
        dest.writeString(noticServerIp);
        dest.writeString(noticeServerPort);
        dest.writeString(loginName);
        dest.writeString(loginPwd);
        dest.writeInt(pictureSource);
        dest.writeString(pictureUrl);
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public String getNoticServerIp() {
        return noticServerIp;
    }

    public void setNoticServerIp(String noticServerIp) {
        this.noticServerIp = noticServerIp;
    }

    public String getNoticeServerPort() {
        return noticeServerPort;
    }

    public void setNoticeServerPort(String noticeServerPort) {
        this.noticeServerPort = noticeServerPort;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public int getPictureSource() {
        return pictureSource;
    }

    public void setPictureSource(int pictureSource) {
        this.pictureSource = pictureSource;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
