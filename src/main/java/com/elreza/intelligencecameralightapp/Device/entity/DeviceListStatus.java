/*
 * Serializable holder for device-list filter settings: a location, a group, start and end dates
 * kept as plain strings, an int page display type and a free condition string. It has only getters
 * and setters, with no parsing or validation. Java serialization succeeds only if the
 * DeviceLocation and DeviceGroup it holds are Serializable too.
 */
package com.elreza.intelligencecameralightapp.Device.entity;

import java.io.Serializable;

public class DeviceListStatus implements Serializable{

	/**
	 * A fixed id keeps earlier serialized forms readable as long as later changes to the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -9123378298007897880L;
    private DeviceLocation deviceLocation;
    private DeviceGroup deviceGroup;
    private String startDate;
    private String endDate;
    private int pageshowtype;
    private String condition;

    public DeviceLocation getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(DeviceLocation deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    public DeviceGroup getDeviceGroup() {
        return deviceGroup;
    }

    public void setDeviceGroup(DeviceGroup deviceGroup) {
        this.deviceGroup = deviceGroup;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getPageshowtype() {
        return pageshowtype;
    }

    public void setPageshowtype(int pageshowtype) {
        this.pageshowtype = pageshowtype;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
