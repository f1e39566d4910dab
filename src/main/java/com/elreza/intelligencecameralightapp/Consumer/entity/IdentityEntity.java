/*
 * A local filter option for the user list that pairs an integer id with a display name and a
 * mutable checked flag.
 */
package com.elreza.intelligencecameralightapp.Consumer.entity;

/**
 * 用户列表的身份筛选项（本地使用）
 */
public class IdentityEntity {
    private int id;//-1=不限，1=管理员
    private String name;
    /**
     * The only mutable field, so code that toggles the filter changes this flag in place rather
     * than building a new object.
     */
    private boolean checked;

    public IdentityEntity(int id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
