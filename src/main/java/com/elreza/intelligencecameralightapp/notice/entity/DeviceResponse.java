/*
 * Serializable holder for one device's identifier, location name and uuid, with plain getters and
 * setters and no logic of its own.
 */
package com.elreza.intelligencecameralightapp.notice.entity;

import java.io.Serializable;

public class DeviceResponse implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -1L;


    private String deviceUnique;// 设备号
    private String locationName;// 设备地址
    private String uuid;
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceUnique() {
        return deviceUnique;
    }

    public void setDeviceUnique(String deviceUnique) {
        this.deviceUnique = deviceUnique;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

}
