/*
 * Holds one day of attendance data (punches, shift times, grace and overtime rules, and late,
 * early and excess minute counts) as a row of the AttendanceMyData table, which is filled through
 * the sync configured on the class. The same object renders that day as a dashboard card. The
 * static helpers build a Monday-aligned date window: it starts at the Monday on or before the
 * first of the previous month and ends 42 days after the Monday on or before the first of the
 * current month. The in/out, break, overtime and merged punch lists arrive as JSON strings in
 * their own columns. Each list is parsed only when its getter is first called, then cached in a
 * field kept out of the table. getHeader, getBody and getFooter read only the stored fields and
 * the calendar settings list, and getBody returns null when no section has anything to show.
 */
package com.crystal.wallethr.timeattendance.beans;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonParser;
import com.crystal.wallethr.timeattendance.ui.fragments.my.MyAttendanceReportFragment;
import com.crystal.wallethr.timeattendance.utils.Utils;
import com.crystal.wallethr.timeattendance.web.AttendanceDataWebService;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The table annotation turns on an auto-incremented local ID, held in _id, while AttendanceId
 * carries the sub-ID mark. The sync annotation names the SyncMyAttendance method of
 * AttendanceDataWebService and a from/to date helper.
 */
@Table(name = "AttendanceMyData", version = 30, autoIncrementID = true, dataSet = WalletDatabase.class)
@Sync(syncEvery = 0, syncID = "ApiMyTimeAttendanceData", syncHelper = FromToDateSyncHelper.class, webService = AttendanceDataWebService.class, methodName = "SyncMyAttendance", isSecure = true)
public class ApiMyTimeAttendanceData extends AbstractDashboardCard implements ITimeAttendance
{
	public static final String $TYPE = "AttendanceModel";



	/**
	 * Starts from the current date, runs it through DateTimeHelper.getDatePart, moves back one
	 * month and hands it to getFromDate. Going back a month from the 31st may clamp to the
	 * previous month's last day, but that has no effect because getFromDate resets the day to 1.
	 * If the previous month begins on a Wednesday, the result is the Monday two days earlier,
	 * which lies in the month before that.
	 */
	public static
	Date getDefaultFromDate()
	{
		// getDatePart is called for its effect on the Calendar; its return value is not used.
		Calendar c = Calendar.getInstance();
		DateTimeHelper.getDatePart(c);
		c.add(Calendar.MONTH, -1);
		return getFromDate(c);
	}

	// Monday on or before the first day of the calendar's month
	public static
	Date getFromDate(Calendar c)
	{
		// The passed Calendar is changed in place, so the caller's object ends up on the computed
		// Monday.
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Calendar.SUNDAY is 1 and MONDAY is 2, so the general formula below would move a Sunday
		// forward one day. Sunday is handled on its own instead, going back six days to the Monday
		// before it.
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
		{
			c.add(Calendar.DAY_OF_MONTH, -6);
		}
		else if (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
		{
			// For Tuesday through Saturday (3 to 7) the step is 2 minus the weekday. A Thursday
			// (5) moves back 3 days and a Saturday (7) moves back 5 days, each landing on the
			// Monday of that week.
			c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK)) + 2);
		}
		// Only the date fields were moved, so the time of day is whatever the Calendar already
		// held.
		return c.getTime();
	}

	// Six weeks after the Monday on or before the first day of the calendar's month
	public static
	Date getToDate(Calendar c)
	{
		// This repeats the Monday alignment of getFromDate inline, and it too rewrites the
		// caller's Calendar.
		c.set(Calendar.DAY_OF_MONTH, 1);
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
		{
			c.add(Calendar.DAY_OF_MONTH, -6);
		}
		else if (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
		{
			c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK)) + 2);
		}
		// 42 days is six whole weeks, so the result is again a Monday. If the 1st is a Thursday,
		// the aligned Monday is 3 days before it and the result falls 39 days after the 1st.
		c.add(Calendar.DAY_OF_MONTH, 42);
		return c.getTime();
	}


	/**
	 * Uses the current month rather than the previous one. The default window therefore runs from
	 * the previous month's grid start to six weeks past the start of this month's grid.
	 */
	public static
	Date getDefaultToDate()
	{
		Calendar c = Calendar.getInstance();
		// As in getDefaultFromDate, the Calendar is passed to getDatePart before alignment and the
		// return value is not used.
		DateTimeHelper.getDatePart(c);
		return getToDate(c);
	}

	@IsID
	private int _id;

	public
	int get_id()
	{
		return _id;
	}

	public
	void set_id(int _id)
	{
		this._id = _id;
	}

	@Override
	public
	UUID getAttendanceId()
	{
		return AttendanceId;
	}

	/**
	 * Server-side identity of the record, marked as the sub-ID next to the local _id. The same
	 * name serves as both the JSON key and the column name.
	 */
	@IsSubID
	@SerializedName("AttendanceId")
	@FieldName("AttendanceId")
	private UUID AttendanceId;

	@Override
	public
	int getPartitionColumn()
	{
		return PartitionColumn;
	}

	@SerializedName("PartitionColumn")
	@FieldName("PartitionColumn")
	private int PartitionColumn;
	@Override
	public
	UUID getLeavePeriodId()
	{
		return LeavePeriodId;
	}
	@SerializedName("LeavePeriodId")
	@FieldName("LeavePeriodId")
	private UUID LeavePeriodId;

	@Override
	public
	int getCompanyId() {
		return CompanyId;
	}

	@SerializedName("CompanyId")
	@FieldName("CompanyId")
	private int CompanyId;

	@Override
	public
	int getElementExistId1() {
		return ElementExistId1;
	}
	@SerializedName("ElementExistId1")
	@FieldName("ElementExistId1")
	private int ElementExistId1;

	@Override
	public
	int getElementExistId1_PopupId() {
		return ElementExistId1_PopupId;
	}

	@SerializedName("ElementExistId1_PopupId")
	@FieldName("ElementExistId1_PopupId")
	private int ElementExistId1_PopupId;

	@Override
	public
	int getElementExistId2() {
		return ElementExistId2;
	}

	@SerializedName("ElementExistId2")
	@FieldName("ElementExistId2")
	private int ElementExistId2;
	@Override
	public
	int getElementExistId2_PopupId() {
		return ElementExistId2_PopupId;
	}
	@SerializedName("ElementExistId2_PopupId")
	@FieldName("ElementExistId2_PopupId")
	private int ElementExistId2_PopupId;


	@Override
	public
	int getElementExistId3() {
		return ElementExistId3;
	}

	@SerializedName("ElementExistId3")
	@FieldName("ElementExistId3")
	private int ElementExistId3;
	@Override
	public
	int getElementExistId3_PopupId() {
		return ElementExistId3_PopupId;
	}
	@SerializedName("ElementExistId3_PopupId")
	@FieldName("ElementExistId3_PopupId")
	private int ElementExistId3_PopupId;


	@Override
	public
	int getElementExistId4() {
		return ElementExistId4;
	}

	@SerializedName("ElementExistId4")
	@FieldName("ElementExistId4")
	private int ElementExistId4;

	@Override
	public
	int getElementExistId4_PopupId() {
		return ElementExistId4_PopupId;
	}

	@SerializedName("ElementExistId4_PopupId")
	@FieldName("ElementExistId4_PopupId")
	private int ElementExistId4_PopupId;


	@Override
	public
	int getElementExistId5() {
		return ElementExistId5;
	}

	@SerializedName("ElementExistId5")
	@FieldName("ElementExistId5")
	private int ElementExistId5;

	@Override
	public
	int getElementExistId5_PopupId() {
		return ElementExistId5_PopupId;
	}

	@SerializedName("ElementExistId5_PopupId")
	@FieldName("ElementExistId5_PopupId")
	private int ElementExistId5_PopupId;


	@Override
	public
	int getElementExistId6() {
		return ElementExistId6;
	}

	@SerializedName("ElementExistId6")
	@FieldName("ElementExistId6")
	private int ElementExistId6;

	@Override
	public
	int getElementExistId6_PopupId() {
		return ElementExistId6_PopupId;
	}

	@SerializedName("ElementExistId6_PopupId")
	@FieldName("ElementExistId6_PopupId")
	private int ElementExistId6_PopupId;


	@Override
	public
	int getElementExistId7() {
		return ElementExistId7;
	}

	@SerializedName("ElementExistId7")
	@FieldName("ElementExistId7")
	private int ElementExistId7;

	@Override
	public
	int getElementExistId7_PopupId() {
		return ElementExistId7_PopupId;
	}

	@SerializedName("ElementExistId7_PopupId")
	@FieldName("ElementExistId7_PopupId")
	private int ElementExistId7_PopupId;


	@Override
	public
	int getElementExistId8() {
		return ElementExistId8;
	}

	@SerializedName("ElementExistId8")
	@FieldName("ElementExistId8")
	private int ElementExistId8;

	@Override
	public
	int getElementExistId8_PopupId() {
		return ElementExistId8_PopupId;
	}

	@SerializedName("ElementExistId8_PopupId")
	@FieldName("ElementExistId8_PopupId")
	private int ElementExistId8_PopupId;


	@Override
	public
	int getElementExistId9() {
		return ElementExistId9;
	}

	@SerializedName("ElementExistId9")
	@FieldName("ElementExistId9")
	private int ElementExistId9;

	@Override
	public
	int getElementExistId9_PopupId() {
		return ElementExistId9_PopupId;
	}

	@SerializedName("ElementExistId9_PopupId")
	@FieldName("ElementExistId9_PopupId")
	private int ElementExistId9_PopupId;


	@Override
	public
	int getElementExistId10() {
		return ElementExistId10;
	}

	@SerializedName("ElementExistId10")
	@FieldName("ElementExistId10")
	private int ElementExistId10;

	@Override
	public
	int getElementExistId10_PopupId() {
		return ElementExistId10_PopupId;
	}

	@SerializedName("ElementExistId10_PopupId")
	@FieldName("ElementExistId10_PopupId")
	private int ElementExistId10_PopupId;



	@Override
	public
	UUID getAttendanceSettingId()
	{
		return AttendanceSettingId;
	}

	@FieldName("AttendanceSettingId")
	@SerializedName("AttendanceSettingId")
	private UUID AttendanceSettingId;

	@Override
	public UUID getWorkdayBusinessSettingId()
	{
		return WorkdayBusinessSettingId;
	}

	@FieldName("WorkdayBusinessSettingId")
	@SerializedName("WorkdayBusinessSettingId")
	private UUID WorkdayBusinessSettingId;

	@Override
	public UUID getHolidayBusinessSettingId()
	{
		return HolidayBusinessSettingId;
	}

	@FieldName("HolidayBusinessSettingId")
	@SerializedName("HolidayBusinessSettingId")
	private UUID HolidayBusinessSettingId;

	@Override
	public UUID getWeekoffBusinessSettingId()
	{
		return WeekoffBusinessSettingId;
	}

	@FieldName("WeekoffBusinessSettingId")
	@SerializedName("WeekoffBusinessSettingId")
	private UUID WeekoffBusinessSettingId;

	@Override
	public UUID getHolidayMasterId()
	{
		return HolidayMasterId;
	}

	@FieldName("HolidayMasterId")
	@SerializedName("HolidayMasterId")
	private UUID HolidayMasterId;

	@Override
	public UUID getShiftRuleId()
	{
		return ShiftRuleId;
	}

	@FieldName("ShiftRuleId")
	@SerializedName("ShiftRuleId")
	private UUID ShiftRuleId;

	@Override
	public UUID getWeekOffRuleId()
	{
		return WeekOffRuleId;
	}

	@FieldName("WeekOffRuleId")
	@SerializedName("WeekOffRuleId")
	private UUID WeekOffRuleId;

	@Override
	public Date getAttendanceDate()
	{
		return AttendanceDate;
	}

	/**
	 * The day this record covers; getHeader, getBody and getFooter all compare it with today.
	 * getFooter's isToday uses Date.equals, so it matches only when this value equals
	 * DateTimeHelper.getTodayDate() to the millisecond.
	 */
	@FieldName("AttendanceDate")
	@SerializedName("AttendanceDate")
	private Date AttendanceDate;

	@Override
	public Date getAttendanceMonth()
	{
		return AttendanceMonth;
	}

	@FieldName("AttendanceMonth")
	@SerializedName("AttendanceMonth")
	private Date AttendanceMonth;

	@Override
	public int getAttendanceStartDate()
	{
		return AttendanceStartDate;
	}

	@FieldName("AttendanceStartDate")
	@SerializedName("AttendanceStartDate")
	private int AttendanceStartDate;

	@Override
	public Date getWeekStartDate()
	{
		return WeekStartDate;
	}

	@FieldName("WeekStartDate")
	@SerializedName("WeekStartDate")
	private Date WeekStartDate;

	@Override
	public Date getMonthStartDate()
	{
		return MonthStartDate;
	}

	@FieldName("MonthStartDate")
	@SerializedName("MonthStartDate")
	private Date MonthStartDate;

	@Override
	public Date getQuaterStartDate()
	{
		return QuaterStartDate;
	}

	@FieldName("QuaterStartDate")
	@SerializedName("QuaterStartDate")
	private Date QuaterStartDate;

	@Override
	public Date getHalfYearStartDate()
	{
		return HalfYearStartDate;
	}

	@FieldName("HalfYearStartDate")
	@SerializedName("HalfYearStartDate")
	private Date HalfYearStartDate;

	@Override
	public Date getLeavePeriodStartDate()
	{
		return LeavePeriodStartDate;
	}

	@FieldName("LeavePeriodStartDate")
	@SerializedName("LeavePeriodStartDate")
	private Date LeavePeriodStartDate;

	@Override
	public int getWeekId()
	{
		return WeekId;
	}

	@FieldName("WeekId")
	@SerializedName("WeekId")
	private int WeekId;

	@Override
	public int getWeekDayId()
	{
		return WeekDayId;
	}

	@FieldName("WeekDayId")
	@SerializedName("WeekDayId")
	private int WeekDayId;

	@Override
	public int getSessionId()
	{
		return SessionId;
	}

	@FieldName("SessionId")
	@SerializedName("SessionId")
	private int SessionId;

	@Override
	public String getHolidayName()
	{
		return HolidayName;
	}

	@FieldName("HolidayName")
	@SerializedName("HolidayName")
	private String HolidayName;

	@Override
	public UUID getShiftId()
	{
		return ShiftId;
	}

	@FieldName("ShiftId")
	@SerializedName("ShiftId")
	private UUID ShiftId;

	@Override
	public Date getShiftPunchIn()
	{
		return ShiftPunchIn;
	}

	@FieldName("ShiftPunchIn")
	@SerializedName("ShiftPunchIn")
	private Date ShiftPunchIn;

	@Override
	public Date getShiftPunchOut()
	{
		return ShiftPunchOut;
	}

	@FieldName("ShiftPunchOut")
	@SerializedName("ShiftPunchOut")
	private Date ShiftPunchOut;

	@Override
	public Date getShiftStart()
	{
		return ShiftStart;
	}

	@FieldName("ShiftStart")
	@SerializedName("ShiftStart")
	private Date ShiftStart;

	@Override
	public Date getShiftFHEnd()
	{
		return ShiftFHEnd;
	}

	@FieldName("ShiftFHEnd")
	@SerializedName("ShiftFHEnd")
	private Date ShiftFHEnd;

	@Override
	public Date getShiftSHStart()
	{
		return ShiftSHStart;
	}

	@FieldName("ShiftSHStart")
	@SerializedName("ShiftSHStart")
	private Date ShiftSHStart;

	@Override
	public Date getShiftEnd()
	{
		return ShiftEnd;
	}

	@FieldName("ShiftEnd")
	@SerializedName("ShiftEnd")
	private Date ShiftEnd;

	@Override
	public int getShiftWorkHourMins()
	{
		return ShiftWorkHourMins;
	}

	@FieldName("ShiftWorkHourMins")
	@SerializedName("ShiftWorkHourMins")
	private int ShiftWorkHourMins;

	@Override
	public Date getRequiredPunchIn()
	{
		return RequiredPunchIn;
	}

	@FieldName("RequiredPunchIn")
	@SerializedName("RequiredPunchIn")
	private Date RequiredPunchIn;

	@Override
	public Date getRequiredPunchOut()
	{
		return RequiredPunchOut;
	}

	@FieldName("RequiredPunchOut")
	@SerializedName("RequiredPunchOut")
	private Date RequiredPunchOut;

	@Override
	public int getShiftBreakCutOffMins()
	{
		return ShiftBreakCutOffMins;
	}

	@FieldName("ShiftBreakCutOffMins")
	@SerializedName("ShiftBreakCutOffMins")
	private int ShiftBreakCutOffMins;

	@Override
	public int getFlexiType()
	{
		return FlexiType;
	}

	@FieldName("FlexiType")
	@SerializedName("FlexiType")
	private int FlexiType;

	@Override
	public int getInGraceTimeMins()
	{
		return InGraceTimeMins;
	}

	@FieldName("InGraceTimeMins")
	@SerializedName("InGraceTimeMins")
	private int InGraceTimeMins;

	@Override
	public int getOutGraceTimeMins()
	{
		return OutGraceTimeMins;
	}

	@FieldName("OutGraceTimeMins")
	@SerializedName("OutGraceTimeMins")
	private int OutGraceTimeMins;

	@Override
	public Boolean getLateFromGraceTime()
	{
		return LateFromGraceTime;
	}

	/**
	 * Boxed Boolean, like every flag here declared as Boolean rather than boolean. It stays null
	 * when nothing sets it, and unboxing a null in a condition throws NullPointerException, so
	 * check for null before use.
	 */
	@FieldName("LateFromGraceTime")
	@SerializedName("LateFromGraceTime")
	private Boolean LateFromGraceTime;

	@Override
	public Boolean getEarlyGoingFromGraceTime()
	{
		return EarlyGoingFromGraceTime;
	}

	@FieldName("EarlyGoingFromGraceTime")
	@SerializedName("EarlyGoingFromGraceTime")
	private Boolean EarlyGoingFromGraceTime;

	@Override
	public int getBreakCutOffMins()
	{
		return BreakCutOffMins;
	}

	@FieldName("BreakCutOffMins")
	@SerializedName("BreakCutOffMins")
	private int BreakCutOffMins;

	@Override
	public Boolean getShiftBreakAsBreak()
	{
		return ShiftBreakAsBreak;
	}

	@FieldName("ShiftBreakAsBreak")
	@SerializedName("ShiftBreakAsBreak")
	private Boolean ShiftBreakAsBreak;

	@Override
	public int getShortfallCutOffMins()
	{
		return ShortfallCutOffMins;
	}

	@FieldName("ShortfallCutOffMins")
	@SerializedName("ShortfallCutOffMins")
	private int ShortfallCutOffMins;

	@Override
	public Boolean getEarlyGoingAsShortfall()
	{
		return EarlyGoingAsShortfall;
	}

	@FieldName("EarlyGoingAsShortfall")
	@SerializedName("EarlyGoingAsShortfall")
	private Boolean EarlyGoingAsShortfall;

	@Override
	public Boolean getLateAsShortfall()
	{
		return LateAsShortfall;
	}

	@FieldName("LateAsShortfall")
	@SerializedName("LateAsShortfall")
	private Boolean LateAsShortfall;

	@Override
	public Boolean getExcessBreakAsShortfall()
	{
		return ExcessBreakAsShortfall;
	}

	@FieldName("ExcessBreakAsShortfall")
	@SerializedName("ExcessBreakAsShortfall")
	private Boolean ExcessBreakAsShortfall;

	@Override
	public int getLateMins()
	{
		return LateMins;
	}

	/**
	 * getFooter reads this: a nonzero value adds the late line when the calendar settings contain
	 * "late".
	 */
	@FieldName("LateMins")
	@SerializedName("LateMins")
	private int LateMins;

	@Override
	public Date getLateStart()
	{
		return LateStart;
	}

	@FieldName("LateStart")
	@SerializedName("LateStart")
	private Date LateStart;

	@Override
	public Date getLateEnd()
	{
		return LateEnd;
	}

	@FieldName("LateEnd")
	@SerializedName("LateEnd")
	private Date LateEnd;

	@Override
	public int getEarlyComingMins()
	{
		return EarlyComingMins;
	}

	@FieldName("EarlyComingMins")
	@SerializedName("EarlyComingMins")
	private int EarlyComingMins;

	@Override
	public Date getEarlyComingStart()
	{
		return EarlyComingStart;
	}

	@FieldName("EarlyComingStart")
	@SerializedName("EarlyComingStart")
	private Date EarlyComingStart;

	@Override
	public Date getEarlyComingEnd()
	{
		return EarlyComingEnd;
	}

	@FieldName("EarlyComingEnd")
	@SerializedName("EarlyComingEnd")
	private Date EarlyComingEnd;

	@Override
	public int getEarlyGoingMins()
	{
		return EarlyGoingMins;
	}

	@FieldName("EarlyGoingMins")
	@SerializedName("EarlyGoingMins")
	private int EarlyGoingMins;

	@Override
	public Date getEarlyGoingStart()
	{
		return EarlyGoingStart;
	}

	@FieldName("EarlyGoingStart")
	@SerializedName("EarlyGoingStart")
	private Date EarlyGoingStart;

	@Override
	public Date getEarlyGoingEnd()
	{
		return EarlyGoingEnd;
	}

	@FieldName("EarlyGoingEnd")
	@SerializedName("EarlyGoingEnd")
	private Date EarlyGoingEnd;

	@Override
	public int getExcessStayMins()
	{
		return ExcessStayMins;
	}

	/**
	 * getBody shows this value only when it is nonzero and the calendar settings contain
	 * "excessStay".
	 */
	@FieldName("ExcessStayMins")
	@SerializedName("ExcessStayMins")
	private int ExcessStayMins;

	@Override
	public Date getExcessStayStart()
	{
		return ExcessStayStart;
	}

	@FieldName("ExcessStayStart")
	@SerializedName("ExcessStayStart")
	private Date ExcessStayStart;

	@Override
	public Date getExcessStayEnd()
	{
		return ExcessStayEnd;
	}

	@FieldName("ExcessStayEnd")
	@SerializedName("ExcessStayEnd")
	private Date ExcessStayEnd;

	@Override
	public int getTotalBreakMins()
	{
		return TotalBreakMins;
	}

	@FieldName("TotalBreakMins")
	@SerializedName("TotalBreakMins")
	private int TotalBreakMins;

	@Override
	public int getShiftBreakMins()
	{
		return ShiftBreakMins;
	}

	@FieldName("ShiftBreakMins")
	@SerializedName("ShiftBreakMins")
	private int ShiftBreakMins;

	@Override
	public int getExcessBreakMins()
	{
		return ExcessBreakMins;
	}

	/**
	 * getBody shows this value only when it is nonzero and the calendar settings contain
	 * "excessbreak", spelled with a lowercase b.
	 */
	@FieldName("ExcessBreakMins")
	@SerializedName("ExcessBreakMins")
	private int ExcessBreakMins;

	@Override
	public int getShortfallMins()
	{
		return ShortfallMins;
	}

	@FieldName("ShortfallMins")
	@SerializedName("ShortfallMins")
	private int ShortfallMins;

	@Override
	public int getEffectiveHoursMins()
	{
		return EffectiveHoursMins;
	}

	@FieldName("EffectiveHoursMins")
	@SerializedName("EffectiveHoursMins")
	private int EffectiveHoursMins;

	@Override
	public int getUnauthorizedMins()
	{
		return UnauthorizedMins;
	}

	@FieldName("UnauthorizedMins")
	@SerializedName("UnauthorizedMins")
	private int UnauthorizedMins;

	@FieldName("UnauthorizedDays")
	@SerializedName("UnauthorizedDays")
	private Float UnauthorizedDays;

	@Override
	public int getOverTimeMins()
	{
		return OverTimeMins;
	}

	@FieldName("OverTimeMins")
	@SerializedName("OverTimeMins")
	private int OverTimeMins;

	@Override
	public boolean isWeekOff()
	{
		return IsWeekOff;
	}

	@FieldName("IsWeekOff")
	@SerializedName("IsWeekOff")
	private boolean IsWeekOff;

	@Override
	public boolean isHoliday()
	{
		return IsHoliday;
	}

	@FieldName("IsHoliday")
	@SerializedName("IsHoliday")
	private boolean IsHoliday;

	@Override
	public boolean isUnswipe()
	{
		return IsUnswipe;
	}

	@FieldName("IsUnswipe")
	@SerializedName("IsUnswipe")
	private boolean IsUnswipe;

	@Override
	public Date getFirstInPunch()
	{
		return FirstInPunch;
	}

	@FieldName("FirstInPunch")
	@SerializedName("FirstInPunch")
	private Date FirstInPunch;

	@Override
	public Date getLastOutPunch()
	{
		return LastOutPunch;
	}

	@FieldName("LastOutPunch")
	@SerializedName("LastOutPunch")
	private Date LastOutPunch;

	@Override
	public Date getLastPunch()
	{
		return LastPunch;
	}

	/**
	 * getBody compares this by value with FirstInPunch and LastOutPunch to decide whether it is a
	 * separate odd punch.
	 */
	@FieldName("LastPunch")
	@SerializedName("LastPunch")
	private Date LastPunch;



	@Override
	public boolean getIsPresentFH() {
		return IsPresentFH;
	}

	/**
	 * Primitive field, so this flag reads false when neither the JSON nor the row sets it.
	 */
	@FieldName("IsPresentFH")
	@SerializedName("IsPresentFH")
	private boolean IsPresentFH;


	@Override
	public boolean getIsPresentSH() {
		return IsPresentSH;
	}

	@FieldName("IsPresentSH")
	@SerializedName("IsPresentSH")
	private boolean IsPresentSH;


	@Override
	public boolean isLeaveFH()
	{
		return IsLeaveFH;
	}

	@FieldName("IsLeaveFH")
	@SerializedName("IsLeaveFH")
	private boolean IsLeaveFH;

	@Override
	public boolean isLeaveSH()
	{
		return IsLeaveSH;
	}

	@FieldName("IsLeaveSH")
	@SerializedName("IsLeaveSH")
	private boolean IsLeaveSH;

	@Override
	public boolean isHasPermission()
	{
		return HasPermission;
	}

	@FieldName("HasPermission")
	@SerializedName("HasPermission")
	private boolean HasPermission;

	@Override
	public boolean isSinglePunch()
	{
		return SinglePunch;
	}

	/**
	 * getBody shows the odd-punch row when this is set and LastPunch exists. getFooter calls it an
	 * odd punch for days before today and a single punch otherwise.
	 */
	@FieldName("SinglePunch")
	@SerializedName("SinglePunch")
	private boolean SinglePunch;

	@Override
	public boolean isNoOutPunch()
	{
		return NoOutPunch;
	}

	@FieldName("NoOutPunch")
	@SerializedName("NoOutPunch")
	private boolean NoOutPunch;

	@Override
	public boolean isNeedRegularize()
	{
		return NeedRegularize;
	}

	@FieldName("NeedRegularize")
	@SerializedName("NeedRegularize")
	private boolean NeedRegularize;

	@Override
	public boolean isValidationCompleted()
	{
		return ValidationCompleted;
	}

	@FieldName("ValidationCompleted")
	@SerializedName("ValidationCompleted")
	private boolean ValidationCompleted;

	@Override
	public String getXmlData()
	{
		return XmlData;
	}

	@FieldName("XmlData")
	@SerializedName("XmlData")
	private String XmlData;



	@Override
	public Date getInvalidateDate()
	{
		return InvalidateDate;
	}

	@FieldName("InvalidateDate")
	@SerializedName("InvalidateDate")
	private Date InvalidateDate;



	@Override
	public boolean isInvalidateData()
	{
		return InvalidateData;
	}

	@FieldName("InvalidateData")
	@SerializedName("InvalidateData")
	private boolean InvalidateData;

	@Override
	public Date getCreatedDate()
	{
		return CreatedDate;
	}

	@FieldName("CreatedDate")
	@SerializedName("CreatedDate")
	private Date CreatedDate;

	@Override
	public Boolean getEarlyComingConsiderAsOT()
	{
		return EarlyComingConsiderAsOT;
	}

	@FieldName("EarlyComingConsiderAsOT")
	@SerializedName("EarlyComingConsiderAsOT")
	private Boolean EarlyComingConsiderAsOT;

	@Override
	public Boolean getExcessStayConsiderAsOT()
	{
		return ExcessStayConsiderAsOT;
	}

	@FieldName("ExcessStayConsiderAsOT")
	@SerializedName("ExcessStayConsiderAsOT")
	private Boolean ExcessStayConsiderAsOT;

	@Override
	public Boolean getWorkingHoursInLeaveConsiderAsOT()
	{
		return WorkingHoursInLeaveConsiderAsOT;
	}

	@FieldName("WorkingHoursInLeaveConsiderAsOT")
	@SerializedName("WorkingHoursInLeaveConsiderAsOT")
	private Boolean WorkingHoursInLeaveConsiderAsOT;

	@Override
	public Boolean getLateEarlyGoingAdjustWithOT()
	{
		return LateEarlyGoingAdjustWithOT;
	}

	@FieldName("LateEarlyGoingAdjustWithOT")
	@SerializedName("LateEarlyGoingAdjustWithOT")
	private Boolean LateEarlyGoingAdjustWithOT;

	@Override
	public int getMinOTMins()
	{
		return MinOTMins;
	}

	@FieldName("MinOTMins")
	@SerializedName("MinOTMins")
	private int MinOTMins;

	@Override
	public int getMaxOTMins()
	{
		return MaxOTMins;
	}

	@FieldName("MaxOTMins")
	@SerializedName("MaxOTMins")
	private int MaxOTMins;

	@Override
	public int getCalcOTFromShiftEndMins()
	{
		return CalcOTFromShiftEndMins;
	}

	@FieldName("CalcOTFromShiftEndMins")
	@SerializedName("CalcOTFromShiftEndMins")
	private int CalcOTFromShiftEndMins;

	@Override
	public int getOT_RoundOff()
	{
		return OT_RoundOff;
	}

	@FieldName("OT_RoundOff")
	@SerializedName("OT_RoundOff")
	private int OT_RoundOff;

	@Override
	public int getOT_RoundOffMins()
	{
		return OT_RoundOffMins;
	}

	@FieldName("OT_RoundOffMins")
	@SerializedName("OT_RoundOffMins")
	private int OT_RoundOffMins;

	@Override
	public Boolean getWorkingHoursConsiderAsOT()
	{
		return WorkingHoursConsiderAsOT;
	}

	@FieldName("WorkingHoursConsiderAsOT")
	@SerializedName("WorkingHoursConsiderAsOT")
	private Boolean WorkingHoursConsiderAsOT;

	@Override
	public UUID getLeavePeriodRuleId()
	{
		return LeavePeriodRuleId;
	}

	@FieldName("LeavePeriodRuleId")
	@SerializedName("LeavePeriodRuleId")
	private UUID LeavePeriodRuleId;

	@Override
	public String getValidationGroupingId()
	{
		return ValidationGroupingId;
	}

	@FieldName("ValidationGroupingId")
	@SerializedName("ValidationGroupingId")
	private String ValidationGroupingId;

	@Override
	public String getValidationActionItemId()
	{
		return ValidationActionItemId;
	}

	@FieldName("ValidationActionItemId")
	@SerializedName("ValidationActionItemId")
	private String ValidationActionItemId;

	@Override
	public int getFlexiShiftOffset()
	{
		return FlexiShiftOffset;
	}

	@FieldName("FlexiShiftOffset")
	@SerializedName("FlexiShiftOffset")
	private int FlexiShiftOffset;

	@Override
	public Boolean getValidating()
	{
		return Validating;
	}

	@FieldName("Validating")
	@SerializedName("Validating")
	private Boolean Validating;

	@Override
	public UUID getValidationTaskId()
	{
		return ValidationTaskId;
	}

	@FieldName("ValidationTaskId")
	@SerializedName("ValidationTaskId")
	private UUID ValidationTaskId;

	@Override
	public Date getMonthEndDate()
	{
		return MonthEndDate;
	}

	@FieldName("MonthEndDate")
	@SerializedName("MonthEndDate")
	private Date MonthEndDate;

	@Override
	public Date getQuaterEndDate()
	{
		return QuaterEndDate;
	}

	@FieldName("QuaterEndDate")
	@SerializedName("QuaterEndDate")
	private Date QuaterEndDate;

	@Override
	public Date getHalfYearEndDate()
	{
		return HalfYearEndDate;
	}

	@FieldName("HalfYearEndDate")
	@SerializedName("HalfYearEndDate")
	private Date HalfYearEndDate;

	@Override
	public Date getLeavePeriodEndDate()
	{
		return LeavePeriodEndDate;
	}

	@FieldName("LeavePeriodEndDate")
	@SerializedName("LeavePeriodEndDate")
	private Date LeavePeriodEndDate;

	/**
	 * The Boolean result is boxed from a primitive field, so unlike getLateFromGraceTime it is
	 * never null.
	 */
	@Override
	public Boolean getIsAbsentFH() {
		return IsAbsentFH;
	}

	@FieldName("IsAbsentFH")
	@SerializedName("IsAbsentFH")
	private boolean IsAbsentFH;

	@Override
	public Boolean getIsAbsentSH() {
		return IsAbsentSH;
	}

	@FieldName("IsAbsentSH")
	@SerializedName("IsAbsentSH")
	private boolean IsAbsentSH;


	@FieldName("AssociateId")
	@SerializedName("AssociateId")
	@FieldVersion(version = 44)
	private int AssociateId;

	@Override
	public int getAssociateId() {
		return AssociateId;
	}

	public void setAssociateId(int associateId) {
		AssociateId = associateId;
	}



	@FieldName("ValidationDatas")
	@SerializedName("ValidationDatas")
	@FieldVersion(version = 30)
	private String ValidationDatas;

	/**
	 * Raw JSON for the break entries, which getBreakData parses on first use. InOutDatas,
	 * MergedInOutData and OverTimes below follow the same pattern with their own getters.
	 */
	@FieldName("BreakDatas")
	@SerializedName("BreakDatas")
	private String BreakDatas;


	@FieldName("InOutDatas")
	@SerializedName("InOutDatas")
	private String InOutDatas;

	@FieldName("MergedInOutData")
	@SerializedName("MergedInOutData")
	private String MergedInOutData;

	@FieldName("OverTimes")
	@SerializedName("OverTimes")
	private String OverTimes;


	@FieldName("ModifiedDate")
	@SerializedName("ModifiedDate")
	private Date ModifiedDate;



	@NonDatabaseField
	private List<ApiInOutData> _InOutData;
	@NonDatabaseField
	private List<ApiBreakData> _BreakData;
	@NonDatabaseField
	private List<ApiOverTimes> _OverTimes;
	@NonDatabaseField
	private List<ApiMergedInOutData> _MergedInOutData;

	/**
	 * Returns "Today" when the date part of AttendanceDate has the same millisecond value as
	 * today's date. Otherwise it returns the MMM_DD_YYYY form, and it returns an empty string when
	 * there is no date.
	 */
	@Override
	public String getHeader(Context context)
	{
		if (this.getAttendanceDate() != null)
		{
			if (DateTimeHelper.getDatePart(getAttendanceDate()).getTime() == DateTimeHelper.getTodayDate().getTime())
			{
				return "Today";
			}
			else
			{
				return DateTimeHelper.MMM_DD_YYYY.format(getAttendanceDate());
			}
		}
		return "";
	}

	@Override
	public String getSubHeader()
	{
		return "";
	}


	@Override
	public View getBody(Activity activity, LayoutInflater inflator, ViewGroup container, CardDismissal CardDismisal)
	{


		// Inflating with a non-null root and no attach flag attaches the layout to container and
		// returns container itself. So rootView, and every lookup below, refers to the container.
		View rootView = inflator.inflate(R.layout.dashboard_aggregate_body, container);
		TextView textInpunch = rootView.findViewById(R.id.textInpunch);
		TextView textOutPunch = rootView.findViewById(R.id.textOutPunch);
		TextView textOddpunch = rootView.findViewById(R.id.textOddpunch);
		TextView textExStay = rootView.findViewById(R.id.textExStay);
		TextView textExBreak = rootView.findViewById(R.id.textExBreak);
		TextView textShiftStart = rootView.findViewById(R.id.textShiftStart);
		TextView textShiftEnd = rootView.findViewById(R.id.textShiftEnd);


		View punchLayout = rootView.findViewById(R.id.punchLayout);
		View oddpunchLayout = rootView.findViewById(R.id.oddPunchLayout);
		View exStayLayout = rootView.findViewById(R.id.excessStayLayout);
		View exBreakLayout = rootView.findViewById(R.id.excessBreakLayout);
		View shiftlayout = rootView.findViewById(R.id.shiftLayout);

		// Counts the sections switched to VISIBLE. Only whether the count stays at zero matters,
		// so the odd-punch row being counted by two checks makes no difference.
		int visibleItemCount = 0;

		AppCompatTextView tvheader = ((AppCompatTextView) rootView.findViewById(R.id.tvHeader));
		AppCompatTextView tvsubheader = ((AppCompatTextView) rootView.findViewById(R.id.tvSubheader));
		AppCompatImageButton mailBtn = rootView.findViewById(R.id.mailBtn);

		// Same rule as getHeader; with no date, the header keeps whatever text the layout gives
		// it.
		if (this.getAttendanceDate() != null)
		{
			if (DateTimeHelper.getDatePart(getAttendanceDate()).getTime() == DateTimeHelper.getTodayDate().getTime())
			{
				tvheader.setText("Today");
			}
			else
			{
				tvheader.setText(DateTimeHelper.MMM_DD_YYYY.format(getAttendanceDate()));
			}
		}
		// The punch section appears if either end exists. Only the side that is present gets its
		// label filled and shown, formatted in 12-hour form and upper-cased.
		if (getFirstInPunch() != null || getLastOutPunch() != null)
		{
			visibleItemCount++;
			punchLayout.setVisibility(View.VISIBLE);

			if (getFirstInPunch() != null)
			{
				textInpunch.setText(DateTimeHelper.HH_MM_12_HOURS.format(getFirstInPunch()).toUpperCase());
				textInpunch.setVisibility(View.VISIBLE);
			}
			if (getLastOutPunch() != null)
			{
				textOutPunch.setText(DateTimeHelper.HH_MM_12_HOURS.format(getLastOutPunch()).toUpperCase());
				textOutPunch.setVisibility(View.VISIBLE);
			}


		}
		// Both this check and the next one can fill the odd-punch row. They write the same text,
		// so the second one simply sets an identical value.
		if (isSinglePunch() && getLastPunch() != null)
		{
			visibleItemCount++;
			textOddpunch.setText(DateTimeHelper.HH_MM_12_HOURS.format(getLastPunch()).toUpperCase());
			oddpunchLayout.setVisibility(View.VISIBLE);
		}
		if (getLastPunch() != null)
		{
			// Date.equals(null) is false, so a missing in or out punch never hides the row. For
			// example, an in punch at 09:00, no out punch and a last punch at 13:00 shows 01:00 PM
			// here. A last punch equal to the 09:00 in punch shows nothing.
			if
			(!getLastPunch().equals(getFirstInPunch()) && !getLastPunch().equals(getLastOutPunch()))
			{
				visibleItemCount++;
				textOddpunch.setText(DateTimeHelper.HH_MM_12_HOURS.format(getLastPunch()).toUpperCase());
				oddpunchLayout.setVisibility(View.VISIBLE);
			}
		}


		// Shift times follow the same either-end rule as the punch section above.
		if (getShiftStart() != null || getShiftEnd() != null)
		{
			visibleItemCount++;
			shiftlayout.setVisibility(View.VISIBLE);

			if (getShiftStart() != null)
			{
				textShiftStart.setText(DateTimeHelper.HH_MM_12_HOURS.format(getShiftStart()).toUpperCase());
				textShiftStart.setVisibility(View.VISIBLE);
			}
			if (getShiftEnd() != null)
			{
				textShiftEnd.setText(DateTimeHelper.HH_MM_12_HOURS.format(getShiftEnd()).toUpperCase());
				textShiftEnd.setVisibility(View.VISIBLE);
			}

		}
		// The settings keys are matched exactly as written, "excessStay" here and "excessbreak"
		// below. The list comes from Utils.getCalendarSettings and is fetched again for each
		// check.
		if (getCalendarSettings(activity).contains("excessStay"))
		{
			// Zero minutes keeps the row hidden even when the setting is on.
			if (getExcessStayMins() != 0)
			{
				textExStay.setText(DateTimeHelper.formatHoursAndMinutes(getExcessStayMins()));
				exStayLayout.setVisibility(View.VISIBLE);
				visibleItemCount++;
			}

		}
		if (getCalendarSettings(activity).contains("excessbreak"))
		{
			if (getExcessBreakMins() != 0)
			{
				textExBreak.setText(DateTimeHelper.formatHoursAndMinutes(getExcessBreakMins()));
				exBreakLayout.setVisibility(View.VISIBLE);
				visibleItemCount++;
			}
		}

		// nothing to show: no card body
		if (visibleItemCount == 0)
			return null;


		return rootView;
	}

	@Override
	public View getFooter(Context to, ViewGroup parent)
	{
		// As in getBody, inflating with a parent attaches the footer to parent and returns parent.
		View rootView = LayoutInflater.from(to).inflate(R.layout.dashboard_footer, parent);
		TextView TvFooter = (TextView) rootView.findViewById(R.id.tvFooter);
		AppCompatImageView fwd = rootView.findViewById(R.id.forward);
		View footerLayout = rootView.findViewById(R.id.footer_layout);
		Date tomorrow = null;
		Date today = null;
		footerLayout.setVisibility(View.VISIBLE);

		try
		{
			today = DateTimeHelper.getTodayDate();
			tomorrow = DateTimeHelper.getTodayDate(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// A missing date counts as future, so the no-punch warning never fires for it. Future
		// means on or after tomorrow, so today is not future.
		boolean isFuture = getAttendanceDate() == null || !getAttendanceDate().before(tomorrow);
		// Date.equals compares milliseconds, so isToday holds only when AttendanceDate equals
		// today's date value exactly; a null date gives false.
		boolean isToday = today.equals(getAttendanceDate());
		// Like getHeader, the footer checks that getAttendanceDate is not null.
		boolean isPast = getAttendanceDate() != null && getAttendanceDate().before(today);

		// Collects HTML message lines. The order of the branches below decides which punch message
		// wins, and the late line is appended after it.
		StringBuilder expense01 = new StringBuilder();
		// Only one of the four punch messages is chosen. A day that is today or earlier with no
		// punches at all is checked first.
		if (getFirstInPunch() == null && getLastOutPunch() == null && !isFuture)
		{
			TvFooter.setTextColor(Color.RED);

			expense01.append("You have <b>no in punch & out punch</b>");
		}
		else if (isSinglePunch() && isPast)
		{
			// A single punch on a day before today is called an odd punch; on today or a later
			// day, the next branch calls it a single punch.
			expense01.append("You have <b>odd punch</b>");
		}
		else if (isSinglePunch())
		{
			expense01.append("You have <b>single punch</b>");
		}
		else if (getFirstInPunch() == null && isToday)
		{
			// Reached only when at least one punch exists, so this case is an out punch recorded
			// today with no in punch.
			expense01.append("You have <b>no in punch</b>");
		}
		// The late line does not depend on the punch messages. It is added whenever the "late"
		// setting is present and LateMins is nonzero.
		if (getCalendarSettings(to).contains("late"))
		{
			if (getLateMins() != 0)
			{
				// Puts a line break between the late line and any earlier message.
				if (expense01.toString().trim().length() > 0)
				{
					expense01.append("<br />");
				}

				TvFooter.setTextColor(to.getResources().getColor(R.color.red));
				expense01.append("You ");
				// Present tense for today, past tense for every other day, including future ones.
				if (isToday)
					expense01.append("are");
				else
					expense01.append("were");

				// For a past day with 15 late minutes and no other message, the text reads "You
				// were late by" followed by the formatted 15 minutes, in bold.
				expense01.append(" <b>late by " + DateTimeHelper.formatHoursAndMinutes(getLateMins()) + "</b>");
			}

		}


		// Any message turns the footer text red, replacing the Color.RED set earlier with the
		// R.color.red resource. With no message, the footer text is left unset by this method.
		if (expense01.length() != 0)
		{
			TvFooter.setText(Html.fromHtml(expense01.toString().trim()));
			TvFooter.setTextColor(to.getResources().getColor(R.color.red));
			footerLayout.setVisibility(View.VISIBLE);
		}


		// The forward arrow opens MyAttendanceReportFragment through the inherited showFragment,
		// under the title "My Reports".
		fwd.setOnClickListener((View v) ->
		{
			MyAttendanceReportFragment reportFragment = new MyAttendanceReportFragment();
			showFragment(to, reportFragment, "My Reports",true);
		});
		return rootView;
	}

	@Override
	public
	List<ApiInOutData> getInOutData()
	{
		// Parses InOutDatas once and caches the list, so later calls return the cached list
		// without reading the string again. If parsing throws, for example on malformed JSON, an
		// empty list is cached instead. The raw List cast is unchecked, so an element of another
		// type only shows up when a caller reads it as ApiInOutData.
		if (_InOutData == null)
		{
			try
			{
				_InOutData = (List) new JsonParser().getObject(InOutDatas);
			}
			catch (Exception e)
			{
				_InOutData = new ArrayList<>();
			}
		}

		return _InOutData;
	}

	@Override
	public
	List<ApiBreakData> getBreakData()
	{
		// Same lazy parse-and-cache as getInOutData, applied to BreakDatas.
		if (_BreakData == null)
		{
			try
			{
				_BreakData = (List) new JsonParser().getObject(BreakDatas);
			}
			catch (Exception e)
			{
				_BreakData = new ArrayList<>();
			}
		}
		return _BreakData;
	}

	@Override
	public
	List<ApiOverTimes> getOverTimeData()
	{
		// Same lazy parse-and-cache as getInOutData, applied to the OverTimes column.
		if (_OverTimes == null)
		{
			try
			{
				_OverTimes = (List) new JsonParser().getObject(OverTimes);
			}
			catch (Exception e)
			{
				_OverTimes = new ArrayList<>();
			}
		}
		return _OverTimes;
	}

	@Override
	public
	List<ApiMergedInOutData> getMergedInOutData()
	{
		// Same lazy parse-and-cache as getInOutData, applied to the MergedInOutData column.
		if (_MergedInOutData == null)
		{
			try
			{
				_MergedInOutData = (List) new JsonParser().getObject(MergedInOutData);
			}
			catch (Exception e)
			{
				_MergedInOutData = new ArrayList<>();
			}
		}
		return _MergedInOutData;
	}

	/**
	 * Fetches the settings list from Utils on every call, with no caching. getBody and getFooter
	 * use it to decide whether to show the excess stay, excess break and late lines.
	 */
	public List<String> getCalendarSettings(Context context) {
		return Utils.getCalendarSettings(context);
	}

	@Override
	public int getItemTypeId()
	{
		return 23;
	}

	@Override
	public int getViewId()
	{
		return 1;
	}

	/**
	 * Empty body: this card sends nothing by mail.
	 */
	@Override
	public void mailWish(Context context, CardDismissal cardDismisal)
	{
	}

	@Override
	public void onDismiss()
	{

	}

	/**
	 * Empty body: a tap on the card itself does nothing, and navigation happens only through the
	 * footer's forward arrow.
	 */
	@Override
	public void onClick(Context context)
	{

	}
}
