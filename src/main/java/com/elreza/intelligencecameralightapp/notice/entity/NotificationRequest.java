/*
 * Serializable request for an alarm notification. It names the target (a device or a person), the
 * device the notification comes from, and whether the target is a group.
 */
package com.elreza.intelligencecameralightapp.notice.entity;

import java.io.Serializable;

/**
 * 告警通知
 */
public class NotificationRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    private String targetUuid;//设备UUID或人员UUID
    private String fromUuid;//设备UUID
    /**
     * Only the values 0 and 1 are described, but nothing here checks the value.
     */
    private int isGroup;//是否为组，0=不是组，1=是组

    public String getTargetUuid() {
        return targetUuid;
    }

    public void setTargetUuid(String targetUuid) {
        this.targetUuid = targetUuid;
    }

    public String getFromUuid() {
        return fromUuid;
    }

    public void setFromUuid(String fromUuid) {
        this.fromUuid = fromUuid;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }


}
