/*
 * Capture record with no setters, whose fields are all kept as strings: person details, group,
 * device, location, creation time, notification count and picture URL. Being Serializable lets it
 * travel in a Bundle, as the notice trigger fragment does under the key "dr".
 */
package com.elreza.intelligencecameralightapp.Statistics.entity;

import java.io.Serializable;

/**
 * 识别（抓拍）记录
 */
public class DistinguishRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This uuid is what the notice trigger list sends as captureUuid.
     */
    private String uuid;
    private String name;
    private String sex;// "1"=男，"2"=女
    private String phone;
    private String groupName;
    private String deviceUnique;
    private String locationName;
    private String createdTime;// 毫秒数
    private String notificationCount;// 触发通知次数（直接显示，须为字符串）
    private String picUrl;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDeviceUnique() {
        return deviceUnique;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getNotificationCount() {
        return notificationCount;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
