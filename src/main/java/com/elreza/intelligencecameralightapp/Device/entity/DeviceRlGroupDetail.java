package com.elreza.intelligencecameralightapp.Device.entity;

/**
 * 设备分组中的设备
 */
public class DeviceRlGroupDetail {
    private String uuid;
    private String deviceUnique;
    private String locationName;
    private int isSelected;// 0=未选，1=已选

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

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
