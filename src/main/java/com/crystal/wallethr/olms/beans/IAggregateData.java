/*
 * Declares a read-only view of one dated record: an id and date, punch, shift, grace and deviation
 * times, request details, employee identity and many yes/no flags. Every method takes no argument
 * and returns a value, so code that holds only this type can inspect a record but not change it.
 * Many values come as FS_ and SS_ variants beside an unprefixed one, and the leave, on-duty and
 * pending flags come in FH and SH pairs.
 */
package com.crystal.wallethr.olms.beans;

import java.util.Date;
import java.util.UUID;

public interface IAggregateData {
    /**
     * The id is a UUID, while methods such as getEmployeeId(), getD_RequestId() and getShiftId()
     * return Integer, so unlike the primitive-returning methods they may yield null.
     */
    UUID getId();

    Date getDate();

    boolean beforeToday();

    Date getRequiredPunchIn();

    Date getRequiredPunchOut();

    Date getFirstInPunch();

    Date getLastOutPunch();


    Date getShiftPunchIn();

    Date getShiftPunchOut();

    boolean isWeekOff();

    boolean isHoliday();

    /**
     * hasLeave() and hasLeaveWholeDay() sit beside the FH and SH flags, but the interface states
     * no relation among them; each implementation decides it.
     */
    boolean isHasLeaveFH();


    boolean isHasLeaveSH();

    boolean hasLeave();

    boolean hasLeaveWholeDay();

    boolean isHasOnDuty();

    boolean isDualShift();

    boolean isHasPermission();

    boolean hasDeviation();

    boolean isDualRecord();

    boolean isSinglePunch();

    boolean isNoInOutPunch();

    boolean isShortFall();

    boolean isShortFallActive();

    boolean isUnSwipe();

    boolean isHasPendingLeaveFH();

    boolean isHasPendingLeaveSH();


    boolean isHasPendingPermission();


    boolean isHasPendingOnDuty();


    boolean isLateFromGraceTime();

    boolean isEarlyFromGraceTime();

    Date getLate();

    Date getEarlyGoing();

    Date getExcessStay();

    Date getEarlyExcessStay();


    String getEffectiveHours();

    /**
     * The capital C breaks the is/has naming of the other boolean methods, and implementations
     * must override this exact spelling.
     */
    boolean CanRegularize();


    String getD_Type();


    String getD_By();


    Integer getD_RequestId();


    RequestStatusEnum getRequestStatus();


    Integer getShiftId();


    Date getVirtualFirstInPunch();

    Date getMinEffectiveHours();

    Date getVirtualLastOutPunch();

    boolean isValidationCompleted();

    Date getFS_VirtualFirstInPunch();

    Date getFS_VirtualLastOutPunch();

    Date getSS_VirtualFirstInPunch();

    Date getSS_VirtualLastOutPunch();

    Date getLateStart();

    Date getLateEnd();

    Date getEarlyGoingStart();

    Date getEarlyGoingEnd();

    String getHolidayDescription();

    String getD_LeaveStatus();

    String getD_RequestStaus();

    Date getShiftStart();

    Date getShiftEnd();

    Date getGraceTimeStart();

    Date getGraceTimeEnd();

    String getFlexiType();

    /**
     * Summary is offered both as a raw Integer and as a SummaryEnum; the interface does not tie
     * one to the other.
     */
    Integer getSummary();

    SummaryEnum getSummaryEnum();

    boolean isFS_ShortFall();

    boolean isFS_SinglePunch();

    boolean isFS_NoInOutPunch();

    boolean isFS_DualRecord();

    boolean isSS_ShortFall();

    boolean isSS_SinglePunch();

    boolean isSS_NoInOutPunch();

    boolean isSS_DualRecord();

    /**
     * These four return a primitive boolean yet use a get prefix, unlike the isX flags elsewhere
     * in the interface.
     */
    boolean getHasDateODFH();

    boolean getHasDateODSH();

    boolean getHasPendingDateODFH();

    boolean getHasPendingDateODSH();

    String getShiftName();

    String getShiftShortName();

    Date getShiftFHEnd();

    Date getShiftSHStart();

    Integer getEmployeeId();

    String getEmployeeCode();

    String getEmployeeName();

    /**
     * Effective time appears as int minutes here, as a String from getEffectiveHours() and as a
     * Date from getMinEffectiveHours(); the interface fixes no conversion between them.
     */
    int getEffectiveMins();

    Date getFS_EarlyExcessStay();

    Date getFS_EarlyGoing();

    int getFS_EffectiveMins();

    Date getFS_ExcessStay();

    Date getFS_FirstInPunch();

    Date getFS_LastOutPunch();

    Date getFS_RequiredPunchIn();

    Date getFS_RequiredPunchOut();

    Date getFS_ShiftPunchIn();

    Date getFS_ShiftPunchOut();

    Date getSS_EarlyExcessStay();

    Date getSS_EarlyGoing();

    int getSS_EffectiveMins();

    Date getSS_ExcessStay();

    Date getSS_FirstInPunch();

    Date getSS_LastOutPunch();

    Date getSS_RequiredPunchIn();

    Date getSS_RequiredPunchOut();

    Date getSS_ShiftPunchIn();

    Date getSS_ShiftPunchOut();

    Date getFS_Late();

    Date getFS_EarlyGoingEnd();

    Date getFS_EarlyGoingStart();

    Date getFS_LateEnd();

    Date getFS_LateStart();

    Date getSS_Late();

    Date getSS_EarlyGoingEnd();

    Date getSS_EarlyGoingStart();

    Date getSS_LateEnd();

    Date getSS_LateStart();

    Date getFS_ShiftEnd();

    Date getFS_ShiftStart();

    Date getSS_ShiftEnd();

    Date getSS_ShiftStart();

    String getD_DayStatusName();

    Date getShortFallCutOff();

    String getD_DayStatusCode();

    Date getLastPunch();
}
