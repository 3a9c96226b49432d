/*
 * Holds one attendance record as a flat set of fields. Each field is mapped under a single name to
 * both a database column (FieldName) and a Gson JSON key (SerializedName). The class-level Table
 * and Sync annotations name the table, web service and sync helper for this type. Plain getters
 * return the fields as stored. Four getters instead parse JSON text held in string fields into
 * typed lists on first call and cache the result in matching underscore fields. Static helpers
 * compute a Monday-aligned range covering a six-week month grid, which by default spans the
 * previous month and the current month.
 */
package com.crystal.wallethr.timeattendance.beans;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.IDatabaseHelper;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonParser;
import com.crystal.wallethr.timeattendance.sync.SubAttendanceDataSyncHelper;
import com.crystal.wallethr.timeattendance.web.AttendanceDataWebService;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * autoIncrementID = true pairs with the IsID field _id below, and AttendanceId is marked IsSubID.
 * The syncID and methodName values are plain strings the compiler cannot check, so a rename
 * elsewhere must be matched here by hand.
 */
@Table(name = "AttendanceSubordinateData", autoIncrementID = true, version = 30, dataSet = WalletDatabase.class)
@Sync(isSecure = true, webService = AttendanceDataWebService.class, syncEvery = 0, syncHelper = SubAttendanceDataSyncHelper.class, syncID = "ApiSubTimeAttendanceData", methodName = "SyncSubordinateAttendance")
public class ApiSubTimeAttendanceData implements ITimeAttendance, IChangeListener {
    public static final String $TYPE = "ApiSubAttendanceModel";

    /**
     * The four list caches carry NonDatabaseField and no FieldName or SerializedName. They start
     * null and are filled by the list getters from the JSON strings InOutDatas, BreakDatas,
     * OverTimes and MergedInOutData.
     */
    @NonDatabaseField
    private List<ApiInOutData> _InOutData;
    @NonDatabaseField
    private List<ApiBreakData> _BreakData;
    @NonDatabaseField
    private List<ApiOverTimes> _OverTimes;
    @NonDatabaseField
    private List<ApiMergedInOutData> _MergedInOutData;

    /**
     * _id is the only field with a setter. The caches are written by their getters, and no other
     * line of the class assigns a field, so every other private field can only be filled from
     * outside through reflection-based mapping such as Gson's.
     */
    @IsID
    private int _id;

    /**
     * Every data field from here on repeats one string in FieldName and SerializedName, which
     * keeps the column name and the JSON key identical. Renaming the Java field needs no other
     * change, but editing only one of the two annotations separates the database name from the
     * JSON name.
     */
    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    private int AssociateId;
    /**
     * AttendanceId carries IsSubID alongside the IsID row key _id. Gson reads it as a UUID and
     * leaves it null when the key is absent from the JSON.
     */
    @FieldName("AttendanceId")
    @IsSubID
    @SerializedName("AttendanceId")
    private UUID AttendanceId;
    @FieldName("CompanyId")
    @SerializedName("CompanyId")
    private int CompanyId;
    /**
     * ElementExistId1 to ElementExistId10 each pair with an int _PopupId field. As primitives,
     * they read 0 when the JSON omits them, so a stored 0 cannot be told apart from a missing
     * value.
     */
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
    @FieldName("AttendanceSettingId")
    @SerializedName("AttendanceSettingId")
    private UUID AttendanceSettingId;
    @FieldName("WorkdayBusinessSettingId")
    @SerializedName("WorkdayBusinessSettingId")
    private UUID WorkdayBusinessSettingId;
    @FieldName("HolidayBusinessSettingId")
    @SerializedName("HolidayBusinessSettingId")
    private UUID HolidayBusinessSettingId;
    @FieldName("WeekoffBusinessSettingId")
    @SerializedName("WeekoffBusinessSettingId")
    private UUID WeekoffBusinessSettingId;
    @FieldName("HolidayMasterId")
    @SerializedName("HolidayMasterId")
    private UUID HolidayMasterId;
    @FieldName("ShiftRuleId")
    @SerializedName("ShiftRuleId")
    private UUID ShiftRuleId;
    @FieldName("WeekOffRuleId")
    @SerializedName("WeekOffRuleId")
    private UUID WeekOffRuleId;
    /**
     * Date fields stay null when their JSON key is absent. Int fields such as AttendanceStartDate
     * fall back to 0 instead.
     */
    @FieldName("AttendanceDate")
    @SerializedName("AttendanceDate")
    private Date AttendanceDate;
    @FieldName("AttendanceMonth")
    @SerializedName("AttendanceMonth")
    private Date AttendanceMonth;
    @FieldName("AttendanceStartDate")
    @SerializedName("AttendanceStartDate")
    private int AttendanceStartDate;
    @FieldName("WeekStartDate")
    @SerializedName("WeekStartDate")
    private Date WeekStartDate;
    @FieldName("MonthStartDate")
    @SerializedName("MonthStartDate")
    private Date MonthStartDate;
    @FieldName("QuaterStartDate")
    @SerializedName("QuaterStartDate")
    private Date QuaterStartDate;
    @FieldName("HalfYearStartDate")
    @SerializedName("HalfYearStartDate")
    private Date HalfYearStartDate;
    @FieldName("LeavePeriodStartDate")
    @SerializedName("LeavePeriodStartDate")
    private Date LeavePeriodStartDate;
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
    private UUID ShiftId;
    @FieldName("ShiftPunchIn")
    @SerializedName("ShiftPunchIn")
    private Date ShiftPunchIn;
    @FieldName("ShiftPunchOut")
    @SerializedName("ShiftPunchOut")
    private Date ShiftPunchOut;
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
    @FieldName("ShiftWorkHourMins")
    @SerializedName("ShiftWorkHourMins")
    private int ShiftWorkHourMins;
    @FieldName("RequiredPunchIn")
    @SerializedName("RequiredPunchIn")
    private Date RequiredPunchIn;
    @FieldName("RequiredPunchOut")
    @SerializedName("RequiredPunchOut")
    private Date RequiredPunchOut;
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
     * LateFromGraceTime and the other Boolean wrapper fields can be null when the key is absent,
     * whereas the primitive boolean fields default to false. Code that unboxes these getters'
     * results must check for null first, or unboxing throws NullPointerException.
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
    /**
     * Each ...Mins counter is an int that defaults to 0, and the Start and End Dates beside it
     * default to null. Nothing in this class relates a count to its pair; all of them are kept as
     * received.
     */
    @FieldName("LateMins")
    @SerializedName("LateMins")
    private int LateMins;
    @FieldName("LateStart")
    @SerializedName("LateStart")
    private Date LateStart;
    @FieldName("LateEnd")
    @SerializedName("LateEnd")
    private Date LateEnd;
    @FieldName("EarlyComingMins")
    @SerializedName("EarlyComingMins")
    private int EarlyComingMins;
    @FieldName("EarlyComingStart")
    @SerializedName("EarlyComingStart")
    private Date EarlyComingStart;
    @FieldName("EarlyComingEnd")
    @SerializedName("EarlyComingEnd")
    private Date EarlyComingEnd;
    @FieldName("EarlyGoingMins")
    @SerializedName("EarlyGoingMins")
    private int EarlyGoingMins;
    @FieldName("EarlyGoingStart")
    @SerializedName("EarlyGoingStart")
    private Date EarlyGoingStart;
    @FieldName("EarlyGoingEnd")
    @SerializedName("EarlyGoingEnd")
    private Date EarlyGoingEnd;
    @FieldName("ExcessStayMins")
    @SerializedName("ExcessStayMins")
    private int ExcessStayMins;
    @FieldName("ExcessStayStart")
    @SerializedName("ExcessStayStart")
    private Date ExcessStayStart;
    @FieldName("ExcessStayEnd")
    @SerializedName("ExcessStayEnd")
    private Date ExcessStayEnd;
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
    private Date FirstInPunch;
    @FieldName("LastOutPunch")
    @SerializedName("LastOutPunch")
    private Date LastOutPunch;
    @FieldName("LastPunch")
    @SerializedName("LastPunch")
    private Date LastPunch;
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
    @FieldName("XmlData")
    @SerializedName("XmlData")
    private String XmlData;
    @FieldName("InvalidateDate")
    @SerializedName("InvalidateDate")
    private Date InvalidateDate;
    @FieldName("InvalidateData")
    @SerializedName("InvalidateData")
    private boolean InvalidateData;
    @FieldName("CreatedDate")
    @SerializedName("CreatedDate")
    private Date CreatedDate;
    @FieldName("EarlyComingConsiderAsOT")
    @SerializedName("EarlyComingConsiderAsOT")
    private Boolean EarlyComingConsiderAsOT;
    @FieldName("ExcessStayConsiderAsOT")
    @SerializedName("ExcessStayConsiderAsOT")
    private Boolean ExcessStayConsiderAsOT;
    @FieldName("WorkingHoursConsiderAsOT")
    @SerializedName("WorkingHoursConsiderAsOT")
    private Boolean WorkingHoursConsiderAsOT;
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
    @FieldName("LeavePeriodRuleId")
    @SerializedName("LeavePeriodRuleId")
    private UUID LeavePeriodRuleId;
    @FieldName("LeavePeriodId")
    @SerializedName("LeavePeriodId")
    private UUID LeavePeriodId;
    /**
     * ValidationGroupingId and ValidationActionItemId are Strings rather than the UUIDs used by
     * the other ids, so no UUID format is enforced on their values.
     */
    @FieldName("ValidationGroupingId")
    @SerializedName("ValidationGroupingId")
    private String ValidationGroupingId;
    @FieldName("ValidationActionItemId")
    @SerializedName("ValidationActionItemId")
    private String ValidationActionItemId;
    @FieldName("FlexiShiftOffset")
    @SerializedName("FlexiShiftOffset")
    private int FlexiShiftOffset;
    /**
     * InOutDatas, MergedInOutData, BreakDatas and OverTimes hold JSON text for the typed lists.
     * They are mapped as plain strings and parsed only when a list getter is first called.
     */
    @FieldName("InOutDatas")
    @SerializedName("InOutDatas")
    private String InOutDatas;
    @FieldName("MergedInOutData")
    @SerializedName("MergedInOutData")
    private String MergedInOutData;
    @FieldName("BreakDatas")
    @SerializedName("BreakDatas")
    private String BreakDatas;
    @FieldName("OverTimes")
    @SerializedName("OverTimes")
    private String OverTimes;
    @FieldName("Validating")
    @SerializedName("Validating")
    private Boolean Validating;
    @FieldName("ValidationTaskId")
    @SerializedName("ValidationTaskId")
    private UUID ValidationTaskId;
    @FieldName("MonthEndDate")
    @SerializedName("MonthEndDate")
    private Date MonthEndDate;
    @FieldName("QuaterEndDate")
    @SerializedName("QuaterEndDate")
    private Date QuaterEndDate;
    @FieldName("HalfYearEndDate")
    @SerializedName("HalfYearEndDate")
    private Date HalfYearEndDate;
    @FieldName("LeavePeriodEndDate")
    @SerializedName("LeavePeriodEndDate")
    private Date LeavePeriodEndDate;
    @FieldName("IsAbsentFH")
    @SerializedName("IsAbsentFH")
    private boolean IsAbsentFH;
    @FieldName("IsAbsentSH")
    @SerializedName("IsAbsentSH")
    private boolean IsAbsentSH;
    /**
     * UnauthorizedDays is the only Float wrapper field, so it may be null, while every other
     * numeric field is a primitive int.
     */
    @FieldName("UnauthorizedDays")
    @SerializedName("UnauthorizedDays")
    private Float UnauthorizedDays;
    @FieldName("PartitionColumn")
    @SerializedName("PartitionColumn")
    private int PartitionColumn;
    @FieldName("ModifiedDate")
    @SerializedName("ModifiedDate")
    private Date ModifiedDate;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public UUID getAttendanceId() {
        return AttendanceId;
    }

    public int getPartitionColumn() {
        return PartitionColumn;
    }

    public UUID getLeavePeriodId() {
        return LeavePeriodId;
    }

    public int getAssociateId() {
        return AssociateId;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public int getElementExistId1() {
        return ElementExistId1;
    }

    public int getElementExistId1_PopupId() {
        return ElementExistId1_PopupId;
    }

    public int getElementExistId2() {
        return ElementExistId2;
    }

    public int getElementExistId2_PopupId() {
        return ElementExistId2_PopupId;
    }

    public int getElementExistId3() {
        return ElementExistId3;
    }

    public int getElementExistId3_PopupId() {
        return ElementExistId3_PopupId;
    }

    public int getElementExistId4() {
        return ElementExistId4;
    }

    public int getElementExistId4_PopupId() {
        return ElementExistId4_PopupId;
    }

    public int getElementExistId5() {
        return ElementExistId5;
    }

    public int getElementExistId5_PopupId() {
        return ElementExistId5_PopupId;
    }

    public int getElementExistId6() {
        return ElementExistId6;
    }

    public int getElementExistId6_PopupId() {
        return ElementExistId6_PopupId;
    }

    public int getElementExistId7() {
        return ElementExistId7;
    }

    public int getElementExistId7_PopupId() {
        return ElementExistId7_PopupId;
    }

    public int getElementExistId8() {
        return ElementExistId8;
    }

    public int getElementExistId8_PopupId() {
        return ElementExistId8_PopupId;
    }

    public int getElementExistId9() {
        return ElementExistId9;
    }

    public int getElementExistId9_PopupId() {
        return ElementExistId9_PopupId;
    }

    public int getElementExistId10() {
        return ElementExistId10;
    }

    public int getElementExistId10_PopupId() {
        return ElementExistId10_PopupId;
    }

    public UUID getAttendanceSettingId() {
        return AttendanceSettingId;
    }

    public UUID getWorkdayBusinessSettingId() {
        return WorkdayBusinessSettingId;
    }

    public UUID getHolidayBusinessSettingId() {
        return HolidayBusinessSettingId;
    }

    public UUID getWeekoffBusinessSettingId() {
        return WeekoffBusinessSettingId;
    }

    public UUID getHolidayMasterId() {
        return HolidayMasterId;
    }

    public UUID getShiftRuleId() {
        return ShiftRuleId;
    }

    public UUID getWeekOffRuleId() {
        return WeekOffRuleId;
    }

    public Date getAttendanceDate() {
        return AttendanceDate;
    }

    public Date getAttendanceMonth() {
        return AttendanceMonth;
    }

    public int getAttendanceStartDate() {
        return AttendanceStartDate;
    }

    public Date getWeekStartDate() {
        return WeekStartDate;
    }

    public Date getMonthStartDate() {
        return MonthStartDate;
    }

    public Date getQuaterStartDate() {
        return QuaterStartDate;
    }

    public Date getHalfYearStartDate() {
        return HalfYearStartDate;
    }

    public Date getLeavePeriodStartDate() {
        return LeavePeriodStartDate;
    }

    public int getWeekId() {
        return WeekId;
    }

    public int getWeekDayId() {
        return WeekDayId;
    }

    public int getSessionId() {
        return SessionId;
    }

    public String getHolidayName() {
        return HolidayName;
    }

    public UUID getShiftId() {
        return ShiftId;
    }

    public Date getShiftPunchIn() {
        return ShiftPunchIn;
    }

    public Date getShiftPunchOut() {
        return ShiftPunchOut;
    }

    public Date getShiftStart() {
        return ShiftStart;
    }

    public Date getShiftFHEnd() {
        return ShiftFHEnd;
    }

    public Date getShiftSHStart() {
        return ShiftSHStart;
    }

    public Date getShiftEnd() {
        return ShiftEnd;
    }

    public int getShiftWorkHourMins() {
        return ShiftWorkHourMins;
    }

    public Date getRequiredPunchIn() {
        return RequiredPunchIn;
    }

    public Date getRequiredPunchOut() {
        return RequiredPunchOut;
    }

    public int getShiftBreakCutOffMins() {
        return ShiftBreakCutOffMins;
    }

    public int getFlexiType() {
        return FlexiType;
    }

    public int getInGraceTimeMins() {
        return InGraceTimeMins;
    }

    public int getOutGraceTimeMins() {
        return OutGraceTimeMins;
    }

    public Boolean getLateFromGraceTime() {
        return LateFromGraceTime;
    }

    public Boolean getEarlyGoingFromGraceTime() {
        return EarlyGoingFromGraceTime;
    }

    public int getBreakCutOffMins() {
        return BreakCutOffMins;
    }

    public Boolean getShiftBreakAsBreak() {
        return ShiftBreakAsBreak;
    }

    public int getShortfallCutOffMins() {
        return ShortfallCutOffMins;
    }

    public Boolean getEarlyGoingAsShortfall() {
        return EarlyGoingAsShortfall;
    }

    public Boolean getLateAsShortfall() {
        return LateAsShortfall;
    }

    public Boolean getExcessBreakAsShortfall() {
        return ExcessBreakAsShortfall;
    }

    public int getLateMins() {
        return LateMins;
    }

    public Date getLateStart() {
        return LateStart;
    }

    public Date getLateEnd() {
        return LateEnd;
    }

    public int getEarlyComingMins() {
        return EarlyComingMins;
    }

    public Date getEarlyComingStart() {
        return EarlyComingStart;
    }

    public Date getEarlyComingEnd() {
        return EarlyComingEnd;
    }

    public int getEarlyGoingMins() {
        return EarlyGoingMins;
    }

    public Date getEarlyGoingStart() {
        return EarlyGoingStart;
    }

    public Date getEarlyGoingEnd() {
        return EarlyGoingEnd;
    }

    public int getExcessStayMins() {
        return ExcessStayMins;
    }

    public Date getExcessStayStart() {
        return ExcessStayStart;
    }

    public Date getExcessStayEnd() {
        return ExcessStayEnd;
    }

    public int getTotalBreakMins() {
        return TotalBreakMins;
    }

    public int getShiftBreakMins() {
        return ShiftBreakMins;
    }

    public int getExcessBreakMins() {
        return ExcessBreakMins;
    }

    public int getShortfallMins() {
        return ShortfallMins;
    }

    public int getEffectiveHoursMins() {
        return EffectiveHoursMins;
    }

    public int getUnauthorizedMins() {
        return UnauthorizedMins;
    }

    public int getOverTimeMins() {
        return OverTimeMins;
    }

    public boolean isWeekOff() {
        return IsWeekOff;
    }

    public boolean isHoliday() {
        return IsHoliday;
    }

    public boolean isUnswipe() {
        return IsUnswipe;
    }

    public Date getFirstInPunch() {
        return FirstInPunch;
    }

    public Date getLastOutPunch() {
        return LastOutPunch;
    }

    public Date getLastPunch() {
        return LastPunch;
    }

    public boolean getIsPresentFH() {
        return IsPresentFH;
    }

    public boolean getIsPresentSH() {
        return IsPresentSH;
    }

    public boolean isLeaveFH() {
        return IsLeaveFH;
    }

    public boolean isLeaveSH() {
        return IsLeaveSH;
    }

    public boolean isHasPermission() {
        return HasPermission;
    }

    public boolean isSinglePunch() {
        return SinglePunch;
    }

    public boolean isNoOutPunch() {
        return NoOutPunch;
    }

    public boolean isNeedRegularize() {
        return NeedRegularize;
    }

    public boolean isValidationCompleted() {
        return ValidationCompleted;
    }

    public String getXmlData() {
        return XmlData;
    }

    public Date getInvalidateDate() {
        return InvalidateDate;
    }

    public boolean isInvalidateData() {
        return InvalidateData;
    }

    public Date getCreatedDate() {
        return CreatedDate;
    }

    public Boolean getEarlyComingConsiderAsOT() {
        return EarlyComingConsiderAsOT;
    }

    public Boolean getExcessStayConsiderAsOT() {
        return ExcessStayConsiderAsOT;
    }

    public Boolean getWorkingHoursInLeaveConsiderAsOT() {
        return WorkingHoursInLeaveConsiderAsOT;
    }

    public Boolean getLateEarlyGoingAdjustWithOT() {
        return LateEarlyGoingAdjustWithOT;
    }

    public int getMinOTMins() {
        return MinOTMins;
    }

    public int getMaxOTMins() {
        return MaxOTMins;
    }

    public int getCalcOTFromShiftEndMins() {
        return CalcOTFromShiftEndMins;
    }

    public int getOT_RoundOff() {
        return OT_RoundOff;
    }

    public int getOT_RoundOffMins() {
        return OT_RoundOffMins;
    }

    public Boolean getWorkingHoursConsiderAsOT() {
        return WorkingHoursConsiderAsOT;
    }

    public UUID getLeavePeriodRuleId() {
        return LeavePeriodRuleId;
    }

    public String getValidationGroupingId() {
        return ValidationGroupingId;
    }

    public String getValidationActionItemId() {
        return ValidationActionItemId;
    }

    public int getFlexiShiftOffset() {
        return FlexiShiftOffset;
    }

    public Boolean getValidating() {
        return Validating;
    }

    public UUID getValidationTaskId() {
        return ValidationTaskId;
    }

    public Date getMonthEndDate() {
        return MonthEndDate;
    }

    public Date getQuaterEndDate() {
        return QuaterEndDate;
    }

    public Date getHalfYearEndDate() {
        return HalfYearEndDate;
    }

    public Date getLeavePeriodEndDate() {
        return LeavePeriodEndDate;
    }

    /**
     * Boxes the primitive IsAbsentFH, so the result is never null even though the return type
     * allows it, unlike getters over true Boolean wrapper fields such as getLateFromGraceTime.
     * getIsAbsentSH below behaves the same way.
     */
    public Boolean getIsAbsentFH() {
        return IsAbsentFH;
    }

    public Boolean getIsAbsentSH() {
        return IsAbsentSH;
    }

    /**
     * Parses InOutDatas with a fresh JsonParser on the first call and caches the result in
     * _InOutData. Later calls return the cached list without reparsing, so a later change to the
     * string is not reflected. If the parser returns null without throwing, the cache stays null,
     * and the next call parses again.
     */
    public List<ApiInOutData> getInOutData() {
        if (_InOutData == null) {
            try {
                // The cast checks only that the parsed object is a List. Element types are erased
                // at runtime, so a list holding other element types passes here and fails later,
                // when an element is read as ApiInOutData.
                _InOutData = (List<ApiInOutData>) new JsonParser().getObject(InOutDatas);
            } catch (Exception ex) {
                // Any exception, including a ClassCastException when the parsed object is not a
                // List, yields an empty list. That list is cached like a real result, so callers
                // get a non-null, empty value and the parse is not retried.
                _InOutData = new ArrayList<>();
            }
        }
        return _InOutData;
    }

    /**
     * Uses the same lazy parse-and-cache steps as getInOutData, reading BreakDatas into
     * _BreakData. A failed parse caches an empty list.
     */
    public List<ApiBreakData> getBreakData() {
        if (_BreakData == null) {
            try {
                _BreakData = (List<ApiBreakData>) new JsonParser().getObject(BreakDatas);
            } catch (Exception ex) {
                _BreakData = new ArrayList<>();
            }
        }
        return _BreakData;
    }

    /**
     * Reads the string field OverTimes, whose name differs from this method's, into _OverTimes. It
     * follows the same parse-once rule and empty-list fallback as the other list getters.
     */
    public List<ApiOverTimes> getOverTimeData() {
        if (_OverTimes == null) {
            try {
                _OverTimes = (List<ApiOverTimes>) new JsonParser().getObject(OverTimes);
            } catch (Exception ex) {
                _OverTimes = new ArrayList<>();
            }
        }
        return _OverTimes;
    }

    /**
     * The string field MergedInOutData and the cache _MergedInOutData differ only by the
     * underscore, so the two are easy to swap when editing. The parse-once and empty-list fallback
     * rules match the other list getters.
     */
    public List<ApiMergedInOutData> getMergedInOutData() {
        if (_MergedInOutData == null) {
            try {
                _MergedInOutData = (List<ApiMergedInOutData>) new JsonParser().getObject(MergedInOutData);
            } catch (Exception ex) {
                _MergedInOutData = new ArrayList<>();
            }
        }
        return _MergedInOutData;
    }

    /**
     * Starts from the current moment and passes the calendar to DateTimeHelper.getDatePart without
     * using a return value, so any effect that call has must come from changing the calendar in
     * place. It then steps back one month and aligns to a Monday. Example: if the previous month's
     * 1st is a Thursday, the result is the Monday three days before it.
     */
    public static Date getDefaultFromDate() {
        Calendar calendar = Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);
        // Calendar.add on MONTH clamps the day, so stepping back from the 31st into a 30-day month
        // lands on the 30th. getFromDate then resets the day to 1, so only the month reached here
        // matters.
        calendar.add(Calendar.MONTH, -1);
        return getFromDate(calendar);
    }

    // Monday of the week that contains the first day of the calendar's month
    public static Date getFromDate(Calendar calendar) {
        // Setting DATE to 1 keeps the year, month and time-of-day fields. The caller's calendar is
        // changed in place and ends on the returned Monday, so a caller that needs the original
        // value must pass a copy.
        calendar.set(Calendar.DATE, 1);
        // DAY_OF_WEEK uses fixed constants, with SUNDAY as 1, MONDAY as 2 and so on up to SATURDAY
        // as 7, regardless of locale or getFirstDayOfWeek, so weeks here always start on Monday.
        // Sunday is the only day numbered below Monday, which is why it needs its own step back of
        // 6 days.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar.add(Calendar.DATE, -6);
        } else if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            // For Tuesday through Saturday, the offset is MONDAY minus the day's number. Wednesday
            // (4) gives 2 - 4 = -2 and Saturday (7) gives -5, and each lands on the Monday before
            // it.
            calendar.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY);
        }
        return calendar.getTime();
    }

    // Six weeks after that Monday, i.e. the end of a 42-day month grid
    public static Date getToDate(Calendar calendar) {
        // Repeats the alignment steps of getFromDate instead of calling it, so any change to the
        // week start must be made in both methods. Like getFromDate, it also changes the caller's
        // calendar in place.
        calendar.set(Calendar.DATE, 1);
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar.add(Calendar.DATE, -6);
        } else if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY);
        }
        // Adding 42 to a Monday gives another Monday, the day after the grid's last Sunday at
        // start plus 41, so each caller decides whether this bound is inclusive. Example: a month
        // whose 1st is a Thursday starts its grid three days earlier, and the result falls 39 days
        // after that 1st.
        calendar.add(Calendar.DATE, 42);
        return calendar.getTime();
    }

    /**
     * Uses the current month with no step back. Together with getDefaultFromDate, the default
     * range therefore runs from the Monday on or before the previous month's 1st to 42 days past
     * the Monday on or before the current month's 1st.
     */
    public static Date getDefaultToDate() {
        Calendar calendar = Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);
        return getToDate(calendar);
    }

    /**
     * Empty implementation of the IChangeListener hook, so a call runs nothing for this type and
     * leaves the record and the database untouched.
     */
    @Override
    public void onBeforeSave(Context context, IDatabaseHelper helper, SQLiteDatabase db) {

    }

    /**
     * Also empty, so neither listener hook has any side effect for this type, whatever helper or
     * database is passed in.
     */
    @Override
    public void onChanged(Context context, IDatabaseHelper helper, SQLiteDatabase db) {

    }

}
