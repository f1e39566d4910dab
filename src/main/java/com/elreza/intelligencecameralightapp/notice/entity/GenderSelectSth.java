/*
 * Mutable local option for gender selection: an id code, a display name and a selected flag that
 * the UI toggles. Nothing checks the id, so any int is accepted.
 */
package com.elreza.intelligencecameralightapp.notice.entity;

/**
 * 性别选择项（本地使用）
 */
public class GenderSelectSth {
    private int id;// 1=男，2=女
    private String name;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
