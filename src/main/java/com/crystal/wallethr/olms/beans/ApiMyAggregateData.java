/*
 * Holds one employee's attendance record for a single date: shift times, punches, late and
 * early-going spans, leave, on-duty and deviation flags, and the D_ status fields. The class
 * annotations map it to the MyAggregateData table, to Gson keys and to its web service method, and
 * each field repeats its name in FieldName and SerializedName. Derived queries such as
 * hasDeviation, getEffectiveHours and beforeToday read only these fields, and beforeToday keeps
 * its answer in a per-instance cache. As a dashboard card, getBody and getFooter inflate layouts
 * into the given parent and show or hide each section depending on which fields are non-null.
 * Static helpers work out a Monday-aligned date range around a month.
 */
package com.crystal.wallethr.olms.beans;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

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
import com.crystal.wallethr.olms.ui.fragments.my.MyReportFragment;
import com.crystal.wallethr.olms.web.OLMSApiAggregateDataWebService;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * The syncID reuses the $TYPE constant, so changing that constant also changes the id under which
 * this type is synced.
 */
@Sync(webService = OLMSApiAggregateDataWebService.class, syncID = ApiMyAggregateData.$TYPE, syncHelper = FromToDateSyncHelper.class, methodName = "SyncMyAggregateData", syncEvery = 0l, isSecure = true)
@Table(name = "MyAggregateData", dataSet = WalletDatabase.class, autoIncrementID = true, version = 1)
@com.crystal.wallethr.core.sync.annotation.Module(defaultSync = false, moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D")
public class ApiMyAggregateData extends AbstractDashboardCard implements IAggregateData {

    public static final String $TYPE = "ApiMyAggregateData";
    @IsID
    private int _id;

    @FieldName("Id")
    @IsSubID
    @SerializedName("Id")
    private UUID Id;

    /**
     * The day this record covers. beforeToday and getFooter call methods on it directly, so they
     * need it to be non-null; getSubHeader checks for null first.
     */
    @FieldName("Date")
    @SerializedName("Date")
    private Date Date;

    /**
     * A primitive int, so getEmployeeId's Integer result is autoboxed and never null; a value
     * missing from the JSON leaves it at 0.
     */
    @FieldName("EmployeeId")
    @SerializedName("EmployeeId")
    private int EmployeeId;

    @FieldName("EmployeeCode")
    @SerializedName("EmployeeCode")
    @FieldVersion(version = 6)
    private String EmployeeCode;

    @FieldName("EmployeeName")
    @SerializedName("EmployeeName")
    @FieldVersion(version = 6)
    private String EmployeeName;

    /**
     * A boxed Integer, unlike EmployeeId, so a missing shift stays null instead of becoming 0.
     */
    @FieldName("ShiftId")
    @SerializedName("ShiftId")
    private Integer ShiftId;

    @FieldName("ShiftShortName")
    @SerializedName("ShiftShortName")
    private String ShiftShortName;

    @FieldName("ShiftName")
    @SerializedName("ShiftName")
    private String ShiftName;

    /**
     * ShiftStart and ShiftEnd fill the shift row in getBody; when both are null that row stays
     * hidden.
     */
    @FieldName("ShiftStart")
    @SerializedName("ShiftStart")
    private Date ShiftStart;

    @FieldName("ShiftFHEnd")
    @SerializedName("ShiftFHEnd")
    private Date ShiftFHEnd;

    @FieldName("ShiftSHStart")
    @SerializedName("ShiftSHStart")
    private Date ShiftSHStart;

    @FieldName("ShiftEnd")
    @SerializedName("ShiftEnd")
    private Date ShiftEnd;

    @FieldName("ShiftPunchOut")
    @SerializedName("ShiftPunchOut")
    private Date ShiftPunchOut;

    @FieldName("ShiftPunchIn")
    @SerializedName("ShiftPunchIn")
    private Date ShiftPunchIn;

    @FieldName("FlexiType")
    @SerializedName("FlexiType")
    private String FlexiType;

    /**
     * ExcessStay and Late are held as Date values but printed with the 24-hour hours-and-minutes
     * formatter, in getBody and after "late by" in getFooter.
     */
    @FieldName("EarlyExcessStay")
    @SerializedName("EarlyExcessStay")
    private Date EarlyExcessStay;

    /**
     * Only the nullness of EarlyGoing is used here: any non-null value counts toward hasDeviation.
     */
    @FieldName("EarlyGoing")
    @SerializedName("EarlyGoing")
    private Date EarlyGoing;

    @FieldName("EarlyGoingStart")
    @SerializedName("EarlyGoingStart")
    private Date EarlyGoingStart;

    @FieldName("ExcessStay")
    @SerializedName("ExcessStay")
    private Date ExcessStay;

    /**
     * FirstInPunch, LastOutPunch and LastPunch drive the punch and odd-punch rows in getBody and
     * the punch messages in getFooter. A LastPunch equal to neither of the other two counts as an
     * odd punch.
     */
    @FieldName("FirstInPunch")
    @SerializedName("FirstInPunch")
    private Date FirstInPunch;

    @FieldName("GraceTimeEnd")
    @SerializedName("GraceTimeEnd")
    private Date GraceTimeEnd;

    @FieldName("GraceTimeStart")
    @SerializedName("GraceTimeStart")
    private Date GraceTimeStart;

    @FieldName("RequiredPunchOut")
    @SerializedName("RequiredPunchOut")
    private Date RequiredPunchOut;

    @FieldName("RequiredPunchIn")
    @SerializedName("RequiredPunchIn")
    private Date RequiredPunchIn;

    @FieldName("LastOutPunch")
    @SerializedName("LastOutPunch")
    private Date LastOutPunch;

    @FieldName("LastPunch")
    @SerializedName("LastPunch")
    private Date LastPunch;

    /**
     * A non-null Late is a deviation and always adds the "late by" line to the footer, whatever
     * punch message is chosen.
     */
    @FieldName("Late")
    @SerializedName("Late")
    private Date Late;

    @FieldName("LateStart")
    @SerializedName("LateStart")
    private Date LateStart;

    /**
     * Boolean flags use primitive fields, so a flag absent from the JSON reads as false.
     */
    @FieldName("LateFromGraceTime")
    @SerializedName("LateFromGraceTime")
    private boolean LateFromGraceTime;

    /**
     * When IsWeekOff or IsHoliday is true, hasDeviation returns false and getEffectiveHours
     * returns null, whatever else is set.
     */
    @FieldName("IsWeekOff")
    @SerializedName("IsWeekOff")
    private boolean IsWeekOff;

    /**
     * Read only by getEffectiveHours, where true suppresses the hours text.
     */
    @FieldName("IsUnSwipe")
    @SerializedName("IsUnSwipe")
    private boolean IsUnSwipe;

    @FieldName("IsHoliday")
    @SerializedName("IsHoliday")
    private boolean IsHoliday;

    @FieldName("HolidayDescription")
    @SerializedName("HolidayDescription")
    private String HolidayDescription;

    /**
     * Together with HasLeaveSH, this forms two derived checks: both true is a whole-day leave
     * (hasLeaveWholeDay), and either true is some leave (hasLeave).
     */
    @FieldName("HasLeaveFH")
    @SerializedName("HasLeaveFH")
    private boolean HasLeaveFH;

    @FieldName("HasLeaveSH")
    @SerializedName("HasLeaveSH")
    private boolean HasLeaveSH;

    @FieldName("HasPendingLeaveFH")
    @SerializedName("HasPendingLeaveFH")
    private boolean HasPendingLeaveFH;

    @FieldName("HasPendingLeaveSH")
    @SerializedName("HasPendingLeaveSH")
    private boolean HasPendingLeaveSH;

    @FieldName("HasOnDuty")
    @SerializedName("HasOnDuty")
    private boolean HasOnDuty;

    @FieldName("HasPendingOnDuty")
    @SerializedName("HasPendingOnDuty")
    private boolean HasPendingOnDuty;

    @FieldName("HasPermission")
    @SerializedName("HasPermission")
    private boolean HasPermission;

    @FieldName("HasPendingPermission")
    @SerializedName("HasPendingPermission")
    private boolean HasPendingPermission;

    @FieldName("EarlyFromGraceTime")
    @SerializedName("EarlyFromGraceTime")
    private boolean EarlyFromGraceTime;

    @FieldName("DualShift")
    @SerializedName("DualShift")
    private boolean DualShift;

    /**
     * One of the flags that makes hasDeviation true on a working day.
     */
    @FieldName("DualRecord")
    @SerializedName("DualRecord")
    private boolean DualRecord;

    /**
     * Counts as a deviation, and on a past day it selects the red "no in punch & out punch" footer
     * message ahead of every other punch message.
     */
    @FieldName("NoInOutPunch")
    @SerializedName("NoInOutPunch")
    private boolean NoInOutPunch;

    @FieldName("ShortFall")
    @SerializedName("ShortFall")
    private boolean ShortFall;

    /**
     * On a past day, this selects the "single punch" footer message when no-punch doesn't apply.
     * In getBody it is checked together with a non-null LastPunch.
     */
    @FieldName("SinglePunch")
    @SerializedName("SinglePunch")
    private boolean SinglePunch;

    @FieldName("ValidationCompleted")
    @SerializedName("ValidationCompleted")
    private boolean ValidationCompleted;

    @FieldName("ShortFallActive")
    @SerializedName("ShortFallActive")
    private boolean ShortFallActive;

    @FieldName("ShortFallCutOff")
    @SerializedName("ShortFallCutOff")
    private Date ShortFallCutOff;

    @FieldName("MinEffectiveHours")
    @SerializedName("MinEffectiveHours")
    private Date MinEffectiveHours;

    /**
     * The FS_ and SS_ groups repeat the shift, punch, required-punch, late, early-going and
     * excess-stay fields under two prefixes. getEffectiveHours returns null as soon as any of
     * their four ShiftPunchIn/ShiftPunchOut values is set.
     */
    @FieldName("FS_ShiftStart")
    @SerializedName("FS_ShiftStart")
    private Date FS_ShiftStart;

    @FieldName("FS_ShiftEnd")
    @SerializedName("FS_ShiftEnd")
    private Date FS_ShiftEnd;

    @FieldName("FS_ShiftPunchIn")
    @SerializedName("FS_ShiftPunchIn")
    private Date FS_ShiftPunchIn;

    @FieldName("FS_ShiftPunchOut")
    @SerializedName("FS_ShiftPunchOut")
    private Date FS_ShiftPunchOut;

    @FieldName("FS_RequiredPunchOut")
    @SerializedName("FS_RequiredPunchOut")
    private Date FS_RequiredPunchOut;

    @FieldName("FS_RequiredPunchIn")
    @SerializedName("FS_RequiredPunchIn")
    private Date FS_RequiredPunchIn;

    @FieldName("FS_EarlyGoing")
    @SerializedName("FS_EarlyGoing")
    private Date FS_EarlyGoing;

    @FieldName("FS_EarlyGoingStart")
    @SerializedName("FS_EarlyGoingStart")
    private Date FS_EarlyGoingStart;

    @FieldName("FS_EarlyGoingEnd")
    @SerializedName("FS_EarlyGoingEnd")
    private Date FS_EarlyGoingEnd;

    @FieldName("FS_EarlyExcessStay")
    @SerializedName("FS_EarlyExcessStay")
    private Date FS_EarlyExcessStay;

    @FieldName("FS_ExcessStay")
    @SerializedName("FS_ExcessStay")
    private Date FS_ExcessStay;

    @FieldName("FS_Late")
    @SerializedName("FS_Late")
    private Date FS_Late;

    @FieldName("FS_LateStart")
    @SerializedName("FS_LateStart")
    private Date FS_LateStart;

    @FieldName("FS_LateEnd")
    @SerializedName("FS_LateEnd")
    private Date FS_LateEnd;

    @FieldName("FS_FirstInPunch")
    @SerializedName("FS_FirstInPunch")
    private Date FS_FirstInPunch;

    @FieldName("FS_LastOutPunch")
    @SerializedName("FS_LastOutPunch")
    private Date FS_LastOutPunch;

    @FieldName("FS_SinglePunch")
    @SerializedName("FS_SinglePunch")
    private boolean FS_SinglePunch;

    @FieldName("FS_NoInOutPunch")
    @SerializedName("FS_NoInOutPunch")
    private boolean FS_NoInOutPunch;

    @FieldName("FS_DualRecord")
    @SerializedName("FS_DualRecord")
    private boolean FS_DualRecord;

    @FieldName("FS_ShortFall")
    @SerializedName("FS_ShortFall")
    private boolean FS_ShortFall;

    /**
     * Stored for each prefix, but getEffectiveHours formats only the day-level EffectiveMins.
     */
    @FieldName("FS_EffectiveMins")
    @SerializedName("FS_EffectiveMins")
    private int FS_EffectiveMins;

    @FieldName("SS_ShiftStart")
    @SerializedName("SS_ShiftStart")
    private Date SS_ShiftStart;

    @FieldName("SS_ShiftEnd")
    @SerializedName("SS_ShiftEnd")
    private Date SS_ShiftEnd;

    @FieldName("SS_ShiftPunchIn")
    @SerializedName("SS_ShiftPunchIn")
    private Date SS_ShiftPunchIn;

    @FieldName("SS_ShiftPunchOut")
    @SerializedName("SS_ShiftPunchOut")
    private Date SS_ShiftPunchOut;

    @FieldName("SS_RequiredPunchIn")
    @SerializedName("SS_RequiredPunchIn")
    private Date SS_RequiredPunchIn;

    @FieldName("SS_RequiredPunchOut")
    @SerializedName("SS_RequiredPunchOut")
    private Date SS_RequiredPunchOut;

    @FieldName("SS_EarlyGoing")
    @SerializedName("SS_EarlyGoing")
    private Date SS_EarlyGoing;

    @FieldName("SS_EarlyGoingStart")
    @SerializedName("SS_EarlyGoingStart")
    private Date SS_EarlyGoingStart;

    @FieldName("SS_EarlyGoingEnd")
    @SerializedName("SS_EarlyGoingEnd")
    private Date SS_EarlyGoingEnd;

    @FieldName("SS_EarlyExcessStay")
    @SerializedName("SS_EarlyExcessStay")
    private Date SS_EarlyExcessStay;

    @FieldName("SS_ExcessStay")
    @SerializedName("SS_ExcessStay")
    private Date SS_ExcessStay;

    @FieldName("SS_Late")
    @SerializedName("SS_Late")
    private Date SS_Late;

    @FieldName("SS_LateStart")
    @SerializedName("SS_LateStart")
    private Date SS_LateStart;

    @FieldName("SS_LateEnd")
    @SerializedName("SS_LateEnd")
    private Date SS_LateEnd;

    @FieldName("SS_FirstInPunch")
    @SerializedName("SS_FirstInPunch")
    private Date SS_FirstInPunch;

    @FieldName("SS_LastOutPunch")
    @SerializedName("SS_LastOutPunch")
    private Date SS_LastOutPunch;

    @FieldName("SS_SinglePunch")
    @SerializedName("SS_SinglePunch")
    private boolean SS_SinglePunch;

    @FieldName("SS_NoInOutPunch")
    @SerializedName("SS_NoInOutPunch")
    private boolean SS_NoInOutPunch;

    @FieldName("SS_DualRecord")
    @SerializedName("SS_DualRecord")
    private boolean SS_DualRecord;

    @FieldName("SS_ShortFall")
    @SerializedName("SS_ShortFall")
    private boolean SS_ShortFall;

    @FieldName("SS_EffectiveMins")
    @SerializedName("SS_EffectiveMins")
    private int SS_EffectiveMins;

    @FieldName("EarlyGoingEnd")
    @SerializedName("EarlyGoingEnd")
    private Date EarlyGoingEnd;

    @FieldName("LateEnd")
    @SerializedName("LateEnd")
    private Date LateEnd;

    /**
     * Total minutes, which getEffectiveHours splits into hours and minutes. A value of 0 is
     * treated as nothing to show.
     */
    @FieldName("EffectiveMins")
    @SerializedName("EffectiveMins")
    private int EffectiveMins;

    @NonDatabaseField
    private LeaveDayTypeEnum leaveDayType;

    /**
     * Cache for beforeToday, where null means not yet computed. Once set it is never recomputed,
     * so an object kept across midnight keeps the earlier answer.
     */
    private Boolean isBeforeToday = null;


    /**
     * This block of OD flags, virtual punches and D_ fields all carry FieldVersion 5.
     * EmployeeCode, EmployeeName and Summary carry 6, CanRegularize carries 14, and the earlier
     * fields carry none.
     */
    @FieldName("HasDateODFH")
    @SerializedName("HasDateODFH")
    @FieldVersion(version = 5)
    private boolean HasDateODFH;

    @FieldName("HasDateODSH")
    @SerializedName("HasDateODSH")
    @FieldVersion(version = 5)
    private boolean HasDateODSH;

    @FieldName("HasPendingDateODFH")
    @SerializedName("HasPendingDateODFH")
    @FieldVersion(version = 5)
    private boolean HasPendingDateODFH;

    @FieldName("HasPendingDateODSH")
    @SerializedName("HasPendingDateODSH")
    @FieldVersion(version = 5)
    private boolean HasPendingDateODSH;

    @FieldName("VirtualFirstInPunch")
    @SerializedName("VirtualFirstInPunch")
    @FieldVersion(version = 5)
    private Date VirtualFirstInPunch;


    @FieldName("VirtualLastOutPunch")
    @SerializedName("VirtualLastOutPunch")
    @FieldVersion(version = 5)
    private Date VirtualLastOutPunch;

    @FieldName("FS_VirtualFirstInPunch")
    @SerializedName("FS_VirtualFirstInPunch")
    @FieldVersion(version = 5)
    private Date FS_VirtualFirstInPunch;


    @FieldName("FS_VirtualLastOutPunch")
    @SerializedName("FS_VirtualLastOutPunch")
    @FieldVersion(version = 5)
    private Date FS_VirtualLastOutPunch;

    @FieldName("SS_VirtualFirstInPunch")
    @SerializedName("SS_VirtualFirstInPunch")
    @FieldVersion(version = 5)
    private Date SS_VirtualFirstInPunch;


    @FieldName("SS_VirtualLastOutPunch")
    @SerializedName("SS_VirtualLastOutPunch")
    @FieldVersion(version = 5)
    private Date SS_VirtualLastOutPunch;

    /**
     * The D_ fields are the only ones with public setters below, so they can be changed in memory
     * after the record is loaded.
     */
    @FieldName("D_RequestId")
    @SerializedName("D_RequestId")
    @FieldVersion(version = 5)
    private Integer D_RequestId;

    @FieldName("D_DayStatusCode")
    @SerializedName("D_DayStatusCode")
    @FieldVersion(version = 5)
    private String D_DayStatusCode;

    @FieldName("D_DayStatusName")
    @SerializedName("D_DayStatusName")
    @FieldVersion(version = 5)
    private String D_DayStatusName;

    @FieldName("D_Type")
    @SerializedName("D_Type")
    @FieldVersion(version = 5)
    private String D_Type;

    @FieldName("D_LeaveStatus")
    @SerializedName("D_LeaveStatus")
    @FieldVersion(version = 5)
    private String D_LeaveStatus;

    @FieldName("D_RequestStaus")
    @SerializedName("D_RequestStaus")
    @FieldVersion(version = 5)
    private String D_RequestStaus;

    @FieldName("D_By")
    @SerializedName("D_By")
    @FieldVersion(version = 5)
    private String D_By;

    /**
     * Raw code that getSummaryEnum passes to SummaryEnum.getSummaryEnumType. Because it is a boxed
     * Integer it may be null.
     */
    @FieldName("Summary")
    @SerializedName("Summary")
    @FieldVersion(version = 6)
    private Integer Summary;

    /**
     * Integer flag read by CanRegularize(). Only the value 1 means true; null or any other value
     * means false.
     */
    @FieldName("CanRegularize")
    @SerializedName("CanRegularize")
    @FieldVersion(version = 14)
    private Integer CanRegularize;

    @NonDatabaseField
    private RequestStatusEnum dReqStatus;

    /**
     * The accessors from here on return their fields exactly as stored, with no default,
     * conversion or copy. Callers therefore receive the same mutable Date instances this object
     * holds.
     */
    @Override
    public UUID getId() {
        return Id;
    }

    @Override
    public Date getDate() {
        return Date;
    }

    /**
     * Returns Integer for the interface while the field is an int, so the value is boxed and can't
     * be null.
     */
    @Override
    public Integer getEmployeeId() {
        return EmployeeId;
    }

    @Override
    public Integer getShiftId() {
        return ShiftId;
    }

    @Override
    public String getShiftShortName() {
        return ShiftShortName;
    }

    @Override
    public String getShiftName() {
        return ShiftName;
    }

    @Override
    public Date getShiftStart() {
        return ShiftStart;
    }

    @Override
    public Date getShiftFHEnd() {
        return ShiftFHEnd;
    }

    @Override
    public Date getShiftSHStart() {
        return ShiftSHStart;
    }

    @Override
    public Date getShiftEnd() {
        return ShiftEnd;
    }

    @Override
    public Date getShiftPunchOut() {
        return ShiftPunchOut;
    }

    @Override
    public Date getShiftPunchIn() {
        return ShiftPunchIn;
    }

    @Override
    public String getFlexiType() {
        return FlexiType;
    }

    @Override
    public Date getEarlyExcessStay() {
        return EarlyExcessStay;
    }

    @Override
    public Date getEarlyGoing() {
        return EarlyGoing;
    }

    @Override
    public Date getEarlyGoingStart() {
        return EarlyGoingStart;
    }

    @Override
    public Date getExcessStay() {
        return ExcessStay;
    }

    @Override
    public Date getFirstInPunch() {
        return FirstInPunch;
    }

    @Override
    public Date getGraceTimeEnd() {
        return GraceTimeEnd;
    }

    @Override
    public Date getGraceTimeStart() {
        return GraceTimeStart;
    }

    @Override
    public Date getRequiredPunchOut() {
        return RequiredPunchOut;
    }

    @Override
    public Date getRequiredPunchIn() {
        return RequiredPunchIn;
    }

    @Override
    public Date getLastOutPunch() {
        return LastOutPunch;
    }

    @Override
    public Date getLastPunch() {
        return LastPunch;
    }

    @Override
    public Date getLate() {
        return Late;
    }

    @Override
    public Date getLateStart() {
        return LateStart;
    }

    @Override
    public boolean isLateFromGraceTime() {
        return LateFromGraceTime;
    }

    @Override
    public boolean isWeekOff() {
        return IsWeekOff;
    }

    @Override
    public boolean isUnSwipe() {
        return IsUnSwipe;
    }

    @Override
    public boolean isHoliday() {
        return IsHoliday;
    }

    @Override
    public String getHolidayDescription() {
        return HolidayDescription;
    }

    @Override
    public boolean isHasLeaveFH() {
        return HasLeaveFH;
    }

    @Override
    public boolean isHasLeaveSH() {
        return HasLeaveSH;
    }

    @Override
    public boolean isHasPendingLeaveFH() {
        return HasPendingLeaveFH;
    }

    @Override
    public boolean isHasPendingLeaveSH() {
        return HasPendingLeaveSH;
    }

    @Override
    public boolean isHasOnDuty() {
        return HasOnDuty;
    }

    @Override
    public boolean isHasPendingOnDuty() {
        return HasPendingOnDuty;
    }

    @Override
    public boolean isHasPermission() {
        return HasPermission;
    }

    @Override
    public boolean isHasPendingPermission() {
        return HasPendingPermission;
    }

    @Override
    public boolean isEarlyFromGraceTime() {
        return EarlyFromGraceTime;
    }

    @Override
    public boolean isDualShift() {
        return DualShift;
    }

    @Override
    public boolean isDualRecord() {
        return DualRecord;
    }

    @Override
    public boolean isNoInOutPunch() {
        return NoInOutPunch;
    }

    @Override
    public boolean isShortFall() {
        return ShortFall;
    }

    @Override
    public boolean isSinglePunch() {
        return SinglePunch;
    }

    @Override
    public boolean isValidationCompleted() {
        return ValidationCompleted;
    }

    @Override
    public boolean isShortFallActive() {
        return ShortFallActive;
    }

    @Override
    public Date getShortFallCutOff() {
        return ShortFallCutOff;
    }

    @Override
    public Date getMinEffectiveHours() {
        return MinEffectiveHours;
    }

    @Override
    public Date getFS_ShiftStart() {
        return FS_ShiftStart;
    }

    @Override
    public Date getFS_ShiftEnd() {
        return FS_ShiftEnd;
    }

    @Override
    public Date getFS_ShiftPunchOut() {
        return FS_ShiftPunchOut;
    }

    @Override
    public Date getFS_ShiftPunchIn() {
        return FS_ShiftPunchIn;
    }

    @Override
    public Date getFS_RequiredPunchOut() {
        return FS_RequiredPunchOut;
    }

    @Override
    public Date getFS_RequiredPunchIn() {
        return FS_RequiredPunchIn;
    }

    @Override
    public Date getFS_EarlyGoing() {
        return FS_EarlyGoing;
    }

    @Override
    public Date getFS_EarlyGoingStart() {
        return FS_EarlyGoingStart;
    }

    @Override
    public Date getFS_EarlyGoingEnd() {
        return FS_EarlyGoingEnd;
    }

    @Override
    public Date getFS_EarlyExcessStay() {
        return FS_EarlyExcessStay;
    }

    @Override
    public Date getFS_ExcessStay() {
        return FS_ExcessStay;
    }

    @Override
    public Date getFS_Late() {
        return FS_Late;
    }

    @Override
    public Date getFS_LateStart() {
        return FS_LateStart;
    }

    @Override
    public Date getFS_LateEnd() {
        return FS_LateEnd;
    }

    @Override
    public Date getFS_FirstInPunch() {
        return FS_FirstInPunch;
    }

    @Override
    public Date getFS_LastOutPunch() {
        return FS_LastOutPunch;
    }

    @Override
    public boolean isFS_SinglePunch() {
        return FS_SinglePunch;
    }

    @Override
    public boolean isFS_NoInOutPunch() {
        return FS_NoInOutPunch;
    }

    @Override
    public boolean isFS_DualRecord() {
        return FS_DualRecord;
    }

    @Override
    public boolean isFS_ShortFall() {
        return FS_ShortFall;
    }

    @Override
    public int getFS_EffectiveMins() {
        return FS_EffectiveMins;
    }

    @Override
    public Date getSS_ShiftStart() {
        return SS_ShiftStart;
    }

    @Override
    public Date getSS_ShiftEnd() {
        return SS_ShiftEnd;
    }

    @Override
    public Date getSS_ShiftPunchIn() {
        return SS_ShiftPunchIn;
    }

    @Override
    public Date getSS_ShiftPunchOut() {
        return SS_ShiftPunchOut;
    }

    @Override
    public Date getSS_RequiredPunchIn() {
        return SS_RequiredPunchIn;
    }

    @Override
    public Date getSS_RequiredPunchOut() {
        return SS_RequiredPunchOut;
    }

    @Override
    public Date getSS_EarlyGoing() {
        return SS_EarlyGoing;
    }

    @Override
    public Date getSS_EarlyGoingStart() {
        return SS_EarlyGoingStart;
    }

    @Override
    public Date getSS_EarlyGoingEnd() {
        return SS_EarlyGoingEnd;
    }

    @Override
    public Date getSS_EarlyExcessStay() {
        return SS_EarlyExcessStay;
    }

    @Override
    public Date getSS_ExcessStay() {
        return SS_ExcessStay;
    }

    @Override
    public Date getSS_Late() {
        return SS_Late;
    }

    @Override
    public Date getSS_LateStart() {
        return SS_LateStart;
    }

    @Override
    public Date getSS_LateEnd() {
        return SS_LateEnd;
    }

    @Override
    public Date getSS_FirstInPunch() {
        return SS_FirstInPunch;
    }

    @Override
    public Date getSS_LastOutPunch() {
        return SS_LastOutPunch;
    }

    @Override
    public boolean isSS_SinglePunch() {
        return SS_SinglePunch;
    }

    @Override
    public boolean isSS_NoInOutPunch() {
        return SS_NoInOutPunch;
    }

    @Override
    public boolean isSS_DualRecord() {
        return SS_DualRecord;
    }

    @Override
    public boolean isSS_ShortFall() {
        return SS_ShortFall;
    }

    @Override
    public int getSS_EffectiveMins() {
        return SS_EffectiveMins;
    }

    @Override
    public Date getEarlyGoingEnd() {
        return EarlyGoingEnd;
    }

    @Override
    public Date getLateEnd() {
        return LateEnd;
    }

    @Override
    public int getEffectiveMins() {
        return EffectiveMins;
    }

    @Override
    public String getEmployeeCode() {
        return EmployeeCode;
    }

    @Override
    public String getEmployeeName() {
        return EmployeeName;
    }

    /**
     * On a holiday or week-off this is false regardless of the other flags. Otherwise any one of
     * these marks the day: no punches, a single punch, a non-null early-going or late span, a dual
     * record, or a shortfall. Example: IsHoliday false, IsWeekOff false and Late set gives true;
     * the same day with IsWeekOff true gives false.
     */
    @Override
    public boolean hasDeviation() {
        return !isHoliday() && !isWeekOff() && (isNoInOutPunch() || isSinglePunch() ||
                getEarlyGoing() != null || getLate() != null || isDualRecord() || isShortFall());
    }

    /**
     * Whole-day leave needs leave in both halves; with one half only, hasLeave is true and this is
     * false.
     */
    @Override
    public boolean hasLeaveWholeDay() {
        return isHasLeaveFH() && isHasLeaveSH();
    }

    @Override
    public boolean hasLeave() {
        return isHasLeaveFH() || isHasLeaveSH();
    }

    /**
     * Formats EffectiveMins as zero-padded HH:MM, but only for a past working day that is not
     * fully on leave and not unswiped, with no FS_ or SS_ punch and a non-zero total; in every
     * other case it returns null.
     */
    @Override
    public String getEffectiveHours() {
        // The conditions are evaluated left to right and stop at the first true one, so
        // beforeToday, and with it the isBeforeToday cache, is only reached on days that pass the
        // earlier checks.
        if (isHoliday() || isUnSwipe() || isWeekOff() || hasLeaveWholeDay() || !beforeToday())
            return null;
        // Any FS_ or SS_ punch in or out suppresses the text, so only a record whose four prefixed
        // punches are all null gets a day-level total.
        if (getFS_ShiftPunchIn() != null || getFS_ShiftPunchOut() != null || getSS_ShiftPunchIn() != null || getSS_ShiftPunchOut() != null) return null;
        int mins = getEffectiveMins();
        // Zero minutes returns null instead of "00:00".
        if (mins == 0) return null;

        // Example: 125 minutes gives 125/60 = 2 and 125%60 = 5, so "02:05". Hours are not capped
        // at 24, so 1500 gives "25:00".
        return String.format("%02d:%02d", mins / 60, (mins % 60));
    }

    /**
     * Compares Date with DateTimeHelper.getTodayDate() using Date.before, so a record dated at or
     * after that value gives false. The first result is stored in isBeforeToday and returned on
     * every later call.
     */
    @Override
    public boolean beforeToday() {
        if (isBeforeToday == null) {
            isBeforeToday = getDate().before(DateTimeHelper.getTodayDate());
        }
        return isBeforeToday;
    }

    /**
     * Takes the current time, passes it through DateTimeHelper.getDatePart, steps back one
     * calendar month, and hands the Calendar to getFromDate. The result is the Monday on or before
     * the first day of the previous month. Because getFromDate then sets the day to 1, the
     * day-of-month clamping that Calendar.add may do (for example from the 31st into a 30-day
     * month) does not affect the result.
     */
    public static Date getDefaultFromDate() {
        Calendar to = Calendar.getInstance();
        DateTimeHelper.getDatePart(to);
        to.add(Calendar.MONTH, -1);
        return getFromDate(to);
    }

    /**
     * Changes the Calendar it is given, as well as returning its time. It sets day 1 of the
     * current month, then moves back to that week's Monday, using Calendar's numbering of Sunday 1
     * and Monday 2 through Saturday 7. The time of day already in the Calendar is kept.
     */
    public static Date getFromDate(Calendar to) {
        to.set(Calendar.DATE, 1);
        if (to.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            // Sunday is 1, and the general formula below would give -1+2 = +1, which lands on the
            // following Monday. Sunday is therefore handled separately and moves back 6 days to
            // the Monday before.
            to.add(Calendar.DATE, -6);
        } else if (to.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            // already at the start of the week
        } else {
            // Moves back (day-of-week minus 2) days. Example: a Thursday (5) moves by -5+2 = -3 to
            // Monday, and a Saturday (7) moves by -5.
            to.add(Calendar.DATE, -to.get(Calendar.DAY_OF_WEEK) + 2);
        }
        return to.getTime();
    }

    /**
     * Uses the same Monday alignment as getFromDate, then adds 42 days, which is six whole weeks.
     * The aligned Monday is at most 6 days before the 1st, and a month has at most 31 days, so the
     * month's last day is at most 36 days past that Monday and always inside the span. Like
     * getFromDate, it changes the Calendar passed in.
     */
    public static Date getToDate(Calendar to) {
        to.set(Calendar.DATE, 1);

        if (to.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            to.add(Calendar.DATE, -6);
        } else if (to.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            // already at the start of the week
        } else {
            to.add(Calendar.DATE, -to.get(Calendar.DAY_OF_WEEK) + 2);
        }
        // Example: a month whose 1st is a Wednesday starts 2 days earlier, on the Monday, and the
        // result is the Monday 42 days after that one.
        to.add(Calendar.DATE, 42);
        return to.getTime();
    }

    /**
     * Stays in the current month, whereas getDefaultFromDate steps back one. Together the two
     * defaults run from the previous month's aligned Monday to 42 days after the current month's
     * aligned Monday.
     */
    public static Date getDefaultToDate() {
        Calendar to = Calendar.getInstance();
        DateTimeHelper.getDatePart(to);
        return getToDate(to);
    }


    @Override
    public boolean getHasDateODFH() {
        return HasDateODFH;
    }

    @Override
    public boolean getHasDateODSH() {
        return HasDateODSH;
    }

    @Override
    public boolean getHasPendingDateODFH() {
        return HasPendingDateODFH;
    }

    @Override
    public boolean getHasPendingDateODSH() {
        return HasPendingDateODSH;
    }

    @Override
    public Date getVirtualFirstInPunch() {
        return VirtualFirstInPunch;
    }

    @Override
    public Date getVirtualLastOutPunch() {
        return VirtualLastOutPunch;
    }

    @Override
    public Date getFS_VirtualFirstInPunch() {
        return FS_VirtualFirstInPunch;
    }

    @Override
    public Date getFS_VirtualLastOutPunch() {
        return FS_VirtualLastOutPunch;
    }

    @Override
    public Date getSS_VirtualFirstInPunch() {
        return SS_VirtualFirstInPunch;
    }

    @Override
    public Date getSS_VirtualLastOutPunch() {
        return SS_VirtualLastOutPunch;
    }

    @Override
    public Integer getD_RequestId() {
        return D_RequestId;
    }

    @Override
    public String getD_DayStatusCode() {
        return D_DayStatusCode;
    }

    @Override
    public String getD_DayStatusName() {
        return D_DayStatusName;
    }

    @Override
    public String getD_Type() {
        return D_Type;
    }

    @Override
    public String getD_LeaveStatus() {
        return D_LeaveStatus;
    }

    @Override
    public String getD_RequestStaus() {
        return D_RequestStaus;
    }

    @Override
    public String getD_By() {
        return D_By;
    }

    @Override
    public Integer getSummary() {
        return Summary;
    }

    public void updateDeviationRequest(IDeviationRequest deviationRequest) {

    }

    /**
     * Each of these setters only overwrites its field in memory; nothing here writes the change
     * back to the table.
     */
    public void setD_RequestId(Integer regReqId) {
        this.D_RequestId = regReqId;
    }

    public void setD_DayStatusCode(String dayStatusName) {
        this.D_DayStatusCode = dayStatusName;
    }

    public void setD_DayStatusName(String dayStatusName) {
        this.D_DayStatusName = dayStatusName;
    }

    public void setD_Type(String type) {
        this.D_Type = type;
    }

    public void setD_LeaveStatus(String leaveStatus) {
        this.D_LeaveStatus = leaveStatus;
    }

    public void setD_RequestStaus(String reqStatus) {
        this.D_RequestStaus = reqStatus;
    }

    public void setD_By(String by) {
        this.D_By = by;
    }

    /**
     * Passes the nullable Summary straight to SummaryEnum.getSummaryEnumType, which decides how
     * null is mapped.
     */
    @Override
    public SummaryEnum getSummaryEnum() {
        return SummaryEnum.getSummaryEnumType(getSummary());
    }

    @Override
    public boolean CanRegularize() {
        // The null check has to come first, because comparing the Integer with 1 unboxes it and
        // would throw on null. Examples: null gives false, 1 gives true, and 0 or 2 give false.
        if (CanRegularize == null) return false;
        return CanRegularize == 1;
    }
    @Override
    public String getHeader(Context context) {
        // A fixed label; the context argument is not used.
        return "Mine";
    }

    @Override
    public String getSubHeader() {
        // With no Date the result is an empty string, never null.
        if (getDate() != null) {
            // Compares millisecond values of the date part and today's date. A match gives
            // "Today"; anything else is formatted with MMM_DD_YYYY.
            if (DateTimeHelper.getDatePart(getDate()).getTime() == DateTimeHelper.getTodayDate().getTime())
                return "Today";
            return DateTimeHelper.MMM_DD_YYYY.format(getDate());
        }
        return "";
    }

    /**
     * Because inflate is given a non-null root, the layout is attached to parent and the returned
     * view is parent itself, so the findViewById calls search within parent. Each section starts
     * hidden and is shown only when its data is present, and show records whether any section was.
     * The method returns null when none was.
     */
    @Override
    public View getBody(Activity context, LayoutInflater inflater, ViewGroup parent, CardDismissal cardDismissal) {
        View layout = inflater.inflate(R.layout.dashboard_aggregate_body, parent);
        TextView textInpunch = layout.findViewById(R.id.textInpunch);
        TextView textOutPunch = layout.findViewById(R.id.textOutPunch);
        TextView textOddpunch = layout.findViewById(R.id.textOddpunch);
        TextView textExStay = layout.findViewById(R.id.textExStay);
        TextView textShiftStart = layout.findViewById(R.id.textShiftStart);
        TextView textShiftEnd = layout.findViewById(R.id.textShiftEnd);
        View punchLayout = layout.findViewById(R.id.punchLayout);
        View oddPunchLayout = layout.findViewById(R.id.oddPunchLayout);
        View excessStayLayout = layout.findViewById(R.id.excessStayLayout);
        View shiftLayout = layout.findViewById(R.id.shiftLayout);
        View excessBreakLayout = layout.findViewById(R.id.excessBreakLayout);
        boolean show = false;
        // GONE removes a section from the layout entirely. The INVISIBLE used below for a missing
        // in or out time keeps that slot's space, so the other time stays in its place in the row.
        shiftLayout.setVisibility(View.GONE);
        punchLayout.setVisibility(View.GONE);
        oddPunchLayout.setVisibility(View.GONE);
        excessStayLayout.setVisibility(View.GONE);
        excessBreakLayout.setVisibility(View.GONE);
        // The punch row appears when either end exists; a missing end is hidden but keeps its
        // space.
        if (getFirstInPunch() != null || getLastOutPunch() != null) {
            punchLayout.setVisibility(View.VISIBLE);
            if (getFirstInPunch() != null) {
                // The 12-hour formatter's output is upper-cased, so any letters in it appear in
                // capitals.
                textInpunch.setText(DateTimeHelper.HH_MM_12_HOURS.format(getFirstInPunch()).toUpperCase());
                textInpunch.setVisibility(View.VISIBLE);
            } else {
                textInpunch.setVisibility(View.INVISIBLE);
            }
            if (getLastOutPunch() != null) {
                textOutPunch.setText(DateTimeHelper.HH_MM_12_HOURS.format(getLastOutPunch()).toUpperCase());
                textOutPunch.setVisibility(View.VISIBLE);
            } else {
                textOutPunch.setVisibility(View.INVISIBLE);
            }
            show = true;
        }
        if (isSinglePunch() && getLastPunch() != null) {
            textOddpunch.setText(DateTimeHelper.HH_MM_12_HOURS.format(getLastPunch()).toUpperCase());
            oddPunchLayout.setVisibility(View.VISIBLE);
            show = true;
        } else {
            oddPunchLayout.setVisibility(View.GONE);
        }
        // An odd punch is a LastPunch that matches neither FirstInPunch nor LastOutPunch.
        // Date.equals returns false for a null argument, so a null first or last punch never
        // prevents the match. Example: first 09:00, last out 18:00 and last punch 13:10 shows the
        // odd-punch row with 13:10.
        if (getLastPunch() != null && !getLastPunch().equals(getFirstInPunch()) &&
                !getLastPunch().equals(getLastOutPunch())) {
            textOddpunch.setText(DateTimeHelper.HH_MM_12_HOURS.format(getLastPunch()).toUpperCase());
            oddPunchLayout.setVisibility(View.VISIBLE);
            show = true;
        }else
        {
            oddPunchLayout.setVisibility(View.GONE);
        }
        // Same pattern as the punch row: shown if either shift end is known, with a missing end
        // made INVISIBLE.
        if (getShiftStart() != null || getShiftEnd() != null) {
            shiftLayout.setVisibility(View.VISIBLE);
            if (getShiftStart() != null) {
                textShiftStart.setText(DateTimeHelper.HH_MM_12_HOURS.format(getShiftStart()).toUpperCase());
                textShiftStart.setVisibility(View.VISIBLE);
            } else {
                textShiftStart.setVisibility(View.INVISIBLE);
            }
            if (getShiftEnd() != null) {
                textShiftEnd.setText(DateTimeHelper.HH_MM_12_HOURS.format(getShiftEnd()).toUpperCase());
                textShiftEnd.setVisibility(View.VISIBLE);
            } else {
                textShiftEnd.setVisibility(View.INVISIBLE);
            }
            show = true;
        }

        // Excess stay uses the 24-hour formatter without upper-casing and has its own row.
        if (getExcessStay() != null) {
            textExStay.setText(DateTimeHelper.HH_MM_24_HOURS.format(getExcessStay()));
            excessStayLayout.setVisibility(View.VISIBLE);
            show = true;
        } else {
            excessStayLayout.setVisibility(View.GONE);
        }

        // Returning null instead of an empty layout tells the caller there is no body content for
        // this record.
        if (!show) return null;
        return layout;
    }

    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {

    }

    @Override
    public void onClick(Context context) {

    }

    @Override
    public RequestStatusEnum getRequestStatus() {
        // This card never reports a request status.
        return null;
    }

    @Override
    public int getViewId() {
        return 1;
    }

    @Override
    public int getItemTypeId() {
        return 9;
    }

    /**
     * Builds at most one punch message and an optional late line, renders them as HTML in red, and
     * hides footer_layout when both are empty. As with getBody, the layout is inflated into
     * parent, and the returned view is parent.
     */
    @Override
    public View getFooter(final Context context, ViewGroup parent) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dashboard_footer, parent);
        TextView tvFooter = (TextView) layout.findViewById(R.id.tvFooter);
        AppCompatImageView forward = layout.findViewById(R.id.forward);
        View footer_layout = layout.findViewById(R.id.footer_layout);
        footer_layout.setVisibility(View.VISIBLE);
        Date today = null;
        Date tomorrow = null;
        try {
            today = DateTimeHelper.getTodayDate();
            tomorrow = DateTimeHelper.getTodayDate(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tomorrow.after(today);
        // isToday needs an exact millisecond match with getTodayDate(). isPast uses the strict
        // before, so a record at exactly that value counts as today and not as past.
        boolean isToday = today.equals(getDate());
        boolean isPast = getDate().before(today);

        boolean hasNoPunch = isNoInOutPunch();
        String msg = "";
        // At most one punch message is chosen. The branches are checked in this order: no punches
        // at all on a past day, a single punch on a past day, an odd punch on a past day, then no
        // in punch today. Once one matches, the rest are skipped.
        if (hasNoPunch && isPast) {
            // This colour is only the first one set; whenever the message ends non-empty, the
            // colour is set again from R.color.red.
            tvFooter.setTextColor(0xffff0000);
            msg += "";
            msg += "You have <b>no in punch & out punch</b>";
        } else if (isSinglePunch() && isPast) {
            msg += "";
            msg += "You have <b>single punch</b>";
        } else if (getLastPunch() != null && !getLastPunch().equals(getFirstInPunch()) &&
                !getLastPunch().equals(getLastOutPunch()) && isPast) {
            msg += "";
            msg += "You have <b>odd punch</b>";
        } else if (getFirstInPunch() == null && isToday) {
            msg += "";
            msg += "You have <b>no in punch</b>";
        }

        // The late line is appended whatever punch message was chosen, on a new HTML line when one
        // exists, using "are" for today and "were" otherwise. Example: a past single-punch day
        // with Late set gives "You have <b>single punch</b><br />You were <b>late by …</b>".
        if (getLate() != null) {
            if (msg.trim().length() > 0) {
                msg += "<br />";
            }
            tvFooter.setTextColor(context.getResources().getColor(R.color.red));
            msg += "You " + (isToday ? "are" : "were") + " <b>late by " + DateTimeHelper.HH_MM_24_HOURS.format(getLate()) + "</b>";
        }
        // An empty message hides the whole footer area, including the arrow.
        if (msg.length() == 0) {
            footer_layout.setVisibility(View.GONE);
        } else {
            // Html.fromHtml turns the <b> and <br /> tags into bold text and line breaks.
            tvFooter.setText(Html.fromHtml(msg.trim()));
            tvFooter.setTextColor(context.getResources().getColor(R.color.red));
            footer_layout.setVisibility(View.VISIBLE);
        }


        // The arrow opens MyReportFragment titled "My Reports" whether or not a message is shown;
        // showFragment is inherited, since this class does not define it.
        forward.setOnClickListener((view) -> showFragment(context, new MyReportFragment(), "My Reports", true));
        return layout;
    }

    @Override
    public void onDismiss() {

    }
}
