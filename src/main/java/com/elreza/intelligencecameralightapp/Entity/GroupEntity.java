/*
 * Selectable item built from an integer id and a name. The checked flag starts false and is the
 * only field that changes after construction.
 */
package com.elreza.intelligencecameralightapp.Entity;

/**
 * 分组选择项（本地使用）
 */
public class GroupEntity {
    private int id;
    private String name;
    private boolean checked;

    public GroupEntity(int id, String name) {
        this.id = id;
        this.name = name;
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
