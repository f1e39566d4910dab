/*
 * A device inside a device group: it adds an integer selection flag to the inherited device
 * fields.
 */
package com.elreza.intelligencecameralightapp.Device.entity;

import com.elreza.intelligencecameralightapp.notice.entity.DeviceResponse;

/**
 * 设备分组中的设备（设备信息同DeviceResponse，另有勾选状态）
 */
public class DeviceRlGroupDetail extends DeviceResponse {
    /**
     * Kept as an int (0 or 1) rather than a boolean, so callers compare against 1 to test for a
     * selected device.
     */
    private int isSelected;// 0=未选，1=已选

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
