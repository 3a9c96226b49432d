/*
 * Read contract for an event type: ids and names for its category, holiday type and form, plus
 * flags for adding, cancelling and deleting, hourly or datewise entry, balance tracking, and which
 * dates may be chosen.
 */
package com.crystal.wallethr.timeattendance.beans;

public interface IEventType {

	public String getEventTypeId();

	public String getHolidayType();

	public String getHolidayTypeId();

	public String getCategoryId();

	public String getCategoryName();

	public String getCategoryShortName();

	public String getEventCategoryId();

	public String getFormId();

	public String getEventCategory();

	public String getEventName();

	public String getShortName();

	public boolean getAllowAdd();

	public boolean getHasBalance();

	public boolean getAllowCancel();

	public boolean getAllowDelete();

	public boolean getIsHourly();

	public boolean getIsDatewise();

	public boolean isAllowHolidaySelection();

	public boolean isAllowWeekOffSelection();

	public boolean isAllowFromPunchTime();

	public boolean isHolidayAllowAnyDate();

	public boolean isAllowHalfDay();
}
