/*
 * Device type with a read-only uuid, name and picture URL, plus a checked flag. Only the flag has
 * a setter, so it is the one piece of selection state.
 */
package com.elreza.intelligencecameralightapp.Device.entity;

/**
 * 设备类型
 */
public class DeviceType {
    private String uuid;
    private String name;
    private String picUrl;
    private boolean checked;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
