/*
 * Serializable uuid and name pair with plain getters and setters. The explicit serialVersionUID of
 * 1 fixes its serialization identity instead of leaving it to be computed from the class shape.
 */
package com.elreza.intelligencecameralightapp.Device.entity;

import java.io.Serializable;

/**
 * 设备分组
 */
public class DeviceGroup implements Serializable {

    private static final long serialVersionUID = 1L;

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
