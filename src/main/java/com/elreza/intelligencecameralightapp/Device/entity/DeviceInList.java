/*
 * A serializable device row for the device list, with identity, type, location, pictures, group
 * membership and creation time. Only uuid, deviceUnique and locationPic can be set after creation;
 * the other fields are filled by whoever builds the object.
 */
package com.elreza.intelligencecameralightapp.Device.entity;

import java.io.Serializable;

/**
 * 设备列表中的设备
 */
public class DeviceInList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String deviceUnique;// 设备号
    private String deviceName;
    private String deviceType;// 设备类型名称
    private String deviceTypeUuid;
    private String deviceLocationUuid;
    private String locationName;// 设备地址
    private String locationPic;
    private String devicePic;
    /**
     * Several group uuids are joined with ';'. To use them one by one, split the string on that
     * separator.
     */
    private String groupUuid;// 多个以;分隔
    private String groupName;
    /**
     * A millisecond count stored as a string. Code that formats it has to parse it first, for
     * example with Long.valueOf as the statistics screens do for their own createdTime.
     */
    private String createdTime;// 毫秒数

    public String getUuid() {
        return uuid;
    }

    /**
     * One of the few setters, so code that creates a placeholder device or rewrites one can change
     * the uuid, the device number and the location picture only.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceUnique() {
        return deviceUnique;
    }

    public void setDeviceUnique(String deviceUnique) {
        this.deviceUnique = deviceUnique;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceTypeUuid() {
        return deviceTypeUuid;
    }

    public String getDeviceLocationUuid() {
        return deviceLocationUuid;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationPic() {
        return locationPic;
    }

    public void setLocationPic(String locationPic) {
        this.locationPic = locationPic;
    }

    public String getDevicePic() {
        return devicePic;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
