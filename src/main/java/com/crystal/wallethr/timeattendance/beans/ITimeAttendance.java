/*
 * Read contract for one associate's attendance day. It covers the period boundaries the day falls
 * in, the shift, holiday, week-off and leave settings that apply, and the punch times. It also
 * carries the minute totals for lateness, breaks, shortfall and overtime, and detail lists of
 * breaks, in/out pairs and overtime. Implementations only supply these values; no computation is
 * declared here.
 */
package com.crystal.wallethr.timeattendance.beans;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public interface ITimeAttendance {
	public int getCompanyId();

	public int getAssociateId();

	public Date getAttendanceMonth();

	public Date getMonthStartDate();

	public Date getMonthEndDate();

	/**
	 * Returns an int, unlike the Date-typed month boundaries around it.
	 */
	public int getAttendanceStartDate();

	public UUID getAttendanceSettingId();

	public Date getAttendanceDate();

	public int getWeekId();

	public int getWeekDayId();

	public Date getWeekStartDate();

	public int getSessionId();

	public boolean isHoliday();

	public boolean isWeekOff();

	public UUID getWeekOffRuleId();

	public UUID getShiftId();

	public UUID getShiftRuleId();

	public boolean isNoOutPunch();

	/**
	 * Invalidation is exposed both as a Date and as a boolean, and this contract does not tie one
	 * to the other.
	 */
	public Date getInvalidateDate();

	public boolean isInvalidateData();

	public boolean isValidationCompleted();

	public boolean isHasPermission();

	public String getXmlData();

	public Date getHalfYearStartDate();

	public Date getHalfYearEndDate();

	public Date getQuaterStartDate();

	public Date getQuaterEndDate();

	public UUID getHolidayMasterId();

	public String getHolidayName();

	public UUID getHolidayBusinessSettingId();

	public UUID getLeavePeriodId();

	public UUID getLeavePeriodRuleId();

	public Date getLeavePeriodStartDate();

	public Date getLeavePeriodEndDate();

	public UUID getWorkdayBusinessSettingId();

	public UUID getWeekoffBusinessSettingId();

	public Date getShiftStart();

	public Date getShiftEnd();

	public Date getShiftPunchIn();

	public Date getShiftPunchOut();

	public Date getShiftSHStart();

	public Date getShiftFHEnd();

	public Date getRequiredPunchIn();

	public Date getRequiredPunchOut();

	public int getShiftWorkHourMins();

	public int getInGraceTimeMins();

	public int getOutGraceTimeMins();

	public int getShortfallCutOffMins();

	public int getShortfallMins();

	public int getUnauthorizedMins();

	public int getBreakCutOffMins();

	public int getShiftBreakCutOffMins();

	public int getExcessStayMins();

	public int getLateMins();

	public int getEarlyComingMins();

	public int getEarlyGoingMins();

	public int getShiftBreakMins();

	public int getTotalBreakMins();

	public int getMinOTMins();

	public int getMaxOTMins();

	public int getOverTimeMins();

	public int getEffectiveHoursMins();

	/**
	 * Presence in each half is a primitive boolean, while absence below is a boxed Boolean, so
	 * getIsAbsentFH and getIsAbsentSH may return null and must be null-checked before unboxing.
	 */
	public boolean getIsPresentFH();

	public boolean getIsPresentSH();

	public Boolean getIsAbsentFH();

	public Boolean getIsAbsentSH();

	public int getOT_RoundOff();

	public int getOT_RoundOffMins();

	public boolean isSinglePunch();

	/**
	 * The contract allows each list getter to return an empty list or null.
	 */
	public List<ApiBreakData> getBreakData();

	public List<ApiInOutData> getInOutData();

	public List<ApiOverTimes> getOverTimeData();

	/**
	 * Like the other Boolean getters here, this one is boxed and may return null, unlike primitive
	 * flags such as isHoliday.
	 */
	public Boolean getValidating();

	public UUID getValidationTaskId();

	public int getCalcOTFromShiftEndMins();

	public Boolean getShiftBreakAsBreak();

	public Date getLateStart();

	public Date getLateEnd();

	public int getFlexiShiftOffset();

	public Date getEarlyComingStart();

	public Date getEarlyComingEnd();

	public Boolean getEarlyGoingFromGraceTime();

	public Boolean getExcessBreakAsShortfall();

	public Date getExcessStayStart();

	public Date getExcessStayEnd();

	public Date getEarlyGoingStart();

	public Date getEarlyGoingEnd();

	public Date getFirstInPunch();

	public Date getLastOutPunch();

	public Date getLastPunch();

	public Boolean getEarlyGoingAsShortfall();

	public Boolean getWorkingHoursInLeaveConsiderAsOT();

	public Boolean getExcessStayConsiderAsOT();

	public Boolean getEarlyComingConsiderAsOT();

	public Boolean getWorkingHoursConsiderAsOT();

	public Boolean getLateFromGraceTime();

	public Boolean getLateAsShortfall();

	public Boolean getLateEarlyGoingAdjustWithOT();

	public int getExcessBreakMins();

	public int getFlexiType();

	public List<ApiMergedInOutData> getMergedInOutData();

	public int getPartitionColumn();

	public boolean isUnswipe();

	public boolean isLeaveFH();

	public boolean isLeaveSH();

	public boolean isNeedRegularize();

	public String getValidationActionItemId();

	public UUID getAttendanceId();

	/**
	 * There are ten numbered element ids, each paired with a matching _PopupId getter below. The
	 * contract fixes the count at ten, so an eleventh would need a new method on every
	 * implementation.
	 */
	public int getElementExistId1();

	public int getElementExistId2();

	public int getElementExistId3();

	public int getElementExistId4();

	public int getElementExistId5();

	public int getElementExistId6();

	public int getElementExistId7();

	public int getElementExistId8();

	public int getElementExistId9();

	public int getElementExistId10();

	public int getElementExistId1_PopupId();

	public int getElementExistId2_PopupId();

	public int getElementExistId3_PopupId();

	public int getElementExistId4_PopupId();

	public int getElementExistId5_PopupId();

	public int getElementExistId6_PopupId();

	public int getElementExistId7_PopupId();

	public int getElementExistId8_PopupId();

	public int getElementExistId9_PopupId();

	public int getElementExistId10_PopupId();

	/**
	 * This has the same String type as the id held in ApiValidationGrouping, so the two can be
	 * compared with equals.
	 */
	public String getValidationGroupingId();

	public Date getCreatedDate();
}
