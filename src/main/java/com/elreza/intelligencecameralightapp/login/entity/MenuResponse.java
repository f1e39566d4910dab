/*
 * Holds one top-level permission menu from the login response: its uuid plus the child menu
 * entries. It has only getters, and childMenu is null when the JSON has no such key.
 */
package com.elreza.intelligencecameralightapp.login.entity;

import com.elreza.intelligencecameralightapp.Entity.MenuEntity;

import java.util.ArrayList;

/**
 * 登录用户的权限菜单（一级菜单及其子菜单）
 */
public class MenuResponse {
    //菜单uuid
    private String uuid;
    //子菜单（具体权限）
    private ArrayList<MenuEntity> childMenu;

    public String getUuid() {
        return uuid;
    }

    public ArrayList<MenuEntity> getChildMenu() {
        return childMenu;
    }
}
