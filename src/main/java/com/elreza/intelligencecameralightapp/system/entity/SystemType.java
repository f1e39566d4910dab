/*
 * Holds one terminal system type as a read-only ID and name.
 */
package com.elreza.intelligencecameralightapp.system.entity;

/**
 * 终端系统类型
 */
public class SystemType {
    private String uuid;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }
}
