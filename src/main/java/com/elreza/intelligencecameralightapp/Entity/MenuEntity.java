/*
 * Serializable value that holds one uuid string, readable only through its getter.
 */
package com.elreza.intelligencecameralightapp.Entity;

import java.io.Serializable;

/**
 * 权限子菜单
 */
public class MenuEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
