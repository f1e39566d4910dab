/*
 * Read-only, Serializable identity of a person a notice rule watches, so it can be serialized with
 * NoticeInfoList, which holds a list of them. The fixed serialVersionUID keeps serialized copies
 * readable while the fields stay compatible.
 */
package com.elreza.intelligencecameralightapp.notice.entity;

import java.io.Serializable;

/**
 * 通知规则的识别对象（人员）
 */
public class MemberResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;// "0"=陌生人
    private String name;
    private String comparisonPic;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getComparisonPic() {
        return comparisonPic;
    }
}
