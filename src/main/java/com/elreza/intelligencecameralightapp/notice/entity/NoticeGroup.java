/*
 * A member group with a 0/1 selection flag and a member list filled in later. Unlike
 * NoticeDeviceRlGroup, getMemberList returns null until a list is set, so callers must check for
 * it. The two-argument constructor builds a group locally with the flag at 0 and no members.
 */
package com.elreza.intelligencecameralightapp.notice.entity;

import com.elreza.intelligencecameralightapp.Entity.MemberChild;

import java.util.ArrayList;

/**
 * 通知分组 / 人员分组
 */
public class NoticeGroup {
    private String uuid;
    private String name;
    private int isSelected;// 0=未选，1=已选
    private ArrayList<MemberChild> memberList;// null 表示组内人员尚未加载

    public NoticeGroup() {
    }

    public NoticeGroup(String uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Null means not loaded yet, while an empty list means it was loaded and has no members.
     */
    public ArrayList<MemberChild> getMemberList() {
        return memberList;
    }

    public void setMemberList(ArrayList<MemberChild> memberList) {
        this.memberList = memberList;
    }
}
