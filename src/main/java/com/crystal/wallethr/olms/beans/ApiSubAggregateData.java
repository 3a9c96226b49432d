/*
 * Stores one subordinate's attendance summary for one date as a database row that is also read
 * from JSON, and raises punch notifications when such a row is saved. Each field is mapped twice:
 * FieldName gives the table column and SerializedName gives the JSON key. The interface getters
 * return the fields unchanged, and a few methods derive values from them (deviation, effective
 * hours, regularization, summary). Saving runs in two steps that share state. onBeforeSave
 * compares the incoming row with the stored row for the same employee and date, then sets the
 * transient flags showLateNotification and isNewPunchEntry. onChanged reads those flags and
 * submits a time-log fetch whose callback picks and shows at most one notification, so
 * onBeforeSave must run on the same instance first.
 */
package com.crystal.wallethr.olms.beans;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.IDatabaseHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.SynchronizationThread;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.services.PunchTimeLogRunnable;
import com.crystal.wallethr.olms.services.SubTimeLogListener;
import com.crystal.wallethr.olms.sync.SubordinateAggregateDataSyncHelper;
import com.crystal.wallethr.olms.web.OLMSApiAggregateDataWebService;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.UUID;

/**
 * Registers the class in three ways: as a sync module that is off by default, as a WalletDatabase
 * table with an auto-incremented local key, and as a secure sync entry. That entry names the
 * method SyncSubAggregateData, the web service class and the sync helper class, with syncEvery 0.
 */
@Module (
        moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D",
        defaultSync = false
)
@Table(
        version = 1,
        name = "SubAggregateData",
        autoIncrementID = true,
        dataSet = WalletDatabase.class
)
@Sync(
        syncID = ApiSubAggregateData.$TYPE,
        methodName = "SyncSubAggregateData",
        syncEvery = 0,
        webService = OLMSApiAggregateDataWebService.class,
        syncHelper = SubordinateAggregateDataSyncHelper.class,
        isSecure = true
)
public class ApiSubAggregateData implements IAggregateData, IChangeListener<ApiSubAggregateData> {
    // Log tag passed to every CrystalLog and Log call in this class.
    public static final String TAG = "ApiSubAggregateData";
    // Feeds the Sync annotation's syncID, so it has to stay a compile-time constant; it equals the
    // class's simple name.
    public static final String $TYPE = "ApiSubAggregateData";
    // Server-side UUID read from the JSON key Id and marked IsSubID. It is separate from the local
    // _id and is what getId returns.
    @FieldName("Id")
    @IsSubID
    @SerializedName("Id")
    private java.util.UUID Id;

    // Local integer key for the SubAggregateData table, whose annotation turns on autoIncrementID.
    // It has no FieldName, and get_id/set_id expose it outside the interface.
    @IsID
    private int _id;


    // Primitive int, so a missing JSON value leaves 0. onBeforeSave's stored-row lookup keys on
    // this value together with Date.
    @FieldName("EmployeeId")
    @SerializedName("EmployeeId")
    private int EmployeeId;

    // A field named Date sits beside the imported type Date. In expression context the field wins,
    // so beforeToday's Date.before(...) calls this field, while in type positions Date still names
    // the class. onBeforeSave matches stored rows on this value's epoch millis.
    @FieldName("Date")
    @SerializedName("Date")
    private java.util.Date Date;

    // Boxed, so a day without a shift can carry null instead of 0.
    @FieldName("ShiftId")
    @SerializedName("ShiftId")
    private Integer ShiftId;

    @FieldName("ShiftShortName")
    @SerializedName("ShiftShortName")
    private String ShiftShortName;

    @FieldName("ShiftName")
    @SerializedName("ShiftName")
    private String ShiftName;

    // Shift boundary times as received. Nothing in this class computes them; they are only stored
    // and returned through the IAggregateData getters.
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

    @FieldName("ShiftPunchOut")
    @SerializedName("ShiftPunchOut")
    private java.util.Date ShiftPunchOut;

    @FieldName("ShiftPunchIn")
    @SerializedName("ShiftPunchIn")
    private java.util.Date ShiftPunchIn;

    @FieldName("FlexiType")
    @SerializedName("FlexiType")
    private String FlexiType;

    @FieldName("EarlyExcessStay")
    @SerializedName("EarlyExcessStay")
    private java.util.Date EarlyExcessStay;

    @FieldName("EarlyGoing")
    @SerializedName("EarlyGoing")
    private java.util.Date EarlyGoing;

    @FieldName("EarlyGoingStart")
    @SerializedName("EarlyGoingStart")
    private java.util.Date EarlyGoingStart;

    @FieldName("EarlyGoingEnd")
    @SerializedName("EarlyGoingEnd")
    private java.util.Date EarlyGoingEnd;

    @FieldName("ExcessStay")
    @SerializedName("ExcessStay")
    private java.util.Date ExcessStay;

    @FieldName("FirstInPunch")
    @SerializedName("FirstInPunch")
    private java.util.Date FirstInPunch;

    @FieldName("GraceTimeEnd")
    @SerializedName("GraceTimeEnd")
    private java.util.Date GraceTimeEnd;

    @FieldName("GraceTimeStart")
    @SerializedName("GraceTimeStart")
    private java.util.Date GraceTimeStart;

    @FieldName("RequiredPunchOut")
    @SerializedName("RequiredPunchOut")
    private java.util.Date RequiredPunchOut;

    @FieldName("RequiredPunchIn")
    @SerializedName("RequiredPunchIn")
    private java.util.Date RequiredPunchIn;

    // LastOutPunch drives the notification logic in three ways. It must be non-null for either
    // flag to be set in onBeforeSave, it is copied into LastPunchNotified on each save, and it is
    // the punch time passed to PunchTimeLogRunnable and printed in messages.
    @FieldName("LastOutPunch")
    @SerializedName("LastOutPunch")
    private java.util.Date LastOutPunch;

    @FieldName("LastPunch")
    @SerializedName("LastPunch")
    private java.util.Date LastPunch;

    // A non-null Late counts as a deviation in hasDeviation and is one precondition for a late
    // notice. Its value is formatted as 24-hour HH:MM in the late message.
    @FieldName("Late")
    @SerializedName("Late")
    private java.util.Date Late;

    @FieldName("LateStart")
    @SerializedName("LateStart")
    private java.util.Date LateStart;

    @FieldName("LateEnd")
    @SerializedName("LateEnd")
    private java.util.Date LateEnd;

    // Primitive booleans: when the JSON has no key for one, the field keeps its false default.
    @FieldName("LateFromGraceTime")
    @SerializedName("LateFromGraceTime")
    private boolean LateFromGraceTime;

    // IsWeekOff and IsHoliday make hasDeviation return false and getEffectiveHours return null,
    // whatever the punch flags say.
    @FieldName("IsWeekOff")
    @SerializedName("IsWeekOff")
    private boolean IsWeekOff;

    // When true, getEffectiveHours returns null.
    @FieldName("IsUnSwipe")
    @SerializedName("IsUnSwipe")
    private boolean IsUnSwipe;

    @FieldName("IsHoliday")
    @SerializedName("IsHoliday")
    private boolean IsHoliday;

    @FieldName("HolidayDescription")
    @SerializedName("HolidayDescription")
    private String HolidayDescription;

    // HasLeaveFH and HasLeaveSH combine in hasLeave (either one) and hasLeaveWholeDay (both). Both
    // true suppresses getEffectiveHours.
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

    // Whole minutes. getEffectiveHours splits this into hours and minutes and treats 0 as nothing
    // to show.
    @FieldName("EffectiveMins")
    @SerializedName("EffectiveMins")
    private int EffectiveMins;

    @FieldName("EarlyFromGraceTime")
    @SerializedName("EarlyFromGraceTime")
    private boolean EarlyFromGraceTime;

    @FieldName("DualShift")
    @SerializedName("DualShift")
    private boolean DualShift;

    @FieldName("DualRecord")
    @SerializedName("DualRecord")
    private boolean DualRecord;

    // NoInOutPunch, SinglePunch, DualRecord and ShortFall each make a day that is neither holiday
    // nor week-off count as a deviation.
    @FieldName("NoInOutPunch")
    @SerializedName("NoInOutPunch")
    private boolean NoInOutPunch;

    @FieldName("ShortFall")
    @SerializedName("ShortFall")
    private boolean ShortFall;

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
    private java.util.Date ShortFallCutOff;

    @FieldName("MinEffectiveHours")
    @SerializedName("MinEffectiveHours")
    private java.util.Date MinEffectiveHours;

    // The FS_ fields repeat the day-level timing and punch fields as their own set. If
    // FS_ShiftPunchIn, FS_ShiftPunchOut, SS_ShiftPunchIn or SS_ShiftPunchOut is set,
    // getEffectiveHours returns null.
    @FieldName("FS_ShiftStart")
    @SerializedName("FS_ShiftStart")
    private java.util.Date FS_ShiftStart;

    @FieldName("FS_ShiftEnd")
    @SerializedName("FS_ShiftEnd")
    private java.util.Date FS_ShiftEnd;

    @FieldName("FS_ShiftPunchOut")
    @SerializedName("FS_ShiftPunchOut")
    private java.util.Date FS_ShiftPunchOut;

    @FieldName("FS_ShiftPunchIn")
    @SerializedName("FS_ShiftPunchIn")
    private java.util.Date FS_ShiftPunchIn;

    @FieldName("FS_RequiredPunchOut")
    @SerializedName("FS_RequiredPunchOut")
    private java.util.Date FS_RequiredPunchOut;

    @FieldName("FS_RequiredPunchIn")
    @SerializedName("FS_RequiredPunchIn")
    private java.util.Date FS_RequiredPunchIn;

    @FieldName("FS_EarlyGoing")
    @SerializedName("FS_EarlyGoing")
    private java.util.Date FS_EarlyGoing;

    @FieldName("FS_EarlyGoingStart")
    @SerializedName("FS_EarlyGoingStart")
    private java.util.Date FS_EarlyGoingStart;



    @FieldName("FS_EarlyGoingEnd")
    @SerializedName("FS_EarlyGoingEnd")
    private java.util.Date FS_EarlyGoingEnd;

    @FieldName("FS_EarlyExcessStay")
    @SerializedName("FS_EarlyExcessStay")
    private java.util.Date FS_EarlyExcessStay;

    @FieldName("FS_ExcessStay")
    @SerializedName("FS_ExcessStay")
    private java.util.Date FS_ExcessStay;

    @FieldName("FS_Late")
    @SerializedName("FS_Late")
    private java.util.Date FS_Late;

    @FieldName("FS_LateStart")
    @SerializedName("FS_LateStart")
    private java.util.Date FS_LateStart;

    @FieldName("FS_LateEnd")
    @SerializedName("FS_LateEnd")
    private java.util.Date FS_LateEnd;

    @FieldName("FS_FirstInPunch")
    @SerializedName("FS_FirstInPunch")
    private java.util.Date FS_FirstInPunch;

    @FieldName("FS_LastOutPunch")
    @SerializedName("FS_LastOutPunch")
    private java.util.Date FS_LastOutPunch;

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

    @FieldName("FS_EffectiveMins")
    @SerializedName("FS_EffectiveMins")
    private int FS_EffectiveMins;

    // A set of the same shape as the FS_ fields. Only its two punch fields are read by logic in
    // this class; the rest are stored and returned.
    @FieldName("SS_ShiftStart")
    @SerializedName("SS_ShiftStart")
    private java.util.Date SS_ShiftStart;

    @FieldName("SS_ShiftEnd")
    @SerializedName("SS_ShiftEnd")
    private java.util.Date SS_ShiftEnd;

    @FieldName("SS_ShiftPunchIn")
    @SerializedName("SS_ShiftPunchIn")
    private java.util.Date SS_ShiftPunchIn;

    @FieldName("SS_ShiftPunchOut")
    @SerializedName("SS_ShiftPunchOut")
    private java.util.Date SS_ShiftPunchOut;

    @FieldName("SS_RequiredPunchIn")
    @SerializedName("SS_RequiredPunchIn")
    private java.util.Date SS_RequiredPunchIn;

    @FieldName("SS_RequiredPunchOut")
    @SerializedName("SS_RequiredPunchOut")
    private java.util.Date SS_RequiredPunchOut;

    @FieldName("SS_EarlyGoing")
    @SerializedName("SS_EarlyGoing")
    private java.util.Date SS_EarlyGoing;

    @FieldName("SS_EarlyGoingStart")
    @SerializedName("SS_EarlyGoingStart")
    private java.util.Date SS_EarlyGoingStart;

    @FieldName("SS_EarlyGoingEnd")
    @SerializedName("SS_EarlyGoingEnd")
    private java.util.Date SS_EarlyGoingEnd;

    @FieldName("SS_EarlyExcessStay")
    @SerializedName("SS_EarlyExcessStay")
    private java.util.Date SS_EarlyExcessStay;

    @FieldName("SS_ExcessStay")
    @SerializedName("SS_ExcessStay")
    private java.util.Date SS_ExcessStay;

    @FieldName("SS_Late")
    @SerializedName("SS_Late")
    private java.util.Date SS_Late;

    @FieldName("SS_LateStart")
    @SerializedName("SS_LateStart")
    private java.util.Date SS_LateStart;

    @FieldName("SS_LateEnd")
    @SerializedName("SS_LateEnd")
    private java.util.Date SS_LateEnd;

    @FieldName("SS_FirstInPunch")
    @SerializedName("SS_FirstInPunch")
    private java.util.Date SS_FirstInPunch;

    @FieldName("SS_LastOutPunch")
    @SerializedName("SS_LastOutPunch")
    private java.util.Date SS_LastOutPunch;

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

    // Marked FieldVersion 5, like the other DateOD, Virtual and D_ fields. They are only stored
    // and returned by getters here.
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
    private java.util.Date VirtualFirstInPunch;

    @FieldName("VirtualLastOutPunch")
    @SerializedName("VirtualLastOutPunch")
    @FieldVersion(version = 5)
    private java.util.Date VirtualLastOutPunch;

    @FieldName("FS_VirtualFirstInPunch")
    @SerializedName("FS_VirtualFirstInPunch")
    @FieldVersion(version = 5)
    private java.util.Date FS_VirtualFirstInPunch;

    @FieldName("FS_VirtualLastOutPunch")
    @SerializedName("FS_VirtualLastOutPunch")
    @FieldVersion(version = 5)
    private java.util.Date FS_VirtualLastOutPunch;

    @FieldName("SS_VirtualFirstInPunch")
    @SerializedName("SS_VirtualFirstInPunch")
    @FieldVersion(version = 5)
    private java.util.Date SS_VirtualFirstInPunch;

    @FieldName("SS_VirtualLastOutPunch")
    @SerializedName("SS_VirtualLastOutPunch")
    @FieldVersion(version = 5)
    private java.util.Date SS_VirtualLastOutPunch;

    // Kept out of the table by NonDatabaseField; getLeaveDayType returns it.
    @NonDatabaseField
    private LeaveDayTypeEnum leaveDayType;


    // Employee code and name come with the row at FieldVersion 6. The notification text does not
    // use EmployeeName; it looks the name up in ApiMySubordinate instead.
    @SuppressWarnings("FieldCanBeLocal")
    @FieldName("EmployeeCode")
    @SerializedName("EmployeeCode")
    @FieldVersion(version = 6)
    private String EmployeeCode;

    @SuppressWarnings("FieldCanBeLocal")
    @FieldName("EmployeeName")
    @SerializedName("EmployeeName")
    @FieldVersion(version = 6)
    private String EmployeeName;

    // The D_ fields have public setters further down, while the server fields above, apart from
    // EmployeeId, have none.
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

    // Boxed, FieldVersion 14. CanRegularize() maps null and every value other than 1 to false.
    @FieldName("CanRegularize")
    @SerializedName("CanRegularize")
    @FieldVersion(version = 14)
    private Integer CanRegularize;
    @FieldName("D_By")
    @SerializedName("D_By")
    @FieldVersion(version = 5)
    private String D_By;

    @Override
    public UUID getId() {
        return this.Id;
    }

    // Autoboxes the int field, so callers never receive null.
    @Override
    public Integer getEmployeeId() {
        return this.EmployeeId;
    }

    @Override
    public java.util.Date getDate() {
        return this.Date;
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
        return this.ShiftStart;
    }

    @Override
    public Date getShiftFHEnd() {
        return this.ShiftFHEnd;
    }

    @Override
    public Date getShiftSHStart() {
        return this.ShiftSHStart;
    }

    @Override
    public Date getShiftEnd() {
        return this.ShiftEnd;
    }

    @Override
    public Date getShiftPunchOut() {
        return this.ShiftPunchOut;
    }

    @Override
    public Date getShiftPunchIn() {
        return this.ShiftPunchIn;
    }

    @Override
    public String getFlexiType() {
        return this.FlexiType;
    }

    @Override
    public Date getEarlyExcessStay() {
        return this.EarlyExcessStay;
    }

    @Override
    public Date getEarlyGoing() {
        return this.EarlyGoing;
    }

    @Override
    public Date getEarlyGoingStart() {
        return this.EarlyGoingStart;
    }

    @Override
    public Date getEarlyGoingEnd() {
        return this.EarlyGoingEnd;
    }

    @Override
    public Date getExcessStay() {
        return this.ExcessStay;
    }

    @Override
    public Date getFirstInPunch() {
        return this.FirstInPunch;
    }

    @Override
    public Date getGraceTimeEnd() {
        return this.GraceTimeEnd;
    }

    @Override
    public Date getGraceTimeStart() {
        return this.GraceTimeStart;
    }

    @Override
    public Date getRequiredPunchOut() {
        return this.RequiredPunchOut;
    }

    @Override
    public Date getRequiredPunchIn() {
        return this.RequiredPunchIn;
    }

    @Override
    public Date getLastOutPunch() {
        return this.LastOutPunch;
    }

    @Override
    public Date getLastPunch() {
        return this.LastPunch;
    }

    @Override
    public Date getLate() {
        return this.Late;
    }

    @Override
    public Date getLateStart() {
        return this.LateStart;
    }

    @Override
    public Date getLateEnd() {
        return this.LateEnd;
    }

    @Override
    public boolean isLateFromGraceTime() {
        return this.LateFromGraceTime;
    }

    @Override
    public boolean isWeekOff() {
        return this.IsWeekOff;
    }

    @Override
    public boolean isUnSwipe() {
        return this.IsUnSwipe;
    }

    @Override
    public boolean isHoliday() {
        return this.IsHoliday;
    }

    @Override
    public String getHolidayDescription() {
        return this.HolidayDescription;
    }

    @Override
    public boolean isHasLeaveFH() {
        return this.HasLeaveFH;
    }

    @Override
    public boolean isHasLeaveSH() {
        return this.HasLeaveSH;
    }

    @Override
    public boolean isHasPendingLeaveFH() {
        return this.HasPendingLeaveFH;
    }

    @Override
    public boolean isHasPendingLeaveSH() {
        return this.HasPendingLeaveSH;
    }

    @Override
    public boolean isHasOnDuty() {
        return this.HasOnDuty;
    }

    @Override
    public boolean isHasPendingOnDuty() {
        return this.HasPendingOnDuty;
    }

    @Override
    public boolean isHasPermission() {
        return this.HasPermission;
    }

    @Override
    public boolean isHasPendingPermission() {
        return this.HasPendingPermission;
    }

    @Override
    public int getEffectiveMins() {
        return this.EffectiveMins;
    }

    @Override
    public boolean isEarlyFromGraceTime() {
        return this.EarlyFromGraceTime;
    }

    @Override
    public boolean isDualShift() {
        return this.DualShift;
    }

    @Override
    public boolean isDualRecord() {
        return this.DualRecord;
    }

    @Override
    public boolean isNoInOutPunch() {
        return this.NoInOutPunch;
    }

    @Override
    public boolean isShortFall() {
        return this.ShortFall;
    }

    @Override
    public boolean isSinglePunch() {
        return this.SinglePunch;
    }

    @Override
    public boolean isValidationCompleted() {
        return this.ValidationCompleted;
    }

    @Override
    public boolean isShortFallActive() {
        return this.ShortFallActive;
    }

    @Override
    public Date getShortFallCutOff() {
        return this.ShortFallCutOff;
    }

    @Override
    public Date getMinEffectiveHours() {
        return this.MinEffectiveHours;
    }

    @Override
    public Date getFS_ShiftStart() {
        return this.FS_ShiftStart;
    }

    @Override
    public Date getFS_ShiftEnd() {
        return this.FS_ShiftEnd;
    }

    @Override
    public Date getFS_ShiftPunchOut() {
        return this.FS_ShiftPunchOut;
    }

    @Override
    public Date getFS_ShiftPunchIn() {
        return this.FS_ShiftPunchIn;
    }

    @Override
    public Date getFS_RequiredPunchOut() {
        return this.FS_RequiredPunchOut;
    }

    @Override
    public Date getFS_RequiredPunchIn() {
        return this.FS_RequiredPunchIn;
    }

    @Override
    public Date getFS_EarlyGoing() {
        return this.FS_EarlyGoing;
    }

    @Override
    public Date getFS_EarlyGoingStart() {
        return this.FS_EarlyGoingStart;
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
    public Date getFS_EarlyGoingEnd() {
        return this.FS_EarlyGoingEnd;
    }

    @Override
    public Date getFS_EarlyExcessStay() {
        return this.FS_EarlyExcessStay;
    }

    @Override
    public Date getFS_ExcessStay() {
        return this.FS_ExcessStay;
    }

    @Override
    public Date getFS_Late() {
        return this.FS_Late;
    }

    @Override
    public Date getFS_LateStart() {
        return this.FS_LateStart;
    }

    @Override
    public Date getFS_LateEnd() {
        return this.FS_LateEnd;
    }

    @Override
    public Date getFS_FirstInPunch() {
        return this.FS_FirstInPunch;
    }

    @Override
    public Date getFS_LastOutPunch() {
        return this.FS_LastOutPunch;
    }

    @Override
    public boolean isFS_SinglePunch() {
        return this.FS_SinglePunch;
    }

    @Override
    public boolean isFS_NoInOutPunch() {
        return this.FS_NoInOutPunch;
    }

    @Override
    public boolean isFS_DualRecord() {
        return this.FS_DualRecord;
    }

    @Override
    public boolean isFS_ShortFall() {
        return this.FS_ShortFall;
    }

    @Override
    public int getFS_EffectiveMins() {
        return this.FS_EffectiveMins;
    }

    @Override
    public Date getSS_ShiftStart() {
        return this.SS_ShiftStart;
    }

    @Override
    public Date getSS_ShiftEnd() {
        return this.SS_ShiftEnd;
    }

    @Override
    public Date getSS_ShiftPunchIn() {
        return this.SS_ShiftPunchIn;
    }

    @Override
    public Date getSS_ShiftPunchOut() {
        return this.SS_ShiftPunchOut;
    }

    @Override
    public Date getSS_RequiredPunchIn() {
        return this.SS_RequiredPunchIn;
    }

    @Override
    public Date getSS_RequiredPunchOut() {
        return this.SS_RequiredPunchOut;
    }

    @Override
    public Date getSS_EarlyGoing() {
        return this.SS_EarlyGoing;
    }

    @Override
    public Date getSS_EarlyGoingStart() {
        return this.SS_EarlyGoingStart;
    }

    @Override
    public Date getSS_EarlyGoingEnd() {
        return this.SS_EarlyGoingEnd;
    }

    @Override
    public Date getSS_EarlyExcessStay() {
        return this.SS_EarlyExcessStay;
    }

    @Override
    public Date getSS_ExcessStay() {
        return this.SS_ExcessStay;
    }

    @Override
    public Date getSS_Late() {
        return this.SS_Late;
    }

    @Override
    public Date getSS_LateStart() {
        return this.SS_LateStart;
    }

    @Override
    public Date getSS_LateEnd() {
        return this.SS_LateEnd;
    }

    @Override
    public Date getSS_FirstInPunch() {
        return this.SS_FirstInPunch;
    }

    @Override
    public Date getSS_LastOutPunch() {
        return this.SS_LastOutPunch;
    }

    @Override
    public boolean isSS_SinglePunch() {
        return this.SS_SinglePunch;
    }

    @Override
    public boolean isSS_NoInOutPunch() {
        return this.SS_NoInOutPunch;
    }

    @Override
    public boolean isSS_DualRecord() {
        return this.SS_DualRecord;
    }

    @Override
    public boolean isSS_ShortFall() {
        return this.SS_ShortFall;
    }

    @Override
    public int getSS_EffectiveMins() {
        return this.SS_EffectiveMins;
    }

    // These four use a get prefix on boolean values, unlike the is-prefixed getters above.
    @Override
    public boolean getHasDateODFH() {
        return this.HasDateODFH;
    }

    @Override
    public boolean getHasDateODSH() {
        return this.HasDateODSH;
    }

    @Override
    public boolean getHasPendingDateODFH() {
        return this.HasPendingDateODFH;
    }

    @Override
    public boolean getHasPendingDateODSH() {
        return this.HasPendingDateODSH;
    }

    // Virtual punch times are returned as stored. Nothing in this class falls back to them when
    // FirstInPunch or LastOutPunch is null.
    @Override
    public Date getVirtualFirstInPunch() {
        return this.VirtualFirstInPunch;
    }

    @Override
    public Date getVirtualLastOutPunch() {
        return this.VirtualLastOutPunch;
    }

    @Override
    public Date getFS_VirtualFirstInPunch() {
        return this.FS_VirtualFirstInPunch;
    }

    @Override
    public Date getFS_VirtualLastOutPunch() {
        return this.FS_VirtualLastOutPunch;
    }

    @Override
    public Date getSS_VirtualFirstInPunch() {
        return this.SS_VirtualFirstInPunch;
    }

    @Override
    public Date getSS_VirtualLastOutPunch() {
        return this.SS_VirtualLastOutPunch;
    }


    // The D_ getters pair with the public setters below.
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

    // Not part of IAggregateData; gives direct access to the local row key.
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    // Local bookkeeping with no serialized name. It records when a late notice was raised for this
    // row, and onBeforeSave carries the stored value over on later saves.
    @FieldName("LateNotified")
    @FieldVersion(version = 9)
    private java.util.Date LateNotified;

    // onBeforeSave reads this on the stored copy to decide whether a late notice has already been
    // raised for the row.
    public Date getLateNotified() {
        return LateNotified;
    }

    public void setLateNotified(Date lateNotified) {
        LateNotified = lateNotified;
    }

    // Column LastPunchNotified, read back through getLastOutPunchNotified. onBeforeSave overwrites
    // it with LastOutPunch on every save that passes the first-sync check, so the stored value is
    // the last-out punch seen at the previous save.
    @FieldName("LastPunchNotified")
    @FieldVersion(version = 9)
    private java.util.Date LastPunchNotified;

    public Date getLastOutPunchNotified() {
        return LastPunchNotified;
    }

    // Changing the employee id changes which stored row onBeforeSave compares against.
    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
    }

    public void setD_RequestId(Integer d_RequestId) {
        D_RequestId = d_RequestId;
    }

    public void setD_DayStatusCode(String d_DayStatusCode) {
        D_DayStatusCode = d_DayStatusCode;
    }

    public void setD_DayStatusName(String d_DayStatusName) {
        D_DayStatusName = d_DayStatusName;
    }

    public void setD_Type(String d_Type) {
        D_Type = d_Type;
    }

    public void setD_LeaveStatus(String d_LeaveStatus) {
        D_LeaveStatus = d_LeaveStatus;
    }

    public void setD_RequestStaus(String d_RequestStaus) {
        D_RequestStaus = d_RequestStaus;
    }

    public void setD_By(String d_By) {
        D_By = d_By;
    }



    // onBeforeSave calls this with the current LastOutPunch, null included.
    public void setLastPunchNotified(Date lastPunchNotified) {
        LastPunchNotified = lastPunchNotified;
    }

    // Transient flag that stays false until onBeforeSave finds a new last-out punch. onChanged
    // reads it, and so does the time-log callback, which makes it state shared by the save hooks
    // of one instance.
    @NonDatabaseField
    boolean isNewPunchEntry = false;

    // Transient flag for a late notice, reset at the start of onBeforeSave and set only under the
    // late-punch rules there.
    @NonDatabaseField
    boolean showLateNotification = false;

    public boolean isShowLateNotification() {
        return showLateNotification;
    }

    // Lets a caller set the flag, but onBeforeSave resets it on its next run.
    public void setShowLateNotification(boolean showLateNotification) {
        this.showLateNotification = showLateNotification;
    }

    // Kept out of the table. getdReqStatus returns it; getRequestStatus does not read it.
    @NonDatabaseField
    private RequestStatusEnum dReqStatus;

    public RequestStatusEnum getdReqStatus() {
        return dReqStatus;
    }

    public LeaveDayTypeEnum getLeaveDayType() {
        return leaveDayType;
    }

    // Holidays and week-offs never count as deviations. Otherwise one signal is enough: a day with
    // Late set and every boolean false returns true, and a day with all six checks clear returns
    // false.
    @Override
    public boolean hasDeviation() {
        if (IsHoliday || IsWeekOff) {
            return false;
        }
        if (isNoInOutPunch() || isSinglePunch() || getEarlyGoing() != null || getLate() != null || isDualRecord() || isShortFall()) {
            return true;
        }

        return false;
    }

    // True only when both leave flags are set; used by getEffectiveHours.
    @Override
    public boolean hasLeaveWholeDay() {
        return isHasLeaveFH() && isHasLeaveSH();
    }

    // True when either leave flag is set.
    @Override
    public boolean hasLeave() {
        return (isHasLeaveFH() || isHasLeaveSH());
    }

    // Returns text only for past days with no holiday, unswipe, week-off or two-flag leave, and no
    // FS_/SS_ punch times. Minutes are split with integer division, so 485 gives "08:05" and 1500
    // gives "25:00"; hours are not wrapped at 24.
    @Override
    public String getEffectiveHours() {
        if (isHoliday() || isUnSwipe() || isWeekOff() || hasLeaveWholeDay())
            return null;

        // Uses the cached beforeToday result, so a row dated today or later gives null.
        if (!beforeToday())
            return null;
        if (FS_ShiftPunchIn != null || FS_ShiftPunchOut != null || SS_ShiftPunchIn != null || SS_ShiftPunchOut != null) {
            return null;
        }

        // Zero minutes is reported as null rather than "00:00".
        int effectiveHours = getEffectiveMins();
        if (effectiveHours == 0)
            return null;
        return String.format("%02d:%02d", effectiveHours / 60, effectiveHours % 60);
    }

    // Cache for beforeToday, where null means not yet computed. Once set it is kept for the life
    // of the object, so an instance held across midnight keeps its first answer.
    private Boolean isBeforeToday = null;

    @Override
    public boolean beforeToday() {
        if (isBeforeToday == null) {
            Date today = DateTimeHelper.getTodayDate();
            // Date here resolves to the field, not the class. before is strict, so a row dated
            // exactly today gives false.
            isBeforeToday = Date.before(today);
        }
        return isBeforeToday;
    }

    // Start of the default range: today's calendar goes through DateTimeHelper.getDatePart and
    // then getFromDate.
    public static Date getDefaultFromDate() {
        Calendar calendar = Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);
        return getFromDate(calendar);
    }

    // Monday on or before the first day of the calendar's month
    public static Date getFromDate(Calendar calendar)
    {
        // Mutates the caller's calendar, moving it to day 1 of its month before stepping back.
        calendar.set(Calendar.DATE, 1);
        // Calendar numbers SUNDAY as 1 and MONDAY as 2, so a Sunday needs a fixed step of -6
        // instead of the general formula.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar.add(Calendar.DATE, -6);
        } else if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            // For Tuesday (3) to Saturday (7) the step is 2 minus the day value; a Thursday (5)
            // first moves back 3 days to Monday. It reads DAY_OF_WEEK values, so the calendar's
            // first-day-of-week setting has no effect.
            calendar.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 2);
        }

        return calendar.getTime();
    }

    // Finds the same Monday as getFromDate, then adds 42 days. It mutates the calendar and keeps
    // whatever time of day the caller left in it.
    public static Date getToDate(Calendar calendar) {
        calendar.set(Calendar.DATE, 1);
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar.add(Calendar.DATE, -6);
        } else if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 2);
        }
        // 42 is 6 weeks of 7 days, so from a Monday start this lands on the Monday six weeks
        // later.
        calendar.add(Calendar.DATE, 42);

        return calendar.getTime();
    }


    // Repeats getToDate's steps inline on today's calendar after DateTimeHelper.getDatePart, so it
    // gives what getToDate would give for that calendar.
    public static Date getDefaultToDate() {
        java.util.Calendar calendar = Calendar.getInstance();

        DateTimeHelper.getDatePart(calendar);
        calendar.set(Calendar.DATE, 1);
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar.add(Calendar.DATE, -6);
        } else if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 2);
        }
        calendar.add(Calendar.DATE, 42);
        return calendar.getTime();
    }

    @Override
    public Integer getSummary() {
        return Summary;
    }

    // A null Summary maps to ABSENT; other values go through SummaryEnum.getSummaryEnumType.
    @Override
    public SummaryEnum getSummaryEnum() {
        if (getSummary() != null)
            return SummaryEnum.getSummaryEnumType(getSummary());
        else
            return SummaryEnum.ABSENT;
    }

    // Always returns null here.
    @Override
    public RequestStatusEnum getRequestStatus() {
        return null;
    }

    // Only the stored value 1 counts as true.
    @Override
    public boolean CanRegularize() {
        if ( CanRegularize == null)
            return false;
        return CanRegularize == 1;
    }

    // Boxed so an absent summary stays null, which getSummaryEnum turns into ABSENT.
    @FieldName("Summary")
    @SerializedName("Summary")
    @FieldVersion(version = 6)
    private Integer Summary;

    // Runs before the row is written. It compares the incoming row with the stored row for the
    // same employee and date to decide whether onChanged should raise a late notice or a new-punch
    // notice. It also sets the notification stamps on this object so they are saved with it.
    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiSubAggregateData> helper, SQLiteDatabase db) {
        // Before the first sync this returns at once: neither stamp is touched, and the flags keep
        // whatever values they had because the reset below is skipped.
        if (!ManualSync.firstSyncDone(context))
            return;
        try {
            // Reset on each run so a reused instance does not carry decisions from an earlier
            // save.
            isNewPunchEntry = false;
            showLateNotification = false;

            boolean isMgrLatePunchesNotificationEnabled = SettingsFragment.isMgrNotificationEnabled(context);
            boolean isMachinePunchesNotificationEnabled =
                    SettingsFragment.isSubordinateMachinePunchesNotificationEnabled(context);
            boolean isLatePunchesNotificationEnabled =
                    SettingsFragment.isSubordinateLatePunchesNotificationEnabled(context);

            // Only rows dated today are compared, and only with the manager setting on. The row's
            // date goes through getDatePart before its millis are compared with today's.
            if (isMgrLatePunchesNotificationEnabled && (DateTimeHelper.getTodayDate().getTime() == DateTimeHelper.getDatePart(getDate()).getTime())) {
                ApiSubAggregateData dbData = null;
                try {
                    // The stored row is matched on EmployeeId and the raw millis of Date. A failed
                    // lookup is logged and leaves dbData null, so the row is treated as new.
                    dbData = helper.getItem(db, "EmployeeId = ? and Date = ?", new String[]{"" + getEmployeeId(), Long.toString(getDate().getTime())}, null);
                } catch (Exception ex) {
                    CrystalLog.e(TAG, "Error : Couldn't fetch db data");
                }

                if (isMgrLatePunchesNotificationEnabled) {
                    // No stored row yet: a late notice needs the late setting plus both Late and
                    // LastOutPunch, and any non-null LastOutPunch counts as a new punch.
                    if (dbData == null) { // Check Late Punch
                        if (isLatePunchesNotificationEnabled && getLate() != null && getLastOutPunch() != null)
                            showLateNotification = true;

                        // Check if machine Punch
                        if (getLastOutPunch() != null)
                            isNewPunchEntry = true;
                    } else {
                        // Copies the stored stamp onto the incoming object so the update keeps it.
                        // A late notice is then raised only if no stamp exists yet. A new punch is
                        // flagged when LastOutPunch is set and differs from the stored
                        // LastPunchNotified: stored 09:42 and incoming 18:05 sets the flag, equal
                        // times do not.
                        setLateNotified(dbData.getLateNotified());
                        // Check Late Punch
                        if (isLatePunchesNotificationEnabled && (dbData.getLateNotified() == null) && getLate() != null && getLastOutPunch() != null)
                            showLateNotification = true;

                        // Check if machine Punch or multiple punches
                        if (getLastOutPunch() != null && (dbData.getLastOutPunchNotified() == null || (dbData.getLastOutPunchNotified().getTime() != getLastOutPunch().getTime())))
                            isNewPunchEntry = true;

                    }
                }
            }

            // New punch notifications need both the manager and the machine punch settings
            if (!isMgrLatePunchesNotificationEnabled || !isMachinePunchesNotificationEnabled) {
                // Applied after the comparison, so it overrides whatever the branches above
                // decided.
                isNewPunchEntry = false;
            }

            // Also applies to rows that skipped the date check, keeping a late notice impossible
            // while that setting is off.
            if (!isLatePunchesNotificationEnabled) {
                showLateNotification = false;
            }
        }
        catch (Exception ex)
        {
            // Errors are only logged. Execution continues to the stamping below with whatever
            // flags were set before the failure.
            CrystalLog.e(TAG, "SubAgg onBeforeSaved: ", ex);
        }

        // Set on every save that passes the first-sync check, even when LastOutPunch is null, so
        // the next save compares against this value.
        setLastPunchNotified(getLastOutPunch());
        // Stamped only when a late notice is raised. Once a row has been stored this way, the
        // dbData branch never raises a late notice for it again.
        if (showLateNotification)
            setLateNotified(new java.util.Date());
    }

    // Runs after the row changes. It does nothing unless onBeforeSave set a flag on this same
    // instance.
    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiSubAggregateData> helper, SQLiteDatabase db) {
        if (showLateNotification || isNewPunchEntry) {
            boolean isMainGeoNotificationEnabled =
                    SettingsFragment.isSubordinateGeoPunchMainEnabled(context);
            Set<String> notifyFromEmpIds =
                    SettingsFragment.getSubordinatesGeoNotifyEmployeeIds(context);

            // A non-empty employee-id set limits geo notices to those ids, matched as decimal
            // strings: with {"101","205"} configured, employee 300 gets no geo notice. An empty
            // set leaves the decision to the main switch.
            boolean isGeoNotificationEnabled = isMainGeoNotificationEnabled;
            if (notifyFromEmpIds.size() != 0 &&
                    !notifyFromEmpIds.contains(Integer.toString((getEmployeeId() != null ? getEmployeeId() : 0)))) {
                isGeoNotificationEnabled = false;
            }

            // Machine-punch notices can still appear when geo is off; the callee decides for each
            // time log.
            getDataAndShowNotificaton(isGeoNotificationEnabled, context);
        }
    }


    // Fetches the time log for LastOutPunch in the background and picks one notification, geo or
    // machine and late or plain, from the time log's geo flag and the two enable switches.
    private void getDataAndShowNotificaton(final boolean isSubGeoNotify, final Context context) {

        final boolean isMachinePunchNotify =
                SettingsFragment.isSubordinateMachinePunchesNotificationEnabled(context);

        // When neither channel is enabled, no fetch is submitted.
        if (!isMachinePunchNotify && !isSubGeoNotify)
            return;

        try {
            // Inside the anonymous listener, this would mean the listener, so the row is captured
            // here for the message text.
            final ApiSubAggregateData subAggregateData = this;

            // The flags are read when onSuccess runs, not when the task is submitted.
            SynchronizationThread.connect().submit(new PunchTimeLogRunnable(context,
                    (getEmployeeId()), getLastOutPunch(), new SubTimeLogListener() {

                @Override
                public void onSuccess(ITimeLog iTimeLog) {
                    // A null time log produces no notification.
                    if (iTimeLog != null) {

                        // A late notice takes precedence and the new-punch branch is skipped, so
                        // one callback shows at most one notification.
                        if (showLateNotification) {
                            // Boolean.TRUE.equals treats a null geo flag as not geo.
                            if (Boolean.TRUE.equals(iTimeLog.getIsGeo())) {
                                String emp_name = getSubordinateNameFromDb(context, getEmployeeId());
                                // An empty name suppresses the notice; the lookup returns an empty
                                // string only for a null context or id.
                                if (!StringUtil.isNullOrEmpty(emp_name)) {
                                    // The late message adds the Late value, formatted as 24-hour
                                    // HH:MM, after the punch time and date.
                                    String msg = emp_name
                                            + " punched at " + DateTimeHelper.HH_MM_12_HOURS.format(subAggregateData.getLastOutPunch()).toUpperCase()
                                            + " " + DateTimeHelper.MMM_DD_YYYY.format(subAggregateData.getLastOutPunch())
                                            + ". " + "Late by " + DateTimeHelper.HH_MM_24_HOURS.format(subAggregateData.getLate());
                                    // A late geo punch is shown only on the geo channel.
                                    if (isSubGeoNotify)
                                        showGeoPunch(context, msg, iTimeLog.getLatitude(), iTimeLog.getLongitude());
                                }
                            } else {
                                String emp_name = getSubordinateNameFromDb(context, getEmployeeId());
                                if (!StringUtil.isNullOrEmpty(emp_name)) {
                                    String msg = emp_name
                                            + " punched at " + DateTimeHelper.HH_MM_12_HOURS.format(subAggregateData.getLastOutPunch()).toUpperCase()
                                            + " " + DateTimeHelper.MMM_DD_YYYY.format(subAggregateData.getLastOutPunch());
                                    // A late non-geo punch is shown on the machine channel,
                                    // without the late duration.
                                    if (isMachinePunchNotify)
                                        showPunch(context, msg);
                                }
                            }
                        } else if (isNewPunchEntry) {
                            // The new-punch message matches the plain punch text; the channel
                            // follows the time log's geo flag and the matching switch.
                            String emp_name = getSubordinateNameFromDb(context, getEmployeeId());
                            if (!StringUtil.isNullOrEmpty(emp_name))
                            {
                                String msg = emp_name
                                        + " punched at " + DateTimeHelper.HH_MM_12_HOURS.format(subAggregateData.getLastOutPunch()).toUpperCase()
                                        + " " + DateTimeHelper.MMM_DD_YYYY.format(subAggregateData.getLastOutPunch());
                                if (Boolean.TRUE.equals(iTimeLog.getIsGeo())) {
                                    if (isSubGeoNotify) {
                                        showGeoPunch(context, msg, iTimeLog.getLatitude(), iTimeLog.getLongitude());
                                    }
                                } else {
                                    if (isMachinePunchNotify) {
                                        showPunch(context, msg);
                                    }
                                }

                            }
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    // Failures are logged at debug level only, with no notification and no retry
                    // here.
                    CrystalLog.d("Sub Geo Punch Error: ", errorMsg);
                }
            }));

        } catch (Exception ex) {
            // Submission errors go to both the platform log and CrystalLog.
            Log.e(TAG, "SubAgg onChanged: ", ex);
            CrystalLog.e(TAG, "SubAgg onChanged: ", ex);
        }
    }

    // Geo notice carrying the time log's coordinates, the GEO_PUNCH action string and the
    // filed-punch title resource, with the employee id passed through as given.
    private void showGeoPunch(Context context, String msg, double Latitude, double Longitude) {
        NotificationHelper.showGeoNotification(context, getEmployeeId(),
                context.getString(R.string.punch),
                "com.crystal.wallethr.action.GEO_PUNCH",
                context.getString(R.string.filed_punch_entry),
                msg,
                context.getString(R.string.subordinate_punch_entry), Latitude, Longitude);
    }

    // Plain notice with the TEAM_PUNCH action string and the punch-entry title resource, without
    // coordinates.
    private void showPunch(Context context, String msg) {
        NotificationHelper.showNotification(context, getEmployeeId(),
                context.getString(R.string.punch),
                "com.crystal.wallethr.action.TEAM_PUNCH",
                context.getString(R.string.punch_entry),
                msg,
                context.getString(R.string.subordinate_punch_entry));
    }

    // Looks up a display name in the ApiMySubordinate table. It returns the associate name when
    // set and the employee id as text otherwise or after any lookup error. It returns an empty
    // string only for a null context or id.
    private String getSubordinateNameFromDb(Context context, Integer employeeId) {
        if (context != null && employeeId != null) {
            SQLiteDatabase dbSub = null;
            try {
                try {
                    TableHelper helper = WalletDatabase.getHelper(context).
                            getTableHelper(ApiMySubordinate.class);
                    // Opened here and closed in the finally block, which also runs on the return
                    // paths.
                    dbSub = helper.getReadableDatabase();

                    // First match on EmployeeId; a missing row or a blank name falls back to the
                    // numeric id.
                    ApiMySubordinate subordinate = (ApiMySubordinate) helper.getItem(dbSub,
                            "EmployeeId = ?",
                            new String[]{Integer.toString(employeeId)},
                            null);

                    if (subordinate != null
                            && !StringUtil.
                            isNullOrEmpty(subordinate.getAssociateName())) {
                        return subordinate.getAssociateName();
                    } else
                        return Integer.toString(employeeId);

                } catch (Exception e) {
                    // The error is logged and control falls through to return the id as text.
                    CrystalLog.e(TAG, "ApiMySubordinate error");
                }
            } finally {
                if (dbSub != null)
                    dbSub.close();
            }
            return Integer.toString(employeeId);
        }
        return "";
    }
}
