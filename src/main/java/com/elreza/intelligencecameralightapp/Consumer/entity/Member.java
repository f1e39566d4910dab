/*
 * A serializable record of one person. It holds identity, contact and job details, group
 * membership, manager and stranger flags, two picture references and a list of permission menus.
 * It is read-only apart from the two picture fields, so every other value comes from whatever
 * fills the object, such as a deserializer. Because it implements Serializable, it can be passed
 * whole between components, for example as an Intent extra.
 */
package com.elreza.intelligencecameralightapp.Consumer.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户（人员）
 */
public class Member implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String name;
    private int sex;//1=男，2=女
    private String phone;
    private String idCrad;//身份证号
    private String nationality;//民族
    private String jobId;
    private String jobName;
    /**
     * Several groups sit in one string separated by ';', and groupName presumably follows the same
     * order, so splitting both on ';' should pair each uuid with its name.
     */
    private String groupUuid;//多个以;分隔
    private String groupName;//多个以;分隔
    private int alarmState;
    /**
     * Only the value 1 is documented as manager, so callers should compare against 1 and not treat
     * the field as a boolean.
     */
    private int isManager;//1=管理员
    private int isStranger;//1=陌生人
    private String showPic;
    private String comparisonPic;
    private String relPhone;//关联手机
    private String note;
    /**
     * Unlike MenuResponse.getChildMenu, getMemberMenu hands back this field as it is, so callers
     * must handle a null list.
     */
    private ArrayList<MenuResponse> memberMenu;//用户权限

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdCrad() {
        return idCrad;
    }

    public String getNationality() {
        return nationality;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public int getIsManager() {
        return isManager;
    }

    public int getIsStranger() {
        return isStranger;
    }

    public String getShowPic() {
        return showPic;
    }

    /**
     * The two picture fields are the only settable ones, so code can replace an image reference
     * after the object has been loaded.
     */
    public void setShowPic(String showPic) {
        this.showPic = showPic;
    }

    public String getComparisonPic() {
        return comparisonPic;
    }

    public void setComparisonPic(String comparisonPic) {
        this.comparisonPic = comparisonPic;
    }

    public String getRelPhone() {
        return relPhone;
    }

    public String getNote() {
        return note;
    }

    public ArrayList<MenuResponse> getMemberMenu() {
        return memberMenu;
    }
}
