/*
 * A serializable permission entry: a parent menu uuid together with its child menus. The getter
 * turns a null child list into an empty one.
 */
package com.elreza.intelligencecameralightapp.Consumer.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户权限的父菜单及其子菜单
 */
public class MenuResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private ArrayList<MemunEntity> childMenu = new ArrayList<>();

    public String getUuid() {
        return uuid;
    }

    public ArrayList<MemunEntity> getChildMenu() {
        // The field initializer does not help if a deserializer sets the field to null, so the
        // list is rebuilt here and callers can iterate without a null check.
        if (childMenu == null) {
            childMenu = new ArrayList<>();
        }
        return childMenu;
    }
}
