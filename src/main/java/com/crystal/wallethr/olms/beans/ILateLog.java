/*
 * Read-only view of one lateness record tied to a device.
 */
package com.crystal.wallethr.olms.beans;

import java.util.Date;

public interface ILateLog {

    long getId();

    Integer getEmployeeId();

    Integer getDeviceId();

    String getDeviceName();

    /**
     * The FS_ getters, the SS_ getters and the unprefixed getters each give a start, an end and a
     * late amount.
     */
    Date getFS_LateStart();

    Date getFS_LateEnd();

    Date getFS_Late();

    Date getSS_LateStart();

    Date getSS_LateEnd();

    Date getSS_Late();

    Date getLateStart();

    Date getLateEnd();

    Date getLate();

    boolean isLateFromGraceTime();
}
