/*
 * A serializable member entry inside a group, holding uuid, name, two picture references and an
 * integer selection flag. Only the selection flag can be changed after creation.
 */
package com.elreza.intelligencecameralightapp.Entity;

import java.io.Serializable;

/**
 * 分组中的人员
 */
public class MemberChild implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String name;
    private String showPic;
    private String comparisonPic;
    /**
     * Kept as an int, not a boolean: 1 means selected and 0 means not selected, so a toggle should
     * flip between these two values.
     */
    private int isSelected;// 0=未选，1=已选

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getShowPic() {
        return showPic;
    }

    public String getComparisonPic() {
        return comparisonPic;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
