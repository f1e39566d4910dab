/*
 * A serializable message for a pushed capture: type, text content, time, labels, sex, picture,
 * alarm state, person name and uuid, notification uuid, stranger flag and location. Most fields
 * have both a getter and a setter. time, labels, sex and notificationUuid have only setters here,
 * so they can be filled but not read back through this class.
 */
package com.elreza.intelligencecameralightapp.Entity;

import java.io.Serializable;

/**
 * 推送的抓拍消息
 */
public class PushEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Type 0 is documented as a capture push, so code that handles only captures should test for
     * 0.
     */
    private int type;// 0=抓拍推送
    private String content;
    private String time;
    private String labels;
    private int sex;
    private String picUrl;
    /**
     * The field comment marks 3 as a placeholder value. Any other alarm meaning is not defined in
     * this class.
     */
    private int alarmState;// 3=占位
    private String name;
    private String memberUuid;
    private String notificationUuid;
    /**
     * 1 marks a stranger, so any other value, including the default 0, is treated as a known
     * person.
     */
    private int isStranger;// 1=陌生人
    private String locationName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemberUuid() {
        return memberUuid;
    }

    public void setMemberUuid(String memberUuid) {
        this.memberUuid = memberUuid;
    }

    public void setNotificationUuid(String notificationUuid) {
        this.notificationUuid = notificationUuid;
    }

    public int getIsStranger() {
        return isStranger;
    }

    public void setIsStranger(int isStranger) {
        this.isStranger = isStranger;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
