/*
 * A device group a notice rule can select. The uuid and name are read-only, while the selection
 * flag and device list can change. getChilddata never returns null, because it replaces a null
 * list with an empty one on read, for example after setChilddata(null) or a null value in parsed
 * JSON.
 */
package com.elreza.intelligencecameralightapp.notice.entity;

import com.elreza.intelligencecameralightapp.Device.entity.DeviceRlGroupDetail;

import java.util.ArrayList;

/**
 * 通知规则可选的设备分组（含组内设备）
 */
public class NoticeDeviceRlGroup {
    private String uuid;
    private String name;
    private int isSelected;// 0=未选，1=已选
    /**
     * Because empty means not loaded, a group that loaded with no devices looks the same as one
     * not yet loaded.
     */
    private ArrayList<DeviceRlGroupDetail> childdata = new ArrayList<>();// 为空表示尚未加载

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public ArrayList<DeviceRlGroupDetail> getChilddata() {
        if (childdata == null) {
            childdata = new ArrayList<>();
        }
        return childdata;
    }

    public void setChilddata(ArrayList<DeviceRlGroupDetail> childdata) {
        this.childdata = childdata;
    }
}
