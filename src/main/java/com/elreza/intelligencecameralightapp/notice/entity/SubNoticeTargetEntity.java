/*
 * Holds one notice target, a person or a terminal, with an ID, two display names and a picture URL
 * that are read-only. The isSelected flag can be changed, so the selection state lives on the
 * object.
 */
package com.elreza.intelligencecameralightapp.notice.entity;

/**
 * 通知对象（人员或终端）
 */
public class SubNoticeTargetEntity {
    private String uuid;
    private String showName1;
    private String showName2;
    private String picUrl;
    private int isSelected;// 0=未选，1=已选

    public String getUuid() {
        return uuid;
    }

    public String getShowName1() {
        return showName1;
    }

    public String getShowName2() {
        return showName2;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
