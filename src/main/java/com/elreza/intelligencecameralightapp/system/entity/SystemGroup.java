/*
 * Mutable uuid and name pair with plain getters and setters. It is not Serializable, so it cannot
 * be put in a Bundle as a Serializable value.
 */
package com.elreza.intelligencecameralightapp.system.entity;

/**
 * 终端系统分组
 */
public class SystemGroup {
    private String uuid;
    private String name;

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
