/*
 * A device group that carries its name, a selection flag and the devices inside it. The device
 * list is never null when read through getChilddata.
 */
package com.elreza.intelligencecameralightapp.Device.entity;

import java.util.ArrayList;

/**
 * 设备分组（含组内设备）
 */
public class DeviceRlGroup {
    private String uuid;
    private String name;
    private boolean selected;
    /**
     * Per the field comment, an empty list means the group's devices have not been loaded yet, so
     * an empty list cannot be told apart from a group that really has no devices.
     */
    private ArrayList<DeviceRlGroupDetail> childdata = new ArrayList<>();// 为空表示尚未加载

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<DeviceRlGroupDetail> getChilddata() {
        // Rebuilds the list if something, such as a deserializer, has set the field to null, so
        // callers can always add to or iterate the returned list.
        if (childdata == null) {
            childdata = new ArrayList<>();
        }
        return childdata;
    }
}
