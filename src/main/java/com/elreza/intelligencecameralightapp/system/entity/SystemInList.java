/*
 * Holds one terminal from the terminal system list: network settings, device location, groups,
 * system type, push address, note, picture and creation time. Location, group, type and picture
 * have setters and can be edited on the object. The network fields, push address, note and time
 * stay read-only. It implements Serializable, so it can be passed through Java serialization.
 */
package com.elreza.intelligencecameralightapp.system.entity;

import java.io.Serializable;

/**
 * 终端系统列表中的终端
 */
public class SystemInList implements Serializable {

    /**
     * Fixed at 1 so serialized copies still load after compatible class changes. Changing it makes
     * earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String ip;
    private String port;
    private String mac;
    private String mask;
    private String gateway;
    private String deviceLocationUuid;
    private String deviceLocationName;
    /**
     * Several IDs share one string, for example "a;b" for two groups. The setter stores the string
     * as given, so callers join the IDs themselves. groupName is set separately and can disagree
     * with it if only one is updated.
     */
    private String groupUuid;// 多个以;分隔
    private String groupName;
    private String terminalSystemTypeUuid;
    private String terminalSystemTypeName;
    private String notificationApi;// 推送接入地址
    private String note;
    private String picUrl;
    /**
     * Parse this with Long.parseLong before formatting it as a date, because it is a millisecond
     * count, not a formatted time.
     */
    private String createdTime;// 毫秒数

    public String getUuid() {
        return uuid;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getMac() {
        return mac;
    }

    public String getMask() {
        return mask;
    }

    public String getGateway() {
        return gateway;
    }

    public String getDeviceLocationUuid() {
        return deviceLocationUuid;
    }

    /**
     * The setters for location, group, type and picture each change only their own field. Changing
     * a UUID does not update the matching name, so set both.
     */
    public void setDeviceLocationUuid(String deviceLocationUuid) {
        this.deviceLocationUuid = deviceLocationUuid;
    }

    public String getDeviceLocationName() {
        return deviceLocationName;
    }

    public void setDeviceLocationName(String deviceLocationName) {
        this.deviceLocationName = deviceLocationName;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public void setGroupUuid(String groupUuid) {
        this.groupUuid = groupUuid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTerminalSystemTypeUuid() {
        return terminalSystemTypeUuid;
    }

    public void setTerminalSystemTypeUuid(String terminalSystemTypeUuid) {
        this.terminalSystemTypeUuid = terminalSystemTypeUuid;
    }

    public String getTerminalSystemTypeName() {
        return terminalSystemTypeName;
    }

    public void setTerminalSystemTypeName(String terminalSystemTypeName) {
        this.terminalSystemTypeName = terminalSystemTypeName;
    }

    public String getNotificationApi() {
        return notificationApi;
    }

    public String getNote() {
        return note;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
