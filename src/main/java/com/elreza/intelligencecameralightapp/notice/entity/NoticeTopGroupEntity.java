/*
 * Holds one top-level category of notice targets, with its ID, its name and a member list that
 * starts empty until loaded. The class comment's groupUuid rule decides whether the members are
 * people or terminals.
 */
package com.elreza.intelligencecameralightapp.notice.entity;

import java.util.ArrayList;

/**
 * 通知对象的一级分类（groupUuid "1"/"2" 为人员，其余为终端）
 */
public class NoticeTopGroupEntity {
    private String groupUuid;
    private String groupName;
    private ArrayList<SubNoticeTargetEntity> subNoticeTargetList = new ArrayList<>();// 为空表示尚未加载

    public String getGroupUuid() {
        return groupUuid;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * A null list is replaced by a new empty one and kept, so callers can add loaded targets
     * straight into the returned list.
     */
    public ArrayList<SubNoticeTargetEntity> getSubNoticeTargetList() {
        if (subNoticeTargetList == null) {
            subNoticeTargetList = new ArrayList<>();
        }
        return subNoticeTargetList;
    }

    public void setSubNoticeTargetList(ArrayList<SubNoticeTargetEntity> subNoticeTargetList) {
        this.subNoticeTargetList = subNoticeTargetList;
    }
}
