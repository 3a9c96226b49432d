/*
 * Carries one associate attendance record between a JSON API and the local database. Most fields
 * carry a @SerializedName for the JSON key and a @FieldName for the column, both using the same
 * name. Nearly all state can only be read from outside the class, through ITimeAttendance getters,
 * so values arrive only through those mappings; the exception is _id, which has a setter. Four
 * String fields hold nested JSON lists. Their getters parse each list on first call into a
 * @NonDatabaseField cache and reuse it afterwards. Static helpers compute a six-week date window
 * that starts on the Monday on or before a month's first day, and the dashboard card overrides
 * return zeros or nulls or do nothing.
 */
package com.crystal.wallethr.timeattendance.beans;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Marks the class for the sync layer under a fixed moduleId string, with defaultSync set to false;
 * every record of this type shares that one literal id.
 */
@com.crystal.wallethr.core.sync.annotation.Module(moduleId = "ff1c1a44-2cf6-4335-9c76-4c9fea003a8e", defaultSync = false)
public class AssociateTimeAttendanceData extends AbstractDashboardCard implements ITimeAttendance {

    public static final String $TYPE = "ApiAssociateAttendanceModel";

    @IsID
    private int _id;

    /**
     * set_id below is the only setter in the class, so _id is the one field other code can change
     * directly after construction.
     */
    public int get_id()
    {
        return _id;
    }

    public void set_id(int value)
    {
        _id = value;
    }

    @IsSubID
    @FieldName("AttendanceId")
    @SerializedName("AttendanceId")
    private java.util.UUID AttendanceId;
    /**
     * Like every primitive int field here, it reads 0 when the JSON or row lacks it, so a real 0
     * cannot be told apart from an absent value.
     */
    @FieldName("PartitionColumn")
    @SerializedName("PartitionColumn")
    private int PartitionColumn;
    @FieldName("LeavePeriodId")
    @SerializedName("LeavePeriodId")
    private java.util.UUID LeavePeriodId;
    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    private int AssociateId;
    @FieldName("AssociateCode")
    @SerializedName("AssociateCode")
    private String AssociateCode;
    @FieldName("AssociateName")
    @SerializedName("AssociateName")
    private String AssociateName;
    @FieldName("CompanyId")
    @SerializedName("CompanyId")
    private int CompanyId;
    @FieldName("ElementExistId1")
    @SerializedName("ElementExistId1")
    private int ElementExistId1;
    @FieldName("ElementExistId1_PopupId")
    @SerializedName("ElementExistId1_PopupId")
    private int ElementExistId1_PopupId;
    @FieldName("ElementExistId2")
    @SerializedName("ElementExistId2")
    private int ElementExistId2;
    @FieldName("ElementExistId2_PopupId")
    @SerializedName("ElementExistId2_PopupId")
    private int ElementExistId2_PopupId;
    @FieldName("ElementExistId3")
    @SerializedName("ElementExistId3")
    private int ElementExistId3;
    @FieldName("ElementExistId3_PopupId")
    @SerializedName("ElementExistId3_PopupId")
    private int ElementExistId3_PopupId;
    @FieldName("ElementExistId4")
    @SerializedName("ElementExistId4")
    private int ElementExistId4;
    @FieldName("ElementExistId4_PopupId")
    @SerializedName("ElementExistId4_PopupId")
    private int ElementExistId4_PopupId;
    @FieldName("ElementExistId5")
    @SerializedName("ElementExistId5")
    private int ElementExistId5;
    @FieldName("ElementExistId5_PopupId")
    @SerializedName("ElementExistId5_PopupId")
    private int ElementExistId5_PopupId;
    @FieldName("ElementExistId6")
    @SerializedName("ElementExistId6")
    private int ElementExistId6;
    @FieldName("ElementExistId6_PopupId")
    @SerializedName("ElementExistId6_PopupId")
    private int ElementExistId6_PopupId;
    @FieldName("ElementExistId7")
    @SerializedName("ElementExistId7")
    private int ElementExistId7;
    @FieldName("ElementExistId7_PopupId")
    @SerializedName("ElementExistId7_PopupId")
    private int ElementExistId7_PopupId;
    @FieldName("ElementExistId8")
    @SerializedName("ElementExistId8")
    private int ElementExistId8;
    @FieldName("ElementExistId8_PopupId")
    @SerializedName("ElementExistId8_PopupId")
    private int ElementExistId8_PopupId;
    @FieldName("ElementExistId9")
    @SerializedName("ElementExistId9")
    private int ElementExistId9;
    @FieldName("ElementExistId9_PopupId")
    @SerializedName("ElementExistId9_PopupId")
    private int ElementExistId9_PopupId;
    @FieldName("ElementExistId10")
    @SerializedName("ElementExistId10")
    private int ElementExistId10;
    @FieldName("ElementExistId10_PopupId")
    @SerializedName("ElementExistId10_PopupId")
    private int ElementExistId10_PopupId;
    /**
     * UUID references such as this one are nullable objects, so the matching getters return null
     * when the source omitted the id.
     */
    @FieldName("AttendanceSettingId")
    @SerializedName("AttendanceSettingId")
    private java.util.UUID AttendanceSettingId;
    @FieldName("WorkdayBusinessSettingId")
    @SerializedName("WorkdayBusinessSettingId")
    private java.util.UUID WorkdayBusinessSettingId;
    @FieldName("HolidayBusinessSettingId")
    @SerializedName("HolidayBusinessSettingId")
    private java.util.UUID HolidayBusinessSettingId;
    @FieldName("WeekoffBusinessSettingId")
    @SerializedName("WeekoffBusinessSettingId")
    private java.util.UUID WeekoffBusinessSettingId;
    @FieldName("HolidayMasterId")
    @SerializedName("HolidayMasterId")
    private java.util.UUID HolidayMasterId;
    @FieldName("ShiftRuleId")
    @SerializedName("ShiftRuleId")
    private java.util.UUID ShiftRuleId;
    @FieldName("WeekOffRuleId")
    @SerializedName("WeekOffRuleId")
    private java.util.UUID WeekOffRuleId;
    /**
     * Date fields are nullable too, and the getters hand out the stored Date instance itself; Date
     * is mutable, so a caller that changes a returned Date changes this record as well.
     */
    @FieldName("AttendanceDate")
    @SerializedName("AttendanceDate")
    private java.util.Date AttendanceDate;
    @FieldName("AttendanceMonth")
    @SerializedName("AttendanceMonth")
    private java.util.Date AttendanceMonth;
    /**
     * Despite its name this is an int, not a Date, and getAttendanceStartDate returns it as an
     * int.
     */
    @FieldName("AttendanceStartDate")
    @SerializedName("AttendanceStartDate")
    private int AttendanceStartDate;
    @FieldName("WeekStartDate")
    @SerializedName("WeekStartDate")
    private java.util.Date WeekStartDate;
    @FieldName("MonthStartDate")
    @SerializedName("MonthStartDate")
    private java.util.Date MonthStartDate;
    @FieldName("QuaterStartDate")
    @SerializedName("QuaterStartDate")
    private java.util.Date QuaterStartDate;
    @FieldName("HalfYearStartDate")
    @SerializedName("HalfYearStartDate")
    private java.util.Date HalfYearStartDate;
    @FieldName("LeavePeriodStartDate")
    @SerializedName("LeavePeriodStartDate")
    private java.util.Date LeavePeriodStartDate;
    @FieldName("WeekId")
    @SerializedName("WeekId")
    private int WeekId;
    @FieldName("WeekDayId")
    @SerializedName("WeekDayId")
    private int WeekDayId;
    @FieldName("SessionId")
    @SerializedName("SessionId")
    private int SessionId;
    @FieldName("HolidayName")
    @SerializedName("HolidayName")
    private String HolidayName;
    @FieldName("ShiftId")
    @SerializedName("ShiftId")
    private java.util.UUID ShiftId;
    @FieldName("ShiftPunchIn")
    @SerializedName("ShiftPunchIn")
    private java.util.Date ShiftPunchIn;
    @FieldName("ShiftPunchOut")
    @SerializedName("ShiftPunchOut")
    private java.util.Date ShiftPunchOut;
    @FieldName("ShiftStart")
    @SerializedName("ShiftStart")
    private java.util.Date ShiftStart;
    @FieldName("ShiftFHEnd")
    @SerializedName("ShiftFHEnd")
    private java.util.Date ShiftFHEnd;
    @FieldName("ShiftSHStart")
    @SerializedName("ShiftSHStart")
    private java.util.Date ShiftSHStart;
    @FieldName("ShiftEnd")
    @SerializedName("ShiftEnd")
    private java.util.Date ShiftEnd;
    /**
     * Durations such as this one are stored as whole minutes in an int, with 0 both for a real
     * zero and for a missing value.
     */
    @FieldName("ShiftWorkHourMins")
    @SerializedName("ShiftWorkHourMins")
    private int ShiftWorkHourMins;
    @FieldName("RequiredPunchIn")
    @SerializedName("RequiredPunchIn")
    private java.util.Date RequiredPunchIn;
    @FieldName("RequiredPunchOut")
    @SerializedName("RequiredPunchOut")
    private java.util.Date RequiredPunchOut;
    @FieldName("ShiftBreakCutOffMins")
    @SerializedName("ShiftBreakCutOffMins")
    private int ShiftBreakCutOffMins;
    @FieldName("FlexiType")
    @SerializedName("FlexiType")
    private int FlexiType;
    @FieldName("InGraceTimeMins")
    @SerializedName("InGraceTimeMins")
    private int InGraceTimeMins;
    @FieldName("OutGraceTimeMins")
    @SerializedName("OutGraceTimeMins")
    private int OutGraceTimeMins;
    /**
     * Boolean wrapper flags like this one stay null when absent, unlike the primitive boolean
     * flags further down, which default to false; unboxing a null getter result into a boolean
     * throws a NullPointerException.
     */
    @FieldName("LateFromGraceTime")
    @SerializedName("LateFromGraceTime")
    private Boolean LateFromGraceTime;
    @FieldName("EarlyGoingFromGraceTime")
    @SerializedName("EarlyGoingFromGraceTime")
    private Boolean EarlyGoingFromGraceTime;
    @FieldName("BreakCutOffMins")
    @SerializedName("BreakCutOffMins")
    private int BreakCutOffMins;
    @FieldName("ShiftBreakAsBreak")
    @SerializedName("ShiftBreakAsBreak")
    private Boolean ShiftBreakAsBreak;
    @FieldName("ShortfallCutOffMins")
    @SerializedName("ShortfallCutOffMins")
    private int ShortfallCutOffMins;
    @FieldName("EarlyGoingAsShortfall")
    @SerializedName("EarlyGoingAsShortfall")
    private Boolean EarlyGoingAsShortfall;
    @FieldName("LateAsShortfall")
    @SerializedName("LateAsShortfall")
    private Boolean LateAsShortfall;
    @FieldName("ExcessBreakAsShortfall")
    @SerializedName("ExcessBreakAsShortfall")
    private Boolean ExcessBreakAsShortfall;
    @FieldName("LateMins")
    @SerializedName("LateMins")
    private int LateMins;
    @FieldName("LateStart")
    @SerializedName("LateStart")
    private java.util.Date LateStart;
    @FieldName("LateEnd")
    @SerializedName("LateEnd")
    private java.util.Date LateEnd;
    @FieldName("EarlyComingMins")
    @SerializedName("EarlyComingMins")
    private int EarlyComingMins;
    @FieldName("EarlyComingStart")
    @SerializedName("EarlyComingStart")
    private java.util.Date EarlyComingStart;
    @FieldName("EarlyComingEnd")
    @SerializedName("EarlyComingEnd")
    private java.util.Date EarlyComingEnd;
    @FieldName("EarlyGoingMins")
    @SerializedName("EarlyGoingMins")
    private int EarlyGoingMins;
    @FieldName("EarlyGoingStart")
    @SerializedName("EarlyGoingStart")
    private java.util.Date EarlyGoingStart;
    @FieldName("EarlyGoingEnd")
    @SerializedName("EarlyGoingEnd")
    private java.util.Date EarlyGoingEnd;
    @FieldName("ExcessStayMins")
    @SerializedName("ExcessStayMins")
    private int ExcessStayMins;
    @FieldName("ExcessStayStart")
    @SerializedName("ExcessStayStart")
    private java.util.Date ExcessStayStart;
    @FieldName("ExcessStayEnd")
    @SerializedName("ExcessStayEnd")
    private java.util.Date ExcessStayEnd;
    @FieldName("TotalBreakMins")
    @SerializedName("TotalBreakMins")
    private int TotalBreakMins;
    @FieldName("ShiftBreakMins")
    @SerializedName("ShiftBreakMins")
    private int ShiftBreakMins;
    @FieldName("ExcessBreakMins")
    @SerializedName("ExcessBreakMins")
    private int ExcessBreakMins;
    @FieldName("ShortfallMins")
    @SerializedName("ShortfallMins")
    private int ShortfallMins;
    @FieldName("EffectiveHoursMins")
    @SerializedName("EffectiveHoursMins")
    private int EffectiveHoursMins;
    @FieldName("UnauthorizedMins")
    @SerializedName("UnauthorizedMins")
    private int UnauthorizedMins;
    @FieldName("OverTimeMins")
    @SerializedName("OverTimeMins")
    private int OverTimeMins;
    /**
     * Primitive flag: an absent value reads as false, so false here does not show whether the
     * source sent the key at all.
     */
    @FieldName("IsWeekOff")
    @SerializedName("IsWeekOff")
    private boolean IsWeekOff;
    @FieldName("IsHoliday")
    @SerializedName("IsHoliday")
    private boolean IsHoliday;
    @FieldName("IsUnswipe")
    @SerializedName("IsUnswipe")
    private boolean IsUnswipe;
    @FieldName("FirstInPunch")
    @SerializedName("FirstInPunch")
    private java.util.Date FirstInPunch;
    @FieldName("LastOutPunch")
    @SerializedName("LastOutPunch")
    private java.util.Date LastOutPunch;
    @FieldName("LastPunch")
    @SerializedName("LastPunch")
    private java.util.Date LastPunch;
    @FieldName("IsPresentFH")
    @SerializedName("IsPresentFH")
    private boolean IsPresentFH;
    @FieldName("IsPresentSH")
    @SerializedName("IsPresentSH")
    private boolean IsPresentSH;
    @FieldName("IsLeaveFH")
    @SerializedName("IsLeaveFH")
    private boolean IsLeaveFH;
    @FieldName("IsLeaveSH")
    @SerializedName("IsLeaveSH")
    private boolean IsLeaveSH;
    @FieldName("IsAbsentFH")
    @SerializedName("IsAbsentFH")
    private boolean IsAbsentFH;
    @FieldName("IsAbsentSH")
    @SerializedName("IsAbsentSH")
    private boolean IsAbsentSH;
    @FieldName("HasPermission")
    @SerializedName("HasPermission")
    private boolean HasPermission;
    @FieldName("SinglePunch")
    @SerializedName("SinglePunch")
    private boolean SinglePunch;
    @FieldName("NoOutPunch")
    @SerializedName("NoOutPunch")
    private boolean NoOutPunch;
    @FieldName("NeedRegularize")
    @SerializedName("NeedRegularize")
    private boolean NeedRegularize;
    @FieldName("ValidationCompleted")
    @SerializedName("ValidationCompleted")
    private boolean ValidationCompleted;
    /**
     * Kept as an opaque string and returned unchanged by getXmlData; nothing in this class parses
     * it.
     */
    @FieldName("XmlData")
    @SerializedName("XmlData")
    private String XmlData;
    @FieldName("InvalidateDate")
    @SerializedName("InvalidateDate")
    private java.util.Date InvalidateDate;
    @FieldName("InvalidateData")
    @SerializedName("InvalidateData")
    private boolean InvalidateData;
    @FieldName("InvalidateDataFlag")
    @SerializedName("InvalidateDataFlag")
    private byte[] InvalidateDataFlag;
    @FieldName("CreatedDate")
    @SerializedName("CreatedDate")
    private java.util.Date CreatedDate;
    @FieldName("ModifiedDate")
    @SerializedName("ModifiedDate")
    private java.util.Date ModifiedDate;
    @FieldName("EarlyComingConsiderAsOT")
    @SerializedName("EarlyComingConsiderAsOT")
    private Boolean EarlyComingConsiderAsOT;
    @FieldName("ExcessStayConsiderAsOT")
    @SerializedName("ExcessStayConsiderAsOT")
    private Boolean ExcessStayConsiderAsOT;
    @FieldName("WorkingHoursInLeaveConsiderAsOT")
    @SerializedName("WorkingHoursInLeaveConsiderAsOT")
    private Boolean WorkingHoursInLeaveConsiderAsOT;
    @FieldName("LateEarlyGoingAdjustWithOT")
    @SerializedName("LateEarlyGoingAdjustWithOT")
    private Boolean LateEarlyGoingAdjustWithOT;
    @FieldName("MinOTMins")
    @SerializedName("MinOTMins")
    private int MinOTMins;
    @FieldName("MaxOTMins")
    @SerializedName("MaxOTMins")
    private int MaxOTMins;
    @FieldName("CalcOTFromShiftEndMins")
    @SerializedName("CalcOTFromShiftEndMins")
    private int CalcOTFromShiftEndMins;
    @FieldName("OT_RoundOff")
    @SerializedName("OT_RoundOff")
    private int OT_RoundOff;
    @FieldName("OT_RoundOffMins")
    @SerializedName("OT_RoundOffMins")
    private int OT_RoundOffMins;
    @FieldName("WorkingHoursConsiderAsOT")
    @SerializedName("WorkingHoursConsiderAsOT")
    private Boolean WorkingHoursConsiderAsOT;
    @FieldName("LeavePeriodRuleId")
    @SerializedName("LeavePeriodRuleId")
    private java.util.UUID LeavePeriodRuleId;
    @FieldName("ValidationGroupingId")
    @SerializedName("ValidationGroupingId")
    private String ValidationGroupingId;
    @FieldName("ValidationActionItemId")
    @SerializedName("ValidationActionItemId")
    private String ValidationActionItemId;
    @FieldName("ValidationDatas")
    @SerializedName("ValidationDatas")
    private String ValidationDatas;
    @FieldName("FlexiShiftOffset")
    @SerializedName("FlexiShiftOffset")
    private int FlexiShiftOffset;
    /**
     * Nullable Boolean, so getValidating can return null as well as true or false.
     */
    @FieldName("Validating")
    @SerializedName("Validating")
    private Boolean Validating;
    @FieldName("ValidationTaskId")
    @SerializedName("ValidationTaskId")
    private java.util.UUID ValidationTaskId;
    @FieldName("MonthEndDate")
    @SerializedName("MonthEndDate")
    private java.util.Date MonthEndDate;
    @FieldName("QuaterEndDate")
    @SerializedName("QuaterEndDate")
    private java.util.Date QuaterEndDate;
    @FieldName("HalfYearEndDate")
    @SerializedName("HalfYearEndDate")
    private java.util.Date HalfYearEndDate;
    @FieldName("LeavePeriodEndDate")
    @SerializedName("LeavePeriodEndDate")
    private java.util.Date LeavePeriodEndDate;

    @FieldName("UnauthorizedDays")
    @SerializedName("UnauthorizedDays")
    private Float UnauthorizedDays;

    /**
     * Raw JSON text for the in/out list, stored in its own column; getInOutData parses it into the
     * cache below.
     */
    @FieldName("InOutDatas")
    @SerializedName("InOutDatas")
    private String InOutDatas;
    @NonDatabaseField
    private List<ApiInOutData> _InOutData;

    /**
     * Same pairing as InOutDatas: a JSON text column plus a parsed cache that getBreakData fills.
     */
    @FieldName("BreakDatas")
    @SerializedName("BreakDatas")
    private String BreakDatas;
    @NonDatabaseField
    private List<ApiBreakData> _BreakData;

    /**
     * JSON text column whose cache field _OverTimes differs only by its leading underscore;
     * getOverTimeData fills that cache.
     */
    @FieldName("OverTimes")
    @SerializedName("OverTimes")
    private String OverTimes;
    @NonDatabaseField
    private List<ApiOverTimes> _OverTimes;

    /**
     * JSON text column for the merged in/out list; getMergedInOutData parses it into
     * _MergedInOutData.
     */
    @FieldName("MergedInOutData")
    @SerializedName("MergedInOutData")
    private String MergedInOutData;
    @NonDatabaseField
    private List<ApiMergedInOutData> _MergedInOutData;

    /**
     * Public no-argument constructor that sets nothing, so every field holds its Java default (0,
     * false or null) until deserialization or the database mapping fills it.
     */
    public AssociateTimeAttendanceData() {
    }

    /**
     * The getters from here return fields exactly as stored. The only exceptions are autoboxing in
     * the two IsAbsent getters and parsing in the four list getters near the end.
     */
    @Override
    public UUID getAttendanceId() {
        return AttendanceId;
    }

    @Override
    public int getPartitionColumn() {
        return PartitionColumn;
    }

    @Override
    public UUID getLeavePeriodId() {
        return LeavePeriodId;
    }

    @Override
    public int getAssociateId() {
        return AssociateId;
    }

    /**
     * May return null, since AssociateCode is a String reference with no default.
     */
    public String getAssociateCode() {
        return AssociateCode;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    @Override
    public int getCompanyId() {
        return CompanyId;
    }

    @Override
    public int getElementExistId1() {
        return ElementExistId1;
    }

    @Override
    public int getElementExistId1_PopupId() {
        return ElementExistId1_PopupId;
    }

    @Override
    public int getElementExistId2() {
        return ElementExistId2;
    }

    @Override
    public int getElementExistId2_PopupId() {
        return ElementExistId2_PopupId;
    }

    @Override
    public int getElementExistId3() {
        return ElementExistId3;
    }

    @Override
    public int getElementExistId3_PopupId() {
        return ElementExistId3_PopupId;
    }

    @Override
    public int getElementExistId4() {
        return ElementExistId4;
    }

    @Override
    public int getElementExistId4_PopupId() {
        return ElementExistId4_PopupId;
    }

    @Override
    public int getElementExistId5() {
        return ElementExistId5;
    }

    @Override
    public int getElementExistId5_PopupId() {
        return ElementExistId5_PopupId;
    }

    @Override
    public int getElementExistId6() {
        return ElementExistId6;
    }

    @Override
    public int getElementExistId6_PopupId() {
        return ElementExistId6_PopupId;
    }

    @Override
    public int getElementExistId7() {
        return ElementExistId7;
    }

    @Override
    public int getElementExistId7_PopupId() {
        return ElementExistId7_PopupId;
    }

    @Override
    public int getElementExistId8() {
        return ElementExistId8;
    }

    @Override
    public int getElementExistId8_PopupId() {
        return ElementExistId8_PopupId;
    }

    @Override
    public int getElementExistId9() {
        return ElementExistId9;
    }

    @Override
    public int getElementExistId9_PopupId() {
        return ElementExistId9_PopupId;
    }

    @Override
    public int getElementExistId10() {
        return ElementExistId10;
    }

    @Override
    public int getElementExistId10_PopupId() {
        return ElementExistId10_PopupId;
    }

    @Override
    public UUID getAttendanceSettingId() {
        return AttendanceSettingId;
    }

    @Override
    public UUID getWorkdayBusinessSettingId() {
        return WorkdayBusinessSettingId;
    }

    @Override
    public UUID getHolidayBusinessSettingId() {
        return HolidayBusinessSettingId;
    }

    @Override
    public UUID getWeekoffBusinessSettingId() {
        return WeekoffBusinessSettingId;
    }

    @Override
    public UUID getHolidayMasterId() {
        return HolidayMasterId;
    }

    @Override
    public UUID getShiftRuleId() {
        return ShiftRuleId;
    }

    @Override
    public UUID getWeekOffRuleId() {
        return WeekOffRuleId;
    }

    @Override
    public Date getAttendanceDate() {
        return AttendanceDate;
    }

    @Override
    public Date getAttendanceMonth() {
        return AttendanceMonth;
    }

    @Override
    public int getAttendanceStartDate() {
        return AttendanceStartDate;
    }

    @Override
    public Date getWeekStartDate() {
        return WeekStartDate;
    }

    @Override
    public Date getMonthStartDate() {
        return MonthStartDate;
    }

    @Override
    public Date getQuaterStartDate() {
        return QuaterStartDate;
    }

    @Override
    public Date getHalfYearStartDate() {
        return HalfYearStartDate;
    }

    @Override
    public Date getLeavePeriodStartDate() {
        return LeavePeriodStartDate;
    }

    @Override
    public int getWeekId() {
        return WeekId;
    }

    @Override
    public int getWeekDayId() {
        return WeekDayId;
    }

    @Override
    public int getSessionId() {
        return SessionId;
    }

    @Override
    public String getHolidayName() {
        return HolidayName;
    }

    @Override
    public UUID getShiftId() {
        return ShiftId;
    }

    @Override
    public Date getShiftPunchIn() {
        return ShiftPunchIn;
    }

    @Override
    public Date getShiftPunchOut() {
        return ShiftPunchOut;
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
    public int getShiftWorkHourMins() {
        return ShiftWorkHourMins;
    }

    @Override
    public Date getRequiredPunchIn() {
        return RequiredPunchIn;
    }

    @Override
    public Date getRequiredPunchOut() {
        return RequiredPunchOut;
    }

    @Override
    public int getShiftBreakCutOffMins() {
        return ShiftBreakCutOffMins;
    }

    @Override
    public int getFlexiType() {
        return FlexiType;
    }

    @Override
    public int getInGraceTimeMins() {
        return InGraceTimeMins;
    }

    @Override
    public int getOutGraceTimeMins() {
        return OutGraceTimeMins;
    }

    /**
     * May return null, since LateFromGraceTime is a Boolean wrapper rather than a primitive.
     */
    @Override
    public Boolean getLateFromGraceTime() {
        return LateFromGraceTime;
    }

    @Override
    public Boolean getEarlyGoingFromGraceTime() {
        return EarlyGoingFromGraceTime;
    }

    @Override
    public int getBreakCutOffMins() {
        return BreakCutOffMins;
    }

    @Override
    public Boolean getShiftBreakAsBreak() {
        return ShiftBreakAsBreak;
    }

    @Override
    public int getShortfallCutOffMins() {
        return ShortfallCutOffMins;
    }

    @Override
    public Boolean getEarlyGoingAsShortfall() {
        return EarlyGoingAsShortfall;
    }

    @Override
    public Boolean getLateAsShortfall() {
        return LateAsShortfall;
    }

    @Override
    public Boolean getExcessBreakAsShortfall() {
        return ExcessBreakAsShortfall;
    }

    @Override
    public int getLateMins() {
        return LateMins;
    }

    @Override
    public Date getLateStart() {
        return LateStart;
    }

    @Override
    public Date getLateEnd() {
        return LateEnd;
    }

    @Override
    public int getEarlyComingMins() {
        return EarlyComingMins;
    }

    @Override
    public Date getEarlyComingStart() {
        return EarlyComingStart;
    }

    @Override
    public Date getEarlyComingEnd() {
        return EarlyComingEnd;
    }

    @Override
    public int getEarlyGoingMins() {
        return EarlyGoingMins;
    }

    @Override
    public Date getEarlyGoingStart() {
        return EarlyGoingStart;
    }

    @Override
    public Date getEarlyGoingEnd() {
        return EarlyGoingEnd;
    }

    @Override
    public int getExcessStayMins() {
        return ExcessStayMins;
    }

    @Override
    public Date getExcessStayStart() {
        return ExcessStayStart;
    }

    @Override
    public Date getExcessStayEnd() {
        return ExcessStayEnd;
    }

    @Override
    public int getTotalBreakMins() {
        return TotalBreakMins;
    }

    @Override
    public int getShiftBreakMins() {
        return ShiftBreakMins;
    }

    @Override
    public int getExcessBreakMins() {
        return ExcessBreakMins;
    }

    @Override
    public int getShortfallMins() {
        return ShortfallMins;
    }

    @Override
    public int getEffectiveHoursMins() {
        return EffectiveHoursMins;
    }

    @Override
    public int getUnauthorizedMins() {
        return UnauthorizedMins;
    }

    @Override
    public int getOverTimeMins() {
        return OverTimeMins;
    }

    /**
     * Returns false when IsWeekOff was never set, because the field is a primitive.
     */
    @Override
    public boolean isWeekOff() {
        return IsWeekOff;
    }

    @Override
    public boolean isHoliday() {
        return IsHoliday;
    }

    @Override
    public boolean isUnswipe() {
        return IsUnswipe;
    }

    @Override
    public Date getFirstInPunch() {
        return FirstInPunch;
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
    public boolean getIsPresentFH() {
        return IsPresentFH;
    }

    @Override
    public boolean getIsPresentSH() {
        return IsPresentSH;
    }

    @Override
    public boolean isLeaveFH() {
        return IsLeaveFH;
    }

    @Override
    public boolean isLeaveSH() {
        return IsLeaveSH;
    }

    @Override
    public boolean isHasPermission() {
        return HasPermission;
    }

    @Override
    public boolean isSinglePunch() {
        return SinglePunch;
    }

    @Override
    public boolean isNoOutPunch() {
        return NoOutPunch;
    }

    @Override
    public boolean isNeedRegularize() {
        return NeedRegularize;
    }

    @Override
    public boolean isValidationCompleted() {
        return ValidationCompleted;
    }

    @Override
    public String getXmlData() {
        return XmlData;
    }

    @Override
    public Date getInvalidateDate() {
        return InvalidateDate;
    }

    @Override
    public boolean isInvalidateData() {
        return InvalidateData;
    }

    @Override
    public Date getCreatedDate() {
        return CreatedDate;
    }

    @Override
    public Boolean getEarlyComingConsiderAsOT() {
        return EarlyComingConsiderAsOT;
    }

    @Override
    public Boolean getExcessStayConsiderAsOT() {
        return ExcessStayConsiderAsOT;
    }

    @Override
    public Boolean getWorkingHoursInLeaveConsiderAsOT() {
        return WorkingHoursInLeaveConsiderAsOT;
    }

    @Override
    public Boolean getLateEarlyGoingAdjustWithOT() {
        return LateEarlyGoingAdjustWithOT;
    }

    @Override
    public int getMinOTMins() {
        return MinOTMins;
    }

    @Override
    public int getMaxOTMins() {
        return MaxOTMins;
    }

    @Override
    public int getCalcOTFromShiftEndMins() {
        return CalcOTFromShiftEndMins;
    }

    @Override
    public int getOT_RoundOff() {
        return OT_RoundOff;
    }

    @Override
    public int getOT_RoundOffMins() {
        return OT_RoundOffMins;
    }

    @Override
    public Boolean getWorkingHoursConsiderAsOT() {
        return WorkingHoursConsiderAsOT;
    }

    @Override
    public UUID getLeavePeriodRuleId() {
        return LeavePeriodRuleId;
    }

    @Override
    public String getValidationGroupingId() {
        return ValidationGroupingId;
    }

    @Override
    public String getValidationActionItemId() {
        return ValidationActionItemId;
    }

    @Override
    public int getFlexiShiftOffset() {
        return FlexiShiftOffset;
    }

    @Override
    public Boolean getValidating() {
        return Validating;
    }

    @Override
    public UUID getValidationTaskId() {
        return ValidationTaskId;
    }

    @Override
    public Date getMonthEndDate() {
        return MonthEndDate;
    }

    @Override
    public Date getQuaterEndDate() {
        return QuaterEndDate;
    }

    @Override
    public Date getHalfYearEndDate() {
        return HalfYearEndDate;
    }

    @Override
    public Date getLeavePeriodEndDate() {
        return LeavePeriodEndDate;
    }

    /**
     * The field is a primitive boolean autoboxed to Boolean, so the result is Boolean.TRUE or
     * Boolean.FALSE and never null; getIsAbsentSH below works the same way.
     */
    @Override
    public Boolean getIsAbsentFH() {
        return IsAbsentFH;
    }

    @Override
    public Boolean getIsAbsentSH() {
        return IsAbsentSH;
    }

    /**
     * Parses InOutDatas once and caches the list in _InOutData. Later calls return the same list
     * object, so changes a caller makes to it persist. A later change to InOutDatas is not seen,
     * because the cache is never cleared.
     */
    @Override
    public List<ApiInOutData> getInOutData() {
        if (_InOutData == null) {
            // Any exception from the parser or from the cast to List is caught and replaced by an
            // empty list, so malformed JSON yields an empty, non-null result instead of an error.
            try {
                // If getObject returns null without throwing, _InOutData stays null: this call
                // returns null and the next call parses again.
                _InOutData = (List<ApiInOutData>) new JsonParser().getObject(InOutDatas);
            } catch (Exception ex) {
                _InOutData = new ArrayList<ApiInOutData>();
            }
        }
        return _InOutData;
    }

    /**
     * Same lazy parse-and-cache as getInOutData, applied to BreakDatas: a thrown failure caches an
     * empty list, while a null result leaves the cache null for a retry.
     */
    @Override
    public List<ApiBreakData> getBreakData() {
        if (_BreakData == null) {
            try {
                _BreakData = (List<ApiBreakData>) new JsonParser().getObject(BreakDatas);
            } catch (Exception ex) {
                _BreakData = new ArrayList<ApiBreakData>();
            }
        }
        return _BreakData;
    }

    /**
     * Same pattern for the OverTimes column; the returned list is the cached _OverTimes instance,
     * shared by every caller.
     */
    @Override
    public List<ApiOverTimes> getOverTimeData() {
        if (_OverTimes == null) {
            try {
                _OverTimes = (List<ApiOverTimes>) new JsonParser().getObject(OverTimes);
            } catch (Exception ex) {
                _OverTimes = new ArrayList<ApiOverTimes>();
            }
        }
        return _OverTimes;
    }

    /**
     * Same pattern for MergedInOutData, the only list whose JSON column and getter share a name.
     */
    @Override
    public List<ApiMergedInOutData> getMergedInOutData() {
        if (_MergedInOutData == null) {
            try {
                _MergedInOutData = (List<ApiMergedInOutData>) new JsonParser().getObject(MergedInOutData);
            } catch (Exception ex) {
                _MergedInOutData = new ArrayList<ApiMergedInOutData>();
            }
        }
        return _MergedInOutData;
    }

    /**
     * Start of the default window: take the current moment, step back one month, then move to the
     * Monday on or before that month's first day. The return value of DateTimeHelper.getDatePart
     * is ignored, so only changes it makes to cal itself take effect.
     */
    public static Date getDefaultFromDate() {
        Calendar cal = Calendar.getInstance();
        DateTimeHelper.getDatePart(cal);
        // Stepping back a month may clamp the day of month, but getFromDate sets day 1 next, so
        // the clamped value does not matter; in January, add rolls the year back to the previous
        // December.
        cal.add(Calendar.MONTH, -1);
        return getFromDate(cal);
    }

    // Monday on or before the first day of the calendar's month.
    public static Date getFromDate(Calendar cal) {
        // Changes the caller's Calendar in place; the returned Date is a snapshot taken by
        // getTime, while cal itself is left at the computed Monday.
        cal.set(Calendar.DAY_OF_MONTH, 1);

        // Calendar numbers SUNDAY as 1 and MONDAY as 2, so the general formula below would move a
        // Sunday forward one day; Sunday is therefore handled alone by going back six days.
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -6);
        } else if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            // Moves back by DAY_OF_WEEK minus MONDAY days: a Wednesday (4) moves back 2 and a
            // Saturday (7) back 5, both landing on Monday.
            cal.add(Calendar.DAY_OF_MONTH, -cal.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY);
        }
        // Only the date changes here; hour, minute and finer fields keep whatever cal held, so the
        // time part of the result depends on the caller.
        return cal.getTime();
    }

    // Six weeks after the Monday on or before the first day of the calendar's month.
    public static Date getToDate(Calendar cal) {
        // Same Monday alignment as getFromDate, repeated inline, so both copies have to change
        // together to keep the start and end of a window in step.
        cal.set(Calendar.DAY_OF_MONTH, 1);

        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -6);
        } else if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -cal.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY);
        }

        // 42 days is six weeks, so the result is also a Monday. A month needs at most 6 leading
        // days plus its own 31, which is 37 days, so the result always falls after the month's
        // last day.
        cal.add(Calendar.DAY_OF_MONTH, 42);
        return cal.getTime();
    }

    /**
     * Uses the current month rather than the previous one. The default range therefore runs from
     * the Monday on or before the previous month's first day to 42 days past the Monday on or
     * before the current month's first day, which covers both months in full.
     */
    public static Date getDefaultToDate() {
        Calendar cal = Calendar.getInstance();
        // As in getDefaultFromDate, only in-place changes getDatePart makes to cal carry into
        // getToDate.
        DateTimeHelper.getDatePart(cal);
        return getToDate(cal);
    }

    /**
     * Dashboard card overrides: both ids are 0, and header, subheader, footer and body are all
     * null, so this record supplies no card content of its own.
     */
    @Override
    public int getItemTypeId() {
        return 0;
    }

    @Override
    public int getViewId() {
        return 0;
    }

    /**
     * Returns null whatever context is passed, so a caller that uses the header text directly must
     * check for null first.
     */
    @Override
    public String getHeader(Context context) {
        return null;
    }

    @Override
    public String getSubHeader() {
        return null;
    }

    /**
     * A click does nothing; the context argument is ignored.
     */
    @Override
    public void onClick(Context context) {

    }

    @Override
    public View getFooter(Context context, ViewGroup root) {
        return null;
    }

    /**
     * No body view is built, and the inflater, root and dismissal arguments are ignored.
     */
    @Override
    public View getBody(Activity context, LayoutInflater inflater, ViewGroup root, CardDismissal dismissal) {
        return null;
    }

    /**
     * Dismissal has no effect on this record's state.
     */
    @Override
    public void onDismiss() {

    }

    /**
     * Nothing is sent or recorded, and both the context and the dismissal argument are ignored.
     */
    @Override
    public void mailWish(Context context, CardDismissal dismissal) {

    }
}
