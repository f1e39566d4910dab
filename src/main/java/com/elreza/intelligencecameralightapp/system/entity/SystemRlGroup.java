/*
 * Holds one terminal system group with a boolean selection flag and its terminals, which start as
 * an empty, not-yet-loaded list.
 */
package com.elreza.intelligencecameralightapp.system.entity;

import java.util.ArrayList;

/**
 * 终端系统分组（含组内终端）
 */
public class SystemRlGroup {
    private String uuid;
    private String name;
    private boolean selected;
    private ArrayList<SystemRlGroupDetail> childdata = new ArrayList<>();// 为空表示尚未加载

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

    /**
     * A null list is replaced by a kept empty list, so callers can fill the returned list in
     * place.
     */
    public ArrayList<SystemRlGroupDetail> getChilddata() {
        if (childdata == null) {
            childdata = new ArrayList<>();
        }
        return childdata;
    }
}
