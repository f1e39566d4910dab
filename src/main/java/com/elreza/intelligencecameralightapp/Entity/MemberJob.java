/*
 * Job entry with a read-only id and name, and a mutable checked flag that records whether it is
 * selected.
 */
package com.elreza.intelligencecameralightapp.Entity;

/**
 * 人员职务
 */
public class MemberJob {
    private String id;
    private String name;
    private boolean checked;

    public String getId() {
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
