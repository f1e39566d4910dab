/*
 * One notice rule as a Serializable, read-only record: the text to send, the target groups, which
 * people and devices trigger it, and when it applies. The two list getters never return null,
 * while the other getters return raw values. Content is still URL-encoded and groupUuid is still a
 * packed string, so callers decode or split them.
 */
package com.elreza.intelligencecameralightapp.notice.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知规则
 */
public class NoticeInfoList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String content;// URL 编码的通知内容
    /**
     * A value of "a;b" splits on ";" into two group uuids.
     */
    private String groupUuid;// 多个以;分隔
    private String groupName;
    private List<MemberResponse> fromUser = new ArrayList<>();// 识别对象
    private List<DeviceResponse> fromDevice = new ArrayList<>();// 识别设备
    private int isdate;// 0=不限日期，1=限定日期
    private String startDate;
    private String endDate;
    private String startTime;// HH:mm:ss
    private String endTime;// HH:mm:ss
    /**
     * Day numbers are comma-separated, so "1,2,3" lists three days.
     */
    private String cycle;// 星期，如 "1,2,3"
    private int rate;
    private int isNotificationFrom;

    public String getUuid() {
        return uuid;
    }

    public String getContent() {
        return content;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<MemberResponse> getFromUser() {
        // A null list, as deserialization can leave it, is replaced with an empty one, so callers
        // can loop over the result without a null check.
        if (fromUser == null) {
            fromUser = new ArrayList<>();
        }
        return fromUser;
    }

    public List<DeviceResponse> getFromDevice() {
        if (fromDevice == null) {
            fromDevice = new ArrayList<>();
        }
        return fromDevice;
    }

    public int getIsdate() {
        return isdate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCycle() {
        return cycle;
    }

    public int getRate() {
        return rate;
    }

    public int getIsNotificationFrom() {
        return isNotificationFrom;
    }
}
