/*
 * Holds one person in a notice rule's recognition list: name, sex code, phone, group name, alarm
 * state and two picture fields. Every field is read-only here, so values come only from whatever
 * fills the object reflectively.
 */
package com.elreza.intelligencecameralightapp.notice.entity;

/**
 * 通知规则的识别对象（人员列表项）
 */
public class NoticeUserList {
    private String uuid;// "0"=未登记
    private String name;
    private int sex;// 1=男，2=女
    private String phone;
    private String groupName;
    private int alarmState;
    private String showPic;
    private String comparisonPic;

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

    public String getGroupName() {
        return groupName;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public String getShowPic() {
        return showPic;
    }

    public String getComparisonPic() {
        return comparisonPic;
    }
}
