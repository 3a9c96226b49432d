package com.crystal.wallethr.timeattendance.beans;

import com.crystal.wallethr.core.web.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * One day of attendance as the server sends it under the "TimeAttendance" type (HR employee
 * lists of the day, and the "no record" marker of the attendance calendars). Not stored locally.
 * The in/out, break, overtime and merged lists come as JSON text and are parsed on first read.
 */
public class TimeAttendance implements ITimeAttendance {
    public static final String $TYPE = "TimeAttendance";

    @SerializedName("CompanyId")
    private int CompanyId;

    @SerializedName("AssociateId")
    private int AssociateId;

    @SerializedName("AttendanceMonth")
    private Date AttendanceMonth;

    @SerializedName("MonthStartDate")
    private Date MonthStartDate;

    @SerializedName("MonthEndDate")
    private Date MonthEndDate;

    @SerializedName("AttendanceStartDate")
    private int AttendanceStartDate;

    @SerializedName("AttendanceSettingId")
    private UUID AttendanceSettingId;

    @SerializedName("AttendanceDate")
    private Date AttendanceDate;

    @SerializedName("WeekId")
    private int WeekId;

    @SerializedName("WeekDayId")
    private int WeekDayId;

    @SerializedName("WeekStartDate")
    private Date WeekStartDate;

    @SerializedName("SessionId")
    private int SessionId;

    @SerializedName("IsHoliday")
    private boolean IsHoliday;

    @SerializedName("IsWeekOff")
    private boolean IsWeekOff;

    @SerializedName("WeekOffRuleId")
    private UUID WeekOffRuleId;

    @SerializedName("ShiftId")
    private UUID ShiftId;

    @SerializedName("ShiftRuleId")
    private UUID ShiftRuleId;

    @SerializedName("NoOutPunch")
    private boolean NoOutPunch;

    @SerializedName("InvalidateDate")
    private Date InvalidateDate;

    @SerializedName("InvalidateData")
    private boolean InvalidateData;

    @SerializedName("ValidationCompleted")
    private boolean ValidationCompleted;

    @SerializedName("HasPermission")
    private boolean HasPermission;

    @SerializedName("XmlData")
    private String XmlData;

    @SerializedName("HalfYearStartDate")
    private Date HalfYearStartDate;

    @SerializedName("HalfYearEndDate")
    private Date HalfYearEndDate;

    @SerializedName("QuaterStartDate")
    private Date QuaterStartDate;

    @SerializedName("QuaterEndDate")
    private Date QuaterEndDate;

    @SerializedName("HolidayMasterId")
    private UUID HolidayMasterId;

    @SerializedName("HolidayName")
    private String HolidayName;

    @SerializedName("HolidayBusinessSettingId")
    private UUID HolidayBusinessSettingId;

    @SerializedName("LeavePeriodId")
    private UUID LeavePeriodId;

    @SerializedName("LeavePeriodRuleId")
    private UUID LeavePeriodRuleId;

    @SerializedName("LeavePeriodStartDate")
    private Date LeavePeriodStartDate;

    @SerializedName("LeavePeriodEndDate")
    private Date LeavePeriodEndDate;

    @SerializedName("WorkdayBusinessSettingId")
    private UUID WorkdayBusinessSettingId;

    @SerializedName("WeekoffBusinessSettingId")
    private UUID WeekoffBusinessSettingId;

    @SerializedName("ShiftStart")
    private Date ShiftStart;

    @SerializedName("ShiftEnd")
    private Date ShiftEnd;

    @SerializedName("ShiftPunchIn")
    private Date ShiftPunchIn;

    @SerializedName("ShiftPunchOut")
    private Date ShiftPunchOut;

    @SerializedName("ShiftSHStart")
    private Date ShiftSHStart;

    @SerializedName("ShiftFHEnd")
    private Date ShiftFHEnd;

    @SerializedName("RequiredPunchIn")
    private Date RequiredPunchIn;

    @SerializedName("RequiredPunchOut")
    private Date RequiredPunchOut;

    @SerializedName("ShiftWorkHourMins")
    private int ShiftWorkHourMins;

    @SerializedName("InGraceTimeMins")
    private int InGraceTimeMins;

    @SerializedName("OutGraceTimeMins")
    private int OutGraceTimeMins;

    @SerializedName("ShortfallCutOffMins")
    private int ShortfallCutOffMins;

    @SerializedName("ShortfallMins")
    private int ShortfallMins;

    @SerializedName("UnauthorizedMins")
    private int UnauthorizedMins;

    @SerializedName("BreakCutOffMins")
    private int BreakCutOffMins;

    @SerializedName("ShiftBreakCutOffMins")
    private int ShiftBreakCutOffMins;

    @SerializedName("ExcessStayMins")
    private int ExcessStayMins;

    @SerializedName("LateMins")
    private int LateMins;

    @SerializedName("EarlyComingMins")
    private int EarlyComingMins;

    @SerializedName("EarlyGoingMins")
    private int EarlyGoingMins;

    @SerializedName("ShiftBreakMins")
    private int ShiftBreakMins;

    @SerializedName("TotalBreakMins")
    private int TotalBreakMins;

    @SerializedName("MinOTMins")
    private int MinOTMins;

    @SerializedName("MaxOTMins")
    private int MaxOTMins;

    @SerializedName("OverTimeMins")
    private int OverTimeMins;

    @SerializedName("EffectiveHoursMins")
    private int EffectiveHoursMins;

    @SerializedName("IsPresentFH")
    private boolean IsPresentFH;

    @SerializedName("IsPresentSH")
    private boolean IsPresentSH;

    @SerializedName("IsAbsentFH")
    private boolean IsAbsentFH;

    @SerializedName("IsAbsentSH")
    private boolean IsAbsentSH;

    @SerializedName("OT_RoundOff")
    private int OT_RoundOff;

    @SerializedName("OT_RoundOffMins")
    private int OT_RoundOffMins;

    @SerializedName("SinglePunch")
    private boolean SinglePunch;

    @SerializedName("BreakDatas")
    private String BreakDatas;
    private transient List<ApiBreakData> _BreakData;

    @SerializedName("InOutDatas")
    private String InOutDatas;
    private transient List<ApiInOutData> _InOutData;

    @SerializedName("OverTimes")
    private String OverTimes;
    private transient List<ApiOverTimes> _OverTimes;

    @SerializedName("Validating")
    private Boolean Validating;

    @SerializedName("ValidationTaskId")
    private UUID ValidationTaskId;

    @SerializedName("CalcOTFromShiftEndMins")
    private int CalcOTFromShiftEndMins;

    @SerializedName("ShiftBreakAsBreak")
    private Boolean ShiftBreakAsBreak;

    @SerializedName("LateStart")
    private Date LateStart;

    @SerializedName("LateEnd")
    private Date LateEnd;

    @SerializedName("FlexiShiftOffset")
    private int FlexiShiftOffset;

    @SerializedName("EarlyComingStart")
    private Date EarlyComingStart;

    @SerializedName("EarlyComingEnd")
    private Date EarlyComingEnd;

    @SerializedName("EarlyGoingFromGraceTime")
    private Boolean EarlyGoingFromGraceTime;

    @SerializedName("ExcessBreakAsShortfall")
    private Boolean ExcessBreakAsShortfall;

    @SerializedName("ExcessStayStart")
    private Date ExcessStayStart;

    @SerializedName("ExcessStayEnd")
    private Date ExcessStayEnd;

    @SerializedName("EarlyGoingStart")
    private Date EarlyGoingStart;

    @SerializedName("EarlyGoingEnd")
    private Date EarlyGoingEnd;

    @SerializedName("FirstInPunch")
    private Date FirstInPunch;

    @SerializedName("LastOutPunch")
    private Date LastOutPunch;

    @SerializedName("LastPunch")
    private Date LastPunch;

    @SerializedName("EarlyGoingAsShortfall")
    private Boolean EarlyGoingAsShortfall;

    @SerializedName("WorkingHoursInLeaveConsiderAsOT")
    private Boolean WorkingHoursInLeaveConsiderAsOT;

    @SerializedName("ExcessStayConsiderAsOT")
    private Boolean ExcessStayConsiderAsOT;

    @SerializedName("EarlyComingConsiderAsOT")
    private Boolean EarlyComingConsiderAsOT;

    @SerializedName("WorkingHoursConsiderAsOT")
    private Boolean WorkingHoursConsiderAsOT;

    @SerializedName("LateFromGraceTime")
    private Boolean LateFromGraceTime;

    @SerializedName("LateAsShortfall")
    private Boolean LateAsShortfall;

    @SerializedName("LateEarlyGoingAdjustWithOT")
    private Boolean LateEarlyGoingAdjustWithOT;

    @SerializedName("ExcessBreakMins")
    private int ExcessBreakMins;

    @SerializedName("FlexiType")
    private int FlexiType;

    @SerializedName("MergedInOutData")
    private String MergedInOutData;
    private transient List<ApiMergedInOutData> _MergedInOutData;

    @SerializedName("PartitionColumn")
    private int PartitionColumn;

    @SerializedName("IsUnswipe")
    private boolean IsUnswipe;

    @SerializedName("IsLeaveFH")
    private boolean IsLeaveFH;

    @SerializedName("IsLeaveSH")
    private boolean IsLeaveSH;

    @SerializedName("NeedRegularize")
    private boolean NeedRegularize;

    @SerializedName("ValidationActionItemId")
    private String ValidationActionItemId;

    @SerializedName("AttendanceId")
    private UUID AttendanceId;

    @SerializedName("ElementExistId1")
    private int ElementExistId1;

    @SerializedName("ElementExistId2")
    private int ElementExistId2;

    @SerializedName("ElementExistId3")
    private int ElementExistId3;

    @SerializedName("ElementExistId4")
    private int ElementExistId4;

    @SerializedName("ElementExistId5")
    private int ElementExistId5;

    @SerializedName("ElementExistId6")
    private int ElementExistId6;

    @SerializedName("ElementExistId7")
    private int ElementExistId7;

    @SerializedName("ElementExistId8")
    private int ElementExistId8;

    @SerializedName("ElementExistId9")
    private int ElementExistId9;

    @SerializedName("ElementExistId10")
    private int ElementExistId10;

    @SerializedName("ElementExistId1_PopupId")
    private int ElementExistId1_PopupId;

    @SerializedName("ElementExistId2_PopupId")
    private int ElementExistId2_PopupId;

    @SerializedName("ElementExistId3_PopupId")
    private int ElementExistId3_PopupId;

    @SerializedName("ElementExistId4_PopupId")
    private int ElementExistId4_PopupId;

    @SerializedName("ElementExistId5_PopupId")
    private int ElementExistId5_PopupId;

    @SerializedName("ElementExistId6_PopupId")
    private int ElementExistId6_PopupId;

    @SerializedName("ElementExistId7_PopupId")
    private int ElementExistId7_PopupId;

    @SerializedName("ElementExistId8_PopupId")
    private int ElementExistId8_PopupId;

    @SerializedName("ElementExistId9_PopupId")
    private int ElementExistId9_PopupId;

    @SerializedName("ElementExistId10_PopupId")
    private int ElementExistId10_PopupId;

    @SerializedName("ValidationGroupingId")
    private String ValidationGroupingId;

    @SerializedName("CreatedDate")
    private Date CreatedDate;

    @Override
    public int getCompanyId() {
        return CompanyId;
    }

    @Override
    public int getAssociateId() {
        return AssociateId;
    }

    @Override
    public Date getAttendanceMonth() {
        return AttendanceMonth;
    }

    @Override
    public Date getMonthStartDate() {
        return MonthStartDate;
    }

    @Override
    public Date getMonthEndDate() {
        return MonthEndDate;
    }

    @Override
    public int getAttendanceStartDate() {
        return AttendanceStartDate;
    }

    @Override
    public UUID getAttendanceSettingId() {
        return AttendanceSettingId;
    }

    @Override
    public Date getAttendanceDate() {
        return AttendanceDate;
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
    public Date getWeekStartDate() {
        return WeekStartDate;
    }

    @Override
    public int getSessionId() {
        return SessionId;
    }

    @Override
    public boolean isHoliday() {
        return IsHoliday;
    }

    @Override
    public boolean isWeekOff() {
        return IsWeekOff;
    }

    @Override
    public UUID getWeekOffRuleId() {
        return WeekOffRuleId;
    }

    @Override
    public UUID getShiftId() {
        return ShiftId;
    }

    @Override
    public UUID getShiftRuleId() {
        return ShiftRuleId;
    }

    @Override
    public boolean isNoOutPunch() {
        return NoOutPunch;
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
    public boolean isValidationCompleted() {
        return ValidationCompleted;
    }

    @Override
    public boolean isHasPermission() {
        return HasPermission;
    }

    @Override
    public String getXmlData() {
        return XmlData;
    }

    @Override
    public Date getHalfYearStartDate() {
        return HalfYearStartDate;
    }

    @Override
    public Date getHalfYearEndDate() {
        return HalfYearEndDate;
    }

    @Override
    public Date getQuaterStartDate() {
        return QuaterStartDate;
    }

    @Override
    public Date getQuaterEndDate() {
        return QuaterEndDate;
    }

    @Override
    public UUID getHolidayMasterId() {
        return HolidayMasterId;
    }

    @Override
    public String getHolidayName() {
        return HolidayName;
    }

    @Override
    public UUID getHolidayBusinessSettingId() {
        return HolidayBusinessSettingId;
    }

    @Override
    public UUID getLeavePeriodId() {
        return LeavePeriodId;
    }

    @Override
    public UUID getLeavePeriodRuleId() {
        return LeavePeriodRuleId;
    }

    @Override
    public Date getLeavePeriodStartDate() {
        return LeavePeriodStartDate;
    }

    @Override
    public Date getLeavePeriodEndDate() {
        return LeavePeriodEndDate;
    }

    @Override
    public UUID getWorkdayBusinessSettingId() {
        return WorkdayBusinessSettingId;
    }

    @Override
    public UUID getWeekoffBusinessSettingId() {
        return WeekoffBusinessSettingId;
    }

    @Override
    public Date getShiftStart() {
        return ShiftStart;
    }

    @Override
    public Date getShiftEnd() {
        return ShiftEnd;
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
    public Date getShiftSHStart() {
        return ShiftSHStart;
    }

    @Override
    public Date getShiftFHEnd() {
        return ShiftFHEnd;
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
    public int getShiftWorkHourMins() {
        return ShiftWorkHourMins;
    }

    @Override
    public int getInGraceTimeMins() {
        return InGraceTimeMins;
    }

    @Override
    public int getOutGraceTimeMins() {
        return OutGraceTimeMins;
    }

    @Override
    public int getShortfallCutOffMins() {
        return ShortfallCutOffMins;
    }

    @Override
    public int getShortfallMins() {
        return ShortfallMins;
    }

    @Override
    public int getUnauthorizedMins() {
        return UnauthorizedMins;
    }

    @Override
    public int getBreakCutOffMins() {
        return BreakCutOffMins;
    }

    @Override
    public int getShiftBreakCutOffMins() {
        return ShiftBreakCutOffMins;
    }

    @Override
    public int getExcessStayMins() {
        return ExcessStayMins;
    }

    @Override
    public int getLateMins() {
        return LateMins;
    }

    @Override
    public int getEarlyComingMins() {
        return EarlyComingMins;
    }

    @Override
    public int getEarlyGoingMins() {
        return EarlyGoingMins;
    }

    @Override
    public int getShiftBreakMins() {
        return ShiftBreakMins;
    }

    @Override
    public int getTotalBreakMins() {
        return TotalBreakMins;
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
    public int getOverTimeMins() {
        return OverTimeMins;
    }

    @Override
    public int getEffectiveHoursMins() {
        return EffectiveHoursMins;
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
    public Boolean getIsAbsentFH() {
        return IsAbsentFH;
    }

    @Override
    public Boolean getIsAbsentSH() {
        return IsAbsentSH;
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
    public boolean isSinglePunch() {
        return SinglePunch;
    }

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

    @Override
    public List<ApiInOutData> getInOutData() {
        if (_InOutData == null) {
            try {
                _InOutData = (List<ApiInOutData>) new JsonParser().getObject(InOutDatas);
            } catch (Exception ex) {
                _InOutData = new ArrayList<ApiInOutData>();
            }
        }
        return _InOutData;
    }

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

    @Override
    public Boolean getValidating() {
        return Validating;
    }

    @Override
    public UUID getValidationTaskId() {
        return ValidationTaskId;
    }

    @Override
    public int getCalcOTFromShiftEndMins() {
        return CalcOTFromShiftEndMins;
    }

    @Override
    public Boolean getShiftBreakAsBreak() {
        return ShiftBreakAsBreak;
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
    public int getFlexiShiftOffset() {
        return FlexiShiftOffset;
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
    public Boolean getEarlyGoingFromGraceTime() {
        return EarlyGoingFromGraceTime;
    }

    @Override
    public Boolean getExcessBreakAsShortfall() {
        return ExcessBreakAsShortfall;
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
    public Date getEarlyGoingStart() {
        return EarlyGoingStart;
    }

    @Override
    public Date getEarlyGoingEnd() {
        return EarlyGoingEnd;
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
    public Boolean getEarlyGoingAsShortfall() {
        return EarlyGoingAsShortfall;
    }

    @Override
    public Boolean getWorkingHoursInLeaveConsiderAsOT() {
        return WorkingHoursInLeaveConsiderAsOT;
    }

    @Override
    public Boolean getExcessStayConsiderAsOT() {
        return ExcessStayConsiderAsOT;
    }

    @Override
    public Boolean getEarlyComingConsiderAsOT() {
        return EarlyComingConsiderAsOT;
    }

    @Override
    public Boolean getWorkingHoursConsiderAsOT() {
        return WorkingHoursConsiderAsOT;
    }

    @Override
    public Boolean getLateFromGraceTime() {
        return LateFromGraceTime;
    }

    @Override
    public Boolean getLateAsShortfall() {
        return LateAsShortfall;
    }

    @Override
    public Boolean getLateEarlyGoingAdjustWithOT() {
        return LateEarlyGoingAdjustWithOT;
    }

    @Override
    public int getExcessBreakMins() {
        return ExcessBreakMins;
    }

    @Override
    public int getFlexiType() {
        return FlexiType;
    }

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

    @Override
    public int getPartitionColumn() {
        return PartitionColumn;
    }

    @Override
    public boolean isUnswipe() {
        return IsUnswipe;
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
    public boolean isNeedRegularize() {
        return NeedRegularize;
    }

    @Override
    public String getValidationActionItemId() {
        return ValidationActionItemId;
    }

    @Override
    public UUID getAttendanceId() {
        return AttendanceId;
    }

    @Override
    public int getElementExistId1() {
        return ElementExistId1;
    }

    @Override
    public int getElementExistId2() {
        return ElementExistId2;
    }

    @Override
    public int getElementExistId3() {
        return ElementExistId3;
    }

    @Override
    public int getElementExistId4() {
        return ElementExistId4;
    }

    @Override
    public int getElementExistId5() {
        return ElementExistId5;
    }

    @Override
    public int getElementExistId6() {
        return ElementExistId6;
    }

    @Override
    public int getElementExistId7() {
        return ElementExistId7;
    }

    @Override
    public int getElementExistId8() {
        return ElementExistId8;
    }

    @Override
    public int getElementExistId9() {
        return ElementExistId9;
    }

    @Override
    public int getElementExistId10() {
        return ElementExistId10;
    }

    @Override
    public int getElementExistId1_PopupId() {
        return ElementExistId1_PopupId;
    }

    @Override
    public int getElementExistId2_PopupId() {
        return ElementExistId2_PopupId;
    }

    @Override
    public int getElementExistId3_PopupId() {
        return ElementExistId3_PopupId;
    }

    @Override
    public int getElementExistId4_PopupId() {
        return ElementExistId4_PopupId;
    }

    @Override
    public int getElementExistId5_PopupId() {
        return ElementExistId5_PopupId;
    }

    @Override
    public int getElementExistId6_PopupId() {
        return ElementExistId6_PopupId;
    }

    @Override
    public int getElementExistId7_PopupId() {
        return ElementExistId7_PopupId;
    }

    @Override
    public int getElementExistId8_PopupId() {
        return ElementExistId8_PopupId;
    }

    @Override
    public int getElementExistId9_PopupId() {
        return ElementExistId9_PopupId;
    }

    @Override
    public int getElementExistId10_PopupId() {
        return ElementExistId10_PopupId;
    }

    @Override
    public String getValidationGroupingId() {
        return ValidationGroupingId;
    }

    @Override
    public Date getCreatedDate() {
        return CreatedDate;
    }
}
