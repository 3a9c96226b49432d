/*
 * Read contract for an entry as seen from the handling side: associate and category identity,
 * event type, dates with day types, duration, remarks, status, and whether the entry can be
 * forwarded or approved.
 */
package com.crystal.wallethr.timeattendance.beans;

import java.util.Date;

public interface ISubEventEntry {

	public String getId();

	public int get_Id();

	public int getAssociateId();

	public String getAssociateCode();

	public String getAssociateName();

	public String getCategoryId();

	public String getCategoryName();

	public String getCategoryShortName();

	public Date getEntryDate();

	public String getEventTypeId();

	public String getEventTypeName();

	public String getShortName();

	public boolean getIsSpecial();

	public Date getAppliedDate();

	public Date getFromDate();

	public Date getFromDateTime();

	public int getFromDayType();

	public Date getToDate();

	public Date getToDateTime();

	public int getToDayType();

	public Double getDays();

	public int getMinutes();

	public String getReason();

	public boolean getIsHourly();

	public String getRemarks();

	public int getStatus();

	public boolean getCanForward();

	public boolean getCanApprove();

	public String getApprovalRemarks();

	public boolean getIsAccepted();

	public boolean getIsCancelledOrRejected();

	/**
	 * Returns the days as a String, unlike getDays(), which returns a Double that may be null.
	 */
	public String getEventDays();
}
