package com.crystal.wallethr.olms.beans;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

/**
 * One day of attendance data of any employee, as the server sends it for the HR screens (the
 * "ApiAggregateData" bean of the OLMS aggregate-data service). Unlike ApiMyAggregateData and
 * ApiSubAggregateData it is not stored and not shown as a card; it carries the same fields under
 * the same JSON names and answers IAggregateData the same way.
 */
public class ApiAggregateData implements IAggregateData {
    @SerializedName("Id")
    private UUID Id;

    @SerializedName("Date")
    private Date Date;

    @SerializedName("EmployeeId")
    private int EmployeeId;

    @SerializedName("EmployeeCode")
    private String EmployeeCode;

    @SerializedName("EmployeeName")
    private String EmployeeName;

    @SerializedName("ShiftId")
    private Integer ShiftId;

    @SerializedName("ShiftShortName")
    private String ShiftShortName;

    @SerializedName("ShiftName")
    private String ShiftName;

    @SerializedName("ShiftStart")
    private Date ShiftStart;

    @SerializedName("ShiftFHEnd")
    private Date ShiftFHEnd;

    @SerializedName("ShiftSHStart")
    private Date ShiftSHStart;

    @SerializedName("ShiftEnd")
    private Date ShiftEnd;

    @SerializedName("ShiftPunchOut")
    private Date ShiftPunchOut;

    @SerializedName("ShiftPunchIn")
    private Date ShiftPunchIn;

    @SerializedName("FlexiType")
    private String FlexiType;

    @SerializedName("EarlyExcessStay")
    private Date EarlyExcessStay;

    @SerializedName("EarlyGoing")
    private Date EarlyGoing;

    @SerializedName("EarlyGoingStart")
    private Date EarlyGoingStart;

    @SerializedName("ExcessStay")
    private Date ExcessStay;

    @SerializedName("FirstInPunch")
    private Date FirstInPunch;

    @SerializedName("GraceTimeEnd")
    private Date GraceTimeEnd;

    @SerializedName("GraceTimeStart")
    private Date GraceTimeStart;

    @SerializedName("RequiredPunchOut")
    private Date RequiredPunchOut;

    @SerializedName("RequiredPunchIn")
    private Date RequiredPunchIn;

    @SerializedName("LastOutPunch")
    private Date LastOutPunch;

    @SerializedName("LastPunch")
    private Date LastPunch;

    @SerializedName("Late")
    private Date Late;

    @SerializedName("LateStart")
    private Date LateStart;

    @SerializedName("LateFromGraceTime")
    private boolean LateFromGraceTime;

    @SerializedName("IsWeekOff")
    private boolean IsWeekOff;

    @SerializedName("IsUnSwipe")
    private boolean IsUnSwipe;

    @SerializedName("IsHoliday")
    private boolean IsHoliday;

    @SerializedName("HolidayDescription")
    private String HolidayDescription;

    @SerializedName("HasLeaveFH")
    private boolean HasLeaveFH;

    @SerializedName("HasLeaveSH")
    private boolean HasLeaveSH;

    @SerializedName("HasPendingLeaveFH")
    private boolean HasPendingLeaveFH;

    @SerializedName("HasPendingLeaveSH")
    private boolean HasPendingLeaveSH;

    @SerializedName("HasOnDuty")
    private boolean HasOnDuty;

    @SerializedName("HasPendingOnDuty")
    private boolean HasPendingOnDuty;

    @SerializedName("HasPermission")
    private boolean HasPermission;

    @SerializedName("HasPendingPermission")
    private boolean HasPendingPermission;

    @SerializedName("EarlyFromGraceTime")
    private boolean EarlyFromGraceTime;

    @SerializedName("DualShift")
    private boolean DualShift;

    @SerializedName("DualRecord")
    private boolean DualRecord;

    @SerializedName("NoInOutPunch")
    private boolean NoInOutPunch;

    @SerializedName("ShortFall")
    private boolean ShortFall;

    @SerializedName("SinglePunch")
    private boolean SinglePunch;

    @SerializedName("ValidationCompleted")
    private boolean ValidationCompleted;

    @SerializedName("ShortFallActive")
    private boolean ShortFallActive;

    @SerializedName("ShortFallCutOff")
    private Date ShortFallCutOff;

    @SerializedName("MinEffectiveHours")
    private Date MinEffectiveHours;

    @SerializedName("FS_ShiftStart")
    private Date FS_ShiftStart;

    @SerializedName("FS_ShiftEnd")
    private Date FS_ShiftEnd;

    @SerializedName("FS_ShiftPunchIn")
    private Date FS_ShiftPunchIn;

    @SerializedName("FS_ShiftPunchOut")
    private Date FS_ShiftPunchOut;

    @SerializedName("FS_RequiredPunchOut")
    private Date FS_RequiredPunchOut;

    @SerializedName("FS_RequiredPunchIn")
    private Date FS_RequiredPunchIn;

    @SerializedName("FS_EarlyGoing")
    private Date FS_EarlyGoing;

    @SerializedName("FS_EarlyGoingStart")
    private Date FS_EarlyGoingStart;

    @SerializedName("FS_EarlyGoingEnd")
    private Date FS_EarlyGoingEnd;

    @SerializedName("FS_EarlyExcessStay")
    private Date FS_EarlyExcessStay;

    @SerializedName("FS_ExcessStay")
    private Date FS_ExcessStay;

    @SerializedName("FS_Late")
    private Date FS_Late;

    @SerializedName("FS_LateStart")
    private Date FS_LateStart;

    @SerializedName("FS_LateEnd")
    private Date FS_LateEnd;

    @SerializedName("FS_FirstInPunch")
    private Date FS_FirstInPunch;

    @SerializedName("FS_LastOutPunch")
    private Date FS_LastOutPunch;

    @SerializedName("FS_SinglePunch")
    private boolean FS_SinglePunch;

    @SerializedName("FS_NoInOutPunch")
    private boolean FS_NoInOutPunch;

    @SerializedName("FS_DualRecord")
    private boolean FS_DualRecord;

    @SerializedName("FS_ShortFall")
    private boolean FS_ShortFall;

    @SerializedName("FS_EffectiveMins")
    private int FS_EffectiveMins;

    @SerializedName("SS_ShiftStart")
    private Date SS_ShiftStart;

    @SerializedName("SS_ShiftEnd")
    private Date SS_ShiftEnd;

    @SerializedName("SS_ShiftPunchIn")
    private Date SS_ShiftPunchIn;

    @SerializedName("SS_ShiftPunchOut")
    private Date SS_ShiftPunchOut;

    @SerializedName("SS_RequiredPunchIn")
    private Date SS_RequiredPunchIn;

    @SerializedName("SS_RequiredPunchOut")
    private Date SS_RequiredPunchOut;

    @SerializedName("SS_EarlyGoing")
    private Date SS_EarlyGoing;

    @SerializedName("SS_EarlyGoingStart")
    private Date SS_EarlyGoingStart;

    @SerializedName("SS_EarlyGoingEnd")
    private Date SS_EarlyGoingEnd;

    @SerializedName("SS_EarlyExcessStay")
    private Date SS_EarlyExcessStay;

    @SerializedName("SS_ExcessStay")
    private Date SS_ExcessStay;

    @SerializedName("SS_Late")
    private Date SS_Late;

    @SerializedName("SS_LateStart")
    private Date SS_LateStart;

    @SerializedName("SS_LateEnd")
    private Date SS_LateEnd;

    @SerializedName("SS_FirstInPunch")
    private Date SS_FirstInPunch;

    @SerializedName("SS_LastOutPunch")
    private Date SS_LastOutPunch;

    @SerializedName("SS_SinglePunch")
    private boolean SS_SinglePunch;

    @SerializedName("SS_NoInOutPunch")
    private boolean SS_NoInOutPunch;

    @SerializedName("SS_DualRecord")
    private boolean SS_DualRecord;

    @SerializedName("SS_ShortFall")
    private boolean SS_ShortFall;

    @SerializedName("SS_EffectiveMins")
    private int SS_EffectiveMins;

    @SerializedName("EarlyGoingEnd")
    private Date EarlyGoingEnd;

    @SerializedName("LateEnd")
    private Date LateEnd;

    @SerializedName("EffectiveMins")
    private int EffectiveMins;

    /**
     * Lazy cache for beforeToday(); null until first computed.
     */
    private Boolean isBeforeToday = null;

    @SerializedName("HasDateODFH")
    private boolean HasDateODFH;

    @SerializedName("HasDateODSH")
    private boolean HasDateODSH;

    @SerializedName("HasPendingDateODFH")
    private boolean HasPendingDateODFH;

    @SerializedName("HasPendingDateODSH")
    private boolean HasPendingDateODSH;

    @SerializedName("VirtualFirstInPunch")
    private Date VirtualFirstInPunch;

    @SerializedName("VirtualLastOutPunch")
    private Date VirtualLastOutPunch;

    @SerializedName("FS_VirtualFirstInPunch")
    private Date FS_VirtualFirstInPunch;

    @SerializedName("FS_VirtualLastOutPunch")
    private Date FS_VirtualLastOutPunch;

    @SerializedName("SS_VirtualFirstInPunch")
    private Date SS_VirtualFirstInPunch;

    @SerializedName("SS_VirtualLastOutPunch")
    private Date SS_VirtualLastOutPunch;

    @SerializedName("D_RequestId")
    private Integer D_RequestId;

    @SerializedName("D_DayStatusCode")
    private String D_DayStatusCode;

    @SerializedName("D_DayStatusName")
    private String D_DayStatusName;

    @SerializedName("D_Type")
    private String D_Type;

    @SerializedName("D_LeaveStatus")
    private String D_LeaveStatus;

    @SerializedName("D_RequestStaus")
    private String D_RequestStaus;

    @SerializedName("D_By")
    private String D_By;

    @SerializedName("Summary")
    private Integer Summary;

    @SerializedName("CanRegularize")
    private Integer CanRegularize;

    @Override
    public UUID getId() {
        return Id;
    }

    @Override
    public Date getDate() {
        return Date;
    }
    /**
     * The int field is autoboxed, so this never returns null, unlike getShiftId().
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

    @Override
    public boolean hasDeviation() {
        // Holidays and week-offs never count as deviations, even when punches are missing. On
        // other days, any single one of the listed punch, early-going, late, dual-record or
        // shortfall conditions is enough.
        return !isHoliday() && !isWeekOff() && (isNoInOutPunch() || isSinglePunch() ||
                getEarlyGoing() != null || getLate() != null || isDualRecord() || isShortFall());
    }

    @Override
    public boolean hasLeaveWholeDay() {
        // A whole day needs both the first-half and the second-half leave flags. Pending leave
        // flags are not considered here or in hasLeave().
        return isHasLeaveFH() && isHasLeaveSH();
    }

    @Override
    public boolean hasLeave() {
        return isHasLeaveFH() || isHasLeaveSH();
    }

    @Override
    public String getEffectiveHours() {
        // Holidays, unswipe days, week-offs, full-day leave, and today or later dates show no
        // effective hours.
        if (isHoliday() || isUnSwipe() || isWeekOff() || hasLeaveWholeDay() || !beforeToday())
            return null;
        // Days with any first-half or second-half shift punch also show none. Only the whole-day
        // EffectiveMins value is ever formatted.
        if (getFS_ShiftPunchIn() != null || getFS_ShiftPunchOut() != null || getSS_ShiftPunchIn() != null || getSS_ShiftPunchOut() != null) return null;
        int mins = getEffectiveMins();
        // Zero minutes shows nothing rather than "00:00".
        if (mins == 0) return null;

        // Hours are not capped at 24: 485 minutes gives "08:05", and 1530 gives "25:30".
        return String.format("%02d:%02d", mins / 60, (mins % 60));
    }

    @Override
    public boolean beforeToday() {
        // Computed once per object and then kept. An object held across midnight, or one whose date
        // changes later, still returns the first answer. getDate() must be non-null on the first
        // call.
        if (isBeforeToday == null) {
            isBeforeToday = getDate().before(DateTimeHelper.getTodayDate());
        }
        return isBeforeToday;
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

    @Override
    public SummaryEnum getSummaryEnum() {
        // Summary may be null and is passed through unchanged.
        return SummaryEnum.getSummaryEnumType(getSummary());
    }

    @Override
    public boolean CanRegularize() {
        // A missing value counts as not allowed, and so does any number other than 1.
        if (CanRegularize == null) return false;
        // The Integer is unboxed here; the null check above keeps the unboxing from throwing.
        return CanRegularize == 1;
    }

    @Override
    public RequestStatusEnum getRequestStatus() {
        return null;
    }
}
