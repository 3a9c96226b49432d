/*
 * Read contract for an event request entry with its dates, day types, duration, remarks and
 * status.
 */
package com.crystal.wallethr.timeattendance.beans;

import java.util.Date;

public interface IEventEntry {

	public String getId();

	public int get_Id();

	public String getEntryMode();

	public int getAssociateId();

	public String getAssociateName();

	public Date getEntryDate();

	public String getEventTypeId();

	public int getStatus();

	public String getStatusName();

	public Date getAppliedDate();

	public Date getFromDate();

	public Date getFromDateTime();

	/**
	 * DayTypeEnum.getDayType(int) can resolve this value; any code other than 1, 2 or 3 resolves
	 * to FULL_DAY.
	 */
	public int getFromDayType();

	public Date getToDate();

	public Date getToDateTime();

	public int getToDayType();

	public Double getDays();

	public int getMinutes();

	public String getReason();

	public String getApprovalRemarks();

	public String getApproveRemarks();

	public String getCancelRemarks();

	public boolean getIsAccepted();

	public boolean getIsCancelledOrRejected();

	public boolean getIsEventHourly();

	/**
	 * This is a boxed Boolean, so an implementation may return null.
	 */
	public Boolean getHideNotification();
}
