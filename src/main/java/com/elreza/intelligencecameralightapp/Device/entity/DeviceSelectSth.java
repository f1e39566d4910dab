/*
 * Local selection item that is not Serializable: a display name plus a selected flag, which list
 * code toggles through the setter.
 */
package com.elreza.intelligencecameralightapp.Device.entity;

/**
 * 下拉选择项（本地使用）
 */
public class DeviceSelectSth {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
