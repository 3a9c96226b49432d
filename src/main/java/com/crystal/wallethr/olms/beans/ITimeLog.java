/*
 * Read-only view of one attendance punch: timestamp, in/out marker, device, geo flag, coordinates,
 * accuracy, address and remark.
 */
package com.crystal.wallethr.olms.beans;

import java.util.Date;

public interface ITimeLog {
    long getId();
    Integer getEmployeeId();
    Date getInOutDateTime();
    Boolean getIsGeo();
    String getRemark();
    Integer getDeviceId();
    String getDeviceName();
    Double getLatitude();
    Double getLongitude();
    Double getAccuracy();
    String getAddress();
    Integer getInOut();
}
