/*
 * Holds one notice trigger record with read-only fields: the notice content, the device and
 * location that raised it, a picture URL, and the creation time as a millisecond count stored in a
 * String.
 */
package com.elreza.intelligencecameralightapp.notice.entity;

/**
 * 通知触发记录
 */
public class NoticeRecord {
    private String uuid;
    private String content;
    private String createdTime;// 毫秒数
    private String deviceUnique;
    private String locationName;
    private String picUrl;

    public String getUuid() {
        return uuid;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDeviceUnique() {
        return deviceUnique;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
