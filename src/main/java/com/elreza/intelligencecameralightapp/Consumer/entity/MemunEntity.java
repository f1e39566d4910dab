/*
 * Serializable value that holds one uuid string and exposes it through a getter only.
 */
package com.elreza.intelligencecameralightapp.Consumer.entity;

import java.io.Serializable;

/**
 * 用户权限的子菜单
 */
public class MemunEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
