/*
 * Holds one device entry of a group: uuid, mac, location name, picture URL and a selection flag,
 * with plain getters and setters. It is Serializable with a fixed serialVersionUID, so serialized
 * copies stay compatible while the fields still match.
 */
package com.elreza.intelligencecameralightapp.system.entity;

import java.io.Serializable;

public class SystemRlGroupDetail implements Serializable{
    private static final long serialVersionUID = -4504162070881591706L;
    private String uuid;
    /**
     * The group adapter treats 1 as selected and any other value as not selected.
     */
    private int isSelected;
    private String deviceLocationName;
    private String mac;
    private String picUrl;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public String getDeviceLocationName() {
        return deviceLocationName;
    }

    public void setDeviceLocationName(String deviceLocationName) {
        this.deviceLocationName = deviceLocationName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

}
