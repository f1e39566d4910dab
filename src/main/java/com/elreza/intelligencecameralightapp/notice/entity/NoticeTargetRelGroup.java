/*
 * Holds one notice target group, with a selection flag and its member targets. The member list
 * starts empty, and an empty list means the members have not been loaded yet.
 */
package com.elreza.intelligencecameralightapp.notice.entity;

import java.util.ArrayList;

/**
 * 通知对象分组（含组内对象）
 */
public class NoticeTargetRelGroup {
    private String uuid;
    private String name;
    private int isSelected;// 0=未选，1=已选
    private ArrayList<SubNoticeTargetEntity> childdata = new ArrayList<>();// 为空表示尚未加载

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

    /**
     * A null list, set through setChilddata or left by whatever filled the object, is swapped for
     * a new empty list. Callers can then iterate and add without a null check, and null reads the
     * same as not yet loaded.
     */
    public ArrayList<SubNoticeTargetEntity> getChilddata() {
        if (childdata == null) {
            childdata = new ArrayList<>();
        }
        return childdata;
    }

    public void setChilddata(ArrayList<SubNoticeTargetEntity> childdata) {
        this.childdata = childdata;
    }
}
