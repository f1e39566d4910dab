/*
 * Serializable request value carrying an isGroup int and a uuid string through plain getters and
 * setters, with no checks on either value.
 */
package com.elreza.intelligencecameralightapp.Device.entity;

import java.io.Serializable;

public class MemberRequest implements Serializable {

    private static final long serialVersionUID = 6769324810745379378L;

    private int isGroup;
    private String uuid;

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
