/*
 * A subordinate's attendance event entry, such as a leave or on-duty request, mapped to a database
 * table and to JSON keys through field annotations. The class-level annotations tie it to a module
 * and to a sync helper and web service method. Its getters satisfy IEventEntry, but several
 * workflow flags and remarks getters return fixed values instead of stored data. Static helpers
 * compute a default date window that starts on a Monday and spans calendar-grid weeks.
 * getCategoryName resolves the entry's event type through AttendanceEventService.
 */
package com.crystal.wallethr.timeattendance.beans;

import android.content.Context;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.sync.SubAttendanceEntrySyncHelper;
import com.crystal.wallethr.timeattendance.web.AttendanceEventEntryWebService;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

/**
 * Binds the class to the AttendanceSubEventEntry table in WalletDatabase with auto-increment ids,
 * and names SubAttendanceEntrySyncHelper and AttendanceEventEntryWebService's
 * SyncSubordinateEntries for syncing.
 */
@Table(name = "AttendanceSubEventEntry", dataSet = WalletDatabase.class, version = 30, autoIncrementID=true)
@Module(moduleId = "ff1c1a44-2cf6-4335-9c76-4c9fea003a8e", defaultSync = false)
@Sync(syncHelper = SubAttendanceEntrySyncHelper.class,
        syncID = "ApiSubAttendanceEventEntry",
        webService = AttendanceEventEntryWebService.class,
        methodName = "SyncSubordinateEntries",
        syncEvery = 0, isSecure = true)
public class ApiSubAttendanceEventEntry implements IEventEntry {
    /**
     * Type tag string for this record kind.
     */
    public final static String $TYPE = "ApiSubEventEntry";

    /**
     * Local auto-increment row id, marked as the table id; it is separate from the server-side Id
     * below.
     */
    @FieldName("_id")
    @SerializedName("_id")
    @IsID
    private int _id;

    /**
     * String id from the payload, marked as the sub-id alongside the local _id.
     */
    @FieldName("Id")
    @IsSubID
    @SerializedName("Id")
    private String Id;

    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    private int AssociateId;

    @FieldName("AssociateName")
    @SerializedName("AssociateName")
    private String AssociateName;

    @FieldName("AppliedDate")
    @SerializedName("AppliedDate")
    private Date appliedDate;

    @FieldName("ApproveRemarks")
    @SerializedName("ApproveRemarks")
    private String approveRemarks;

    @FieldName("CancelRemarks")
    @SerializedName("CancelRemarks")
    private String cancelRemarks;

    /**
     * Boxed types such as Double and Boolean allow the payload to leave these values null.
     */
    @FieldName("Days")
    @SerializedName("Days")
    private Double days;

    @FieldName("EntryDate")
    @SerializedName("EntryDate")
    private Date entryDate;

    @FieldName("EntryMode")
    @SerializedName("EntryMode")
    private String EntryMode;

    @FieldName("EventTypeId")
    @SerializedName("EventTypeId")
    private String eventTypeId;

    @FieldName("FromDate")
    @SerializedName("FromDate")
    private Date fromDate;

    @FieldName("FromDateTime")
    @SerializedName("FromDateTime")
    private Date fromDateTime;

    @FieldName("FromDayType")
    @SerializedName("FromDayType")
    private int fromDayType;

    @FieldName("HideNotification")
    @SerializedName("HideNotification")
    private Boolean hideNotification;

    @FieldName("IsEventHourly")
    @SerializedName("IsEventHourly")
    private boolean isEventHourly;

    @FieldName("Minutes")
    @SerializedName("Minutes")
    private int minutes;

    @FieldName("Reason")
    @SerializedName("Reason")
    private String reason;

    @FieldName("Status")
    @SerializedName("Status")
    private int status;

    @FieldName("StatusName")
    @SerializedName("StatusName")
    private String StatusName;

    @FieldName("ToDate")
    @SerializedName("ToDate")
    private Date toDate;

    @FieldName("ToDateTime")
    @SerializedName("ToDateTime")
    private Date toDateTime;

    @FieldName("ToDayType")
    @SerializedName("ToDayType")
    private int toDayType;

    @Override
    public int get_Id() {
        return _id;
    }

    @Override
    public String getId() {
        return Id;
    }

    @Override
    public int getAssociateId() {
        return AssociateId;
    }

    @Override
    public String getAssociateName() { return AssociateName; }

    @Override
    public Date getAppliedDate() {
        return appliedDate;
    }

    public void setAppliedDate(Date appliedDate) {
        this.appliedDate = appliedDate;
    }

    @Override
    public String getApprovalRemarks() {
        // Always returns null, whatever approveRemarks holds; getApproveRemarks returns the stored
        // value.
        return null ;
    }


    @Override
    public String getApproveRemarks() {
        return approveRemarks;
    }

    public void setApproveRemarks(String approveRemarks) {
        this.approveRemarks = approveRemarks;
    }

    @Override
    public String getCancelRemarks() {
        return cancelRemarks;
    }

    public void setCancelRemarks(String cancelRemarks) {
        this.cancelRemarks = cancelRemarks;
    }

    @Override
    public Double getDays() {
        return days;
    }

    public void setDays(Double days) {
        this.days = days;
    }

    @Override
    public Date getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(Date entryDate) {
        this.entryDate = entryDate;
    }

    @Override
    public String getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    @Override
    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    @Override
    public Date getFromDateTime() {
        return fromDateTime;
    }

    public void setFromDateTime(Date fromDateTime) {
        this.fromDateTime = fromDateTime;
    }

    @Override
    public int getFromDayType() {
        return fromDayType;
    }

    @Override
    public String getEntryMode() { return EntryMode; }

    public void setFromDayType(int fromDayType) { this.fromDayType = fromDayType; }

    @Override
    public Boolean getHideNotification() {
        return hideNotification;
    }

    public void setHideNotification(Boolean hideNotification) {
        this.hideNotification = hideNotification;
    }

    @Override
    public boolean getIsEventHourly() {
        return isEventHourly;
    }

    public void setIsEventHourly(boolean isEventHourly) {
        this.isEventHourly = isEventHourly;
    }

    @Override
    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    @Override
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    @Override
    public Date getToDateTime() {
        return toDateTime;
    }

    public void setToDateTime(Date toDateTime) {
        this.toDateTime = toDateTime;
    }

    @Override
    public int getToDayType() {
        return toDayType;
    }

    public void setToDayType(int toDayType) {
        this.toDayType = toDayType;
    }

    @Override
    public String getStatusName() {
        return StatusName;
    }

    /**
     * These flags and remarks are constants for subordinate entries: no remarks, and false for
     * special, hourly, accepted, approvable and forwardable.
     */
    public String getRemarks() {
        return null;
    }
    public boolean getIsSpecial(){
        return false;
    }
    public boolean getIsHourly(){
        return false;
    }
    @Override
    public boolean getIsAccepted(){
        return false;
    }
    public boolean getCanApprove(){
         return false;
    }
    public boolean getCanForward(){
        return false;
    }
    @Override
    public boolean getIsCancelledOrRejected(){ return false; }

    /**
     * Default window start: the Monday on or before the first day of the previous month. The time
     * part is whatever DateTimeHelper.getDatePart leaves in the calendar.
     */
    public static Date getDefaultFromDate() {
        Calendar cal = Calendar.getInstance();
        DateTimeHelper.getDatePart(cal);
        // Stepping back a month before setting day 1 works even from the 31st, because getFromDate
        // resets the day afterwards.
        cal.add(Calendar.MONTH, -1);

        return getFromDate(cal);
    }

    /**
     * Mutates the calendar passed in. It moves to day 1, then back to that week's Monday, using
     * Calendar's numbering where Sunday is 1 and Monday is 2.
     */
    public static Date getFromDate(Calendar cal) {
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // A Sunday goes back 6 days. Any other non-Monday day goes back (day - 2) days; for
        // example, a Thursday (5) adds -3 and lands on Monday.
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            cal.add(Calendar.DAY_OF_MONTH, -6);
        else if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
            cal.add(Calendar.DAY_OF_MONTH, -cal.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY);
        return cal.getTime();
    }

    /**
     * Finds the same Monday as getFromDate, then adds 42 days. The result is the Monday just after
     * a six-week grid that begins on that Monday.
     */
    public static Date getToDate(Calendar cal) {
        cal.set(Calendar.DAY_OF_MONTH, 1);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            cal.add(Calendar.DAY_OF_MONTH, -6);
        else if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
            cal.add(Calendar.DAY_OF_MONTH, -cal.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY);

        cal.add(Calendar.DATE, 42);
        return cal.getTime();
    }

    /**
     * Default window end, based on the current month, so the default range covers the previous
     * month's grid start through six weeks after the current month's grid start.
     */
    public static Date getDefaultToDate() {
        Calendar cal = Calendar.getInstance();
        DateTimeHelper.getDatePart(cal);
        return getToDate(cal);
    }
    public String getCategoryName(Context context) {

        // Builds a new service on every call and reads the category name from the event type found
        // for this entry's eventTypeId.
        AttendanceEventService service = new AttendanceEventService(context);
        ApiAttendanceEventType category = service.getCategory(getEventTypeId());
        return category.getCategoryName();
    }


}
