/*
 * Read contract for one punch record: a UUID id, device and associate identity, an int in/out
 * value with its time, a remark and geolocation fields.
 */
package com.crystal.wallethr.timeattendance.beans;

import java.util.Date;
import java.util.UUID;

public interface IAttendanceTimeLog {

	public UUID getId();

	public int getDeviceId();

	public String getDeviceName();

	public int getAssociateId();

	public String getAssociateName();

	public int getInOut();

	public Date getInOutDateTime();

	public String getRemark();

	public double getLatitude();

	public double getLongitude();

	public boolean getIsGeo();

	public String getProvider();

	public double getAccuracy();

	public String getAddress();
}
