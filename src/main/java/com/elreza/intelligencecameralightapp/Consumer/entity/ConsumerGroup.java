/*
 * Holds one consumer group for a list screen: its uuid and name, a loaded flag, a checkbox state
 * and the MemberChild entries in the group. It is Serializable, so serializing an instance also
 * serializes every MemberChild in memberList, and each of them must be serializable for that to
 * succeed.
 */
package com.elreza.intelligencecameralightapp.Consumer.entity;

import com.elreza.intelligencecameralightapp.Entity.MemberChild;

import java.io.Serializable;
import java.util.ArrayList;

public class ConsumerGroup implements Serializable {
    public String uuid;
    public String name;
    /**
     * Starts false and changes only through setLoad; nothing in this class sets it by itself.
     */
    private boolean isLoad;
    private boolean Checked;//checkbox状态值
    /**
     * Starts as an empty list rather than null, so callers can read or add members before any list
     * is set.
     */
    private ArrayList<MemberChild> memberList = new ArrayList<>();

    public ArrayList<MemberChild> getMemberList() {
        return memberList;
    }

    public ConsumerGroup(String uuid, String name){
        this.uuid = uuid;
        this.name = name;
    }
    /**
     * Replaces the list reference outright, so a null argument makes getMemberList return null
     * afterwards.
     */
    public void setMemberList(ArrayList<MemberChild> memberList) {
        this.memberList = memberList;
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
