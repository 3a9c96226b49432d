/*
 * Holds one of the employee's own permission requests, mapped both to a local database table and
 * to the JSON of the permission sync call, and shows it as a dashboard card. The raw Status string
 * is turned into a RequestStatusEnum by getRequestStatus, and that value picks the subheader text,
 * the header in getBody and the notification wording; getBody and getFooter fill inflated layouts
 * from the times, type and reasons. onBeforeSave compares the incoming record with the stored row
 * of the same Id and records its decision in isNotification, which onChanged later reads, so the
 * two must run in that order on the same object. The static helpers compute a start date: a Monday
 * on or before the 1st of a month.
 */
package com.crystal.wallethr.olms.beans;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.db.IDatabaseHelper;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.FromDateSyncHelper;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.web.OLMSApiPermissionWebService;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The key is the server's Id rather than a generated one (autoIncrementID is false), and
 * onBeforeSave uses that Id to fetch the copy already stored.
 */
@Table(name = "ApiMyPermission", dataSet = WalletDatabase.class, version = 1, autoIncrementID = false)
@Module(moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D", defaultSync = false)
@Sync(methodName = "SyncMyPermissions", webService = OLMSApiPermissionWebService.class, isSecure = true, syncID = "ApiMyPermission", syncHelper = FromDateSyncHelper.class, syncEvery = 0)
public class ApiMyPermission extends AbstractDashboardCard implements IPermissionOnDuty, IChangeListener<ApiMyPermission> {
    public static final String $TYPE = "ApiMyPermission";

    @FieldName("Id") @SerializedName("Id") @IsID
    private Integer Id;

    @FieldName("EmployeeId") @SerializedName("EmployeeId")
    private Integer EmployeeId;

    @FieldName("PODUPId") @SerializedName("PODUPId")
    private Integer PODUPId;

    @FieldName("OLMSPODUPId") @SerializedName("OLMSPODUPId")
    private Integer OLMSPODUPId;

    @FieldName("EntryDate") @SerializedName("EntryDate")
    private Date EntryDate;

    @FieldName("FromTime") @SerializedName("FromTime")
    private Date FromTime;

    @FieldName("ToTime") @SerializedName("ToTime")
    private Date ToTime;

    @FieldName("Hours") @SerializedName("Hours")
    private String Hours;

    @FieldName("Status") @SerializedName("Status")
    private String Status;

    @FieldName("RejectReason") @SerializedName("RejectReason")
    private String RejectReason;

    @FieldName("Type") @SerializedName("Type")
    private String Type;

    @FieldName("Special") @SerializedName("Special")
    private Boolean Special;

    @FieldName("RequestedCancel")  @SerializedName("RequestedCancel")
    private Boolean RequestedCancel;

    @FieldName("Cancelled") @SerializedName("Cancelled")
    private Boolean Cancelled;

    @FieldName("Reason") @SerializedName("Reason") @FieldVersion(version = 4)
    private String Reason;

    /**
     * Kept out of the table; it only carries the decision made in onBeforeSave over to onChanged
     * on this same instance.
     */
    @NonDatabaseField
    boolean isNotification = false;

    @FieldName("IsDismissed")
    @FieldVersion(version = 9)
    private Boolean IsDismissed;

    /**
     * A null column value is reported as false, so callers always get a non-null answer.
     */
    public Boolean getIsDismissed() {
        if (IsDismissed == null)
            return false;
        return IsDismissed;
    }

    public void setIsDismissed(Boolean isDismissed) {
        this.IsDismissed = isDismissed;
    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public Integer getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        EmployeeId = employeeId;
    }

    public Integer getPODUPId() {
        return PODUPId;
    }

    public void setPODUPId(Integer PODUPId) {
        this.PODUPId = PODUPId;
    }

    public Integer getOLMSPODUPId() {
        return OLMSPODUPId;
    }

    public void setOLMSPODUPId(Integer OLMSPODUPId) {
        this.OLMSPODUPId = OLMSPODUPId;
    }

    public Date getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(Date entryDate) {
        EntryDate = entryDate;
    }

    public Date getFromTime() {
        return FromTime;
    }

    public void setFromTime(Date fromTime) {
        FromTime = fromTime;
    }

    public Date getToTime() {
        return ToTime;
    }

    public void setToTime(Date toDate) {
        ToTime = toDate;
    }

    public String getHours() {
        return Hours;
    }

    public void setHours(String hours) {
        Hours = hours;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRejectReason() {
        return RejectReason;
    }

    public void setRejectReason(String rejectReason) {
        RejectReason = rejectReason;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public Boolean getSpecial() {
        return Special;
    }

    public void setSpecial(Boolean special) {
        Special = special;
    }

    public Boolean getRequestedCancel() {
        return RequestedCancel;
    }

    public void setRequestedCancel(Boolean requestedCancel) {
        RequestedCancel = requestedCancel;
    }

    public Boolean getCancelled() {
        return Cancelled;
    }

    public void setCancelled(Boolean cancelled) {
        Cancelled = cancelled;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    @Override
    public Boolean isLastManager() {
        return null;
    }

    /**
     * Changes the caller's calendar in place to the 1st of its month, then moves it back to the
     * Monday on or before that day, keeping the time of day. Calendar numbers Sunday 1 through
     * Saturday 7 with Monday 2, so a 1st falling on a Thursday (5) gives diff = 2 - 5 = -3 and
     * lands three days earlier, which is usually in the previous month.
     */
    public static Date getFromDate(java.util.Calendar today) {
        //put default to 1st of month
        today.set(java.util.Calendar.DATE, 1);

        // Get to monday
        if (today.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY)
            today.add(java.util.Calendar.DAY_OF_MONTH, -6);
        else if (today.get(java.util.Calendar.DAY_OF_WEEK) != java.util.Calendar.MONDAY) {
            int diff = -today.get(java.util.Calendar.DAY_OF_WEEK) + java.util.Calendar.MONDAY;
            today.add(java.util.Calendar.DAY_OF_MONTH, diff);
        }
        return today.getTime();
    }

    /**
     * Starts from now, passes the calendar through DateTimeHelper.getDatePart, steps back two
     * months and applies getFromDate. Calendar.add clamps the day when the earlier month is
     * shorter, but getFromDate resets the day to 1 anyway, so the result is the Monday on or
     * before the 1st of the month two months back.
     */
    public static Date getDefaultFromDate() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        DateTimeHelper.getDatePart(today);

        //from 2 months ago
        today.add(java.util.Calendar.MONTH, -2);
        return getFromDate(today);
    }

    /**
     * Status is a raw server string and is mapped again on every call; the subheader, the body
     * header, onBeforeSave and the notification text all depend on this mapping.
     */
    @Override
    public RequestStatusEnum getRequestStatus() {
        return RequestStatusEnum.getLeaveStatus(getStatus());
    }

    @Override
    public void onClick(Context context) {

    }

    @Override
    public String getHeader(Context context) {
        return "Permission";
    }

    /**
     * Chooses green for approved, plain for intermediate and red for every other status. Passing
     * the markup through Html.fromHtml and then toString drops the styling, so callers receive
     * only the plain status label.
     */
    @Override
    public String getSubHeader() {
        String content = null;
        if (getRequestStatus().isApproved()) {
            content = "<font color=\"#00FF00\"><b>" + getRequestStatus().getToString() + "</b></font>";
            content = Html.fromHtml(content).toString();
        } else if (getRequestStatus().isIntermediate())
            content = getRequestStatus().getToString();
        else {
            content = "<font color=\"#FF0000\"><b>" + getRequestStatus().getToString() + "</b></font>";
            content = Html.fromHtml(content).toString();
        }
        // Falls back to an empty string so callers never get null, for example when the
        // intermediate branch's label is null.
        if (content == null) {
            content = "";
        }
        return content;
    }

    @Override
    public View getBody(Activity activity, LayoutInflater inflater, ViewGroup parent, CardDismissal dismissModel) {
        // With a non-null parent, LayoutInflater attaches the layout to parent and returns parent
        // itself, so the lookups below search everything under parent and the view returned is
        // parent.
        View row = inflater.inflate(R.layout.dashboard_request_body, parent);
        TextView type = row.findViewById(R.id.leave_type);
        TextView days = row.findViewById(R.id.leave_days);
        TextView fromDateAndType = row.findViewById(R.id.textFromDateAndType);
        TextView toDateAndType = row.findViewById(R.id.textToDateAndType);
        TextView textHeader = row.findViewById(R.id.tvHeader);
        TextView tvSubheader = row.findViewById(R.id.tvSubheader);

        CharSequence subHeader = null;
        // This is the same status text as getSubHeader, but it keeps its colour and bold here.
        if (getRequestStatus().isApproved()) {
            subHeader = Html.fromHtml("<font color=\"#00FF00\"><b>" + getRequestStatus().getToString() + "</b></font>");
        } else if (getRequestStatus().isIntermediate())
            subHeader = getRequestStatus().getToString();
        else {
            subHeader = Html.fromHtml("<font color=\"#FF0000\"><b>" + getRequestStatus().getToString() + "</b></font>");
        }
        // A null status label clears the header instead of leaving the layout's text in place.
        if ((subHeader == null)) {
            textHeader.setText("");
        } else {
            textHeader.setText(subHeader);
        }
        // The view ids come from a shared request layout: leave_type shows the entry date,
        // leave_days the permission type, and the two date-and-type views the start and end times
        // in uppercased 12-hour form. A null field leaves its view's text as the layout set it.
        if (getEntryDate() != null)
            type.setText(DateTimeHelper.DATE_FORMAT.format(getEntryDate()));
        if (getType() != null)
            days.setText(getType());
        if (getFromTime() != null)
            fromDateAndType.setText(DateTimeHelper.HH_MM_12_HOURS.format(getFromTime()).toUpperCase());
        if (getToTime() != null)
            toDateAndType.setText(DateTimeHelper.HH_MM_12_HOURS.format(getToTime()).toUpperCase());

        return row;
    }

    @Override
    public View getFooter(Context context, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View row = layoutInflater.inflate(R.layout.dashboard_request_footer, parent);
        TextView textReason = row.findViewById(R.id.textReason);
        TextView textRejectReason = row.findViewById(R.id.textRejectReason);

        // Each reason line is made visible only when its text is non-empty; a null or empty reason
        // leaves the view at the visibility the layout gives it. The text is the localized label,
        // a colon and the reason.
        if (!StringUtil.isNullOrEmpty(getReason())) {
            textReason.setVisibility(View.VISIBLE);
            textReason.setText(context.getString(R.string.reason_label) + ": " + getReason());
        }
        if (!StringUtil.isNullOrEmpty(getRejectReason())) {
            textRejectReason.setVisibility(View.VISIBLE);
            textRejectReason.setText(context.getString(R.string.rejected_reason_label) + ": " + getRejectReason());
        }
        return row;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public int getViewId() {
        return 3;
    }

    @Override
    public int getItemTypeId() {
        return 12;
    }

    @Override
    public String getEmployeeName() {
        return null;
    }

    @Override
    public String getEmployeeCode() {
        return null;
    }

    @Override
    public void mailWish(Context context, CardDismissal model) {
    }

    /**
     * Nothing happens until the first manual sync has finished, so records loaded by that sync
     * never notify. A request with no stored row under this Id returns before the flag is touched,
     * so only updates to requests already known can notify. Both the general employee-notification
     * setting and the permission-notification setting must be on.
     */
    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiMyPermission> helper, SQLiteDatabase db) {
        if (!ManualSync.firstSyncDone(context)) return;
        IPermissionOnDuty myPermission = helper.getItem(db, getId());
        if (myPermission == null)
            return;
        isNotification = false;
        boolean config = SettingsFragment.isShowEmployeeNotificationEnabled(context);
        boolean userConfig = SettingsFragment.isEmployeePermissionNotificationEnabled(context);
        if ( config && userConfig) {
            // Statuses are compared as enum values, so two raw strings that map to the same status
            // count as no change. A move from PENDING to any other status notifies, while any move
            // to PENDING does not.
            if (myPermission.getRequestStatus() != getRequestStatus()) {
                if (getRequestStatus() != RequestStatusEnum.PENDING)
                    isNotification = true;
            }
        }
    }

    /**
     * Reads the flag left by onBeforeSave for this same object; no notification is raised here
     * unless that flag is true.
     */
    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiMyPermission> helper, SQLiteDatabase db) {
        if (isNotification)
            showNotification(context);
    }

    /**
     * Sends the record Id, a title, an action string and texts built from the start and end times,
     * the day taken from ToTime, and the status enum's toString (not the getToString label used on
     * the card).
     */
    public void showNotification(Context context) {
        NotificationHelper.showNotification(context,
                getId(),
                "Permission",
                "com.crystal.wallethr.action.PERMISSION_APPROVED",
                "Your Permission status ",
                "Permission: " + DateTimeHelper.HH_MM_12_HOURS.format(getFromTime()).toUpperCase()
                        + " to " + DateTimeHelper.HH_MM_12_HOURS.format(getToTime()).toUpperCase()
                        + " on " + DateTimeHelper.MMM_DD_YYYY.format(getToTime()) + " is " + getRequestStatus().toString(),
                "Your Permission is " + getRequestStatus().toString());
    }

}
