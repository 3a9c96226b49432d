/*
 * Holds one hourly on-duty request, an entry date with a from time and a to time, as a database
 * row, a synced record from the SyncMyHourlyOnDuty call on OLMSApiOnDutyWebService, and a
 * dashboard card. On save it follows the same flow as ApiMyDateWiseOD: onBeforeSave compares the
 * incoming status with the row stored under the same Id and sets isNotification, then onChanged
 * raises the notification. Both calls must therefore reach the same instance in that order. The
 * card shows the entry date, the type and the time range, with status styling in its header.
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
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.web.OLMSApiOnDutyWebService;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

/**
 * Shares its module id and web service with ApiMyDateWiseOD, so both on-duty tables sync under one
 * module with defaultSync off.
 */
@Table(name = ApiMyHourlyOD.$TYPE, dataSet = WalletDatabase.class, autoIncrementID = false, version = 1)
@Sync(syncID = ApiMyHourlyOD.$TYPE, methodName = "SyncMyHourlyOnDuty", isSecure = true, syncEvery = 0, syncHelper = FromDateSyncHelper.class, webService = OLMSApiOnDutyWebService.class)
@com.crystal.wallethr.core.sync.annotation.Module(moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D", defaultSync = false)
public class ApiMyHourlyOD extends AbstractDashboardCard implements IPermissionOnDuty, IChangeListener<ApiMyHourlyOD> {

    /**
     * One constant serves as both the table name and the sync id in the annotations above.
     */
    public static final String $TYPE = "ApiMyHourlyOD";

    /**
     * Primary key. onBeforeSave uses it to look up the stored copy, and showNotification passes it
     * as the notification id.
     */
    @IsID
    @FieldName("Id")
    @SerializedName("Id")
    private Integer Id;

    @FieldName("EmployeeId")
    @SerializedName("EmployeeId")
    private Integer EmployeeId;

    @FieldName("PODUPId")
    @SerializedName("PODUPId")
    private Integer PODUPId;

    @FieldName("OLMSPODUPId")
    @SerializedName("OLMSPODUPId")
    private Integer OLMSPODUPId;

    @FieldName("EntryDate")
    @SerializedName("EntryDate")
    private Date EntryDate;

    /**
     * FromTime and ToTime are full Dates, but only their time part is displayed, in 12-hour form.
     * showNotification also takes the calendar date from ToTime.
     */
    @FieldName("FromTime")
    @SerializedName("FromTime")
    private Date FromTime;

    @FieldName("ToTime")
    @SerializedName("ToTime")
    private Date ToTime;

    /**
     * Duration kept as text exactly as received; this class never parses it as a number.
     */
    @FieldName("Hours")
    @SerializedName("Hours")
    private String Hours;

    /**
     * Raw status text, mapped to RequestStatusEnum on every call to getRequestStatus or
     * getOnDutyStatus.
     */
    @FieldName("Status")
    @SerializedName("Status")
    private String Status;

    @FieldName("RejectReason")
    @SerializedName("RejectReason")
    private String RejectReason;

    @FieldName("Type")
    @SerializedName("Type")
    private String Type;

    @FieldName("RequestedCancel")
    @SerializedName("RequestedCancel")
    private Boolean RequestedCancel;

    @FieldName("Cancelled")
    @SerializedName("Cancelled")
    private Boolean Cancelled;

    @FieldName("Reason")
    @FieldVersion(version = 4)
    @SerializedName("Reason")
    private String Reason;

    /**
     * Excluded from the table. onBeforeSave writes it and onChanged reads it, so it only has
     * meaning between those two calls on one object.
     */
    @NonDatabaseField
    boolean isNotification = false;

    @FieldName("IsDismissed")
    @FieldVersion(version = 9)
    private Boolean IsDismissed;

    /**
     * A null IsDismissed reads as false, so callers can unbox the result without a check.
     */
    public Boolean getIsDismissed() {
        if (IsDismissed == null) {
            return false;
        }
        return IsDismissed;
    }

    public void setIsDismissed(Boolean isDismissed) {
        IsDismissed = isDismissed;
    }

    @Override
    public Integer getId() {
        return Id;
    }

    @Override
    public Integer getEmployeeId() {
        return EmployeeId;
    }

    @Override
    public Integer getPODUPId() {
        return PODUPId;
    }

    @Override
    public Integer getOLMSPODUPId() {
        return OLMSPODUPId;
    }

    @Override
    public Date getEntryDate() {
        return EntryDate;
    }

    @Override
    public Date getFromTime() {
        return FromTime;
    }

    @Override
    public Date getToTime() {
        return ToTime;
    }

    @Override
    public String getHours() {
        return Hours;
    }

    @Override
    public String getStatus() {
        return Status;
    }

    @Override
    public String getRejectReason() {
        return RejectReason;
    }

    @Override
    public String getType() {
        return Type;
    }

    /**
     * Always false for this type, whatever the server sends, because there is no backing field.
     */
    @Override
    public Boolean getSpecial() {
        return false;
    }

    @Override
    public Boolean getRequestedCancel() {
        return RequestedCancel;
    }

    @Override
    public Boolean getCancelled() {
        return Cancelled;
    }

    @Override
    public String getReason() {
        return Reason;
    }


    @Override
    public RequestStatusEnum getRequestStatus() {
        return RequestStatusEnum.getLeaveStatus(getStatus());
    }

    public void setId(Integer id) {
        Id = id;
    }

    public void setEmployeeId(Integer employeeId) {
        EmployeeId = employeeId;
    }

    public void setPODUPId(Integer PODUPId) {
        this.PODUPId = PODUPId;
    }

    public void setOLMSPODUPId(Integer OLMSPODUPId) {
        this.OLMSPODUPId = OLMSPODUPId;
    }

    public void setEntryDate(Date entryDate) {
        EntryDate = entryDate;
    }

    public void setFromTime(Date fromTime) {
        FromTime = fromTime;
    }

    public void setToTime(Date toTime) {
        ToTime = toTime;
    }

    public void setHours(String hours) {
        Hours = hours;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setRejectReason(String rejectReason) {
        RejectReason = rejectReason;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setRequestedCancel(Boolean requestedCancel) {
        RequestedCancel = requestedCancel;
    }

    public void setCancelled(Boolean cancelled) {
        Cancelled = cancelled;
    }

    public void setReason(String reason) {
        Reason = reason;
    }


    /**
     * Default start of the sync window: today, two months back, then getFromDate snaps to the
     * Monday on or before the 1st of that month. For example, if that 1st is a Sunday, the result
     * is the Monday six days before it, in the previous month.
     */
    public static Date getDefaultFromDate() {
        Calendar c = Calendar.getInstance();
        DateTimeHelper.getDatePart(c);
        c.add(Calendar.MONTH, -2);
        return getFromDate(c);

    }

    /**
     * Mutates and returns the given calendar: day 1 of its month, then back to the Monday on or
     * before it. With Sunday as 1 and Monday as 2, Sunday moves -6, Monday stays, and any other
     * day d moves -(d - 2); a Saturday (7) moves back 5. Time-of-day fields are kept.
     */
    public static Date getFromDate(Calendar calender) {
        calender.set(Calendar.DATE, 1);

        if (calender.get(Calendar.DAY_OF_WEEK) == 1) {
            calender.add(Calendar.DATE, -6);
        } else if (calender.get(Calendar.DAY_OF_WEEK) != 2) {
            calender.add(Calendar.DATE, -calender
                    .get(Calendar.DAY_OF_WEEK) + 2);
        }

        return calender.getTime();
    }
    /**
     * Gives the same mapping as getRequestStatus.
     */
    public RequestStatusEnum getOnDutyStatus(){
        return RequestStatusEnum.getLeaveStatus(getStatus());
    }


    /**
     * This instance carries the incoming data, and helper.getItem returns the currently stored row
     * for the same Id, or null.
     */
    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiMyHourlyOD> helper, SQLiteDatabase db) {
        // Before the first sync has finished, nothing is compared and isNotification keeps its
        // current value, which is false on a new object.
        if (!ManualSync.firstSyncDone(context))
            return;

        IPermissionOnDuty item = helper.getItem(db, getId());

        // An Id not stored yet gives null here, so a newly arrived request never notifies.
        if(item == null)
            return;

        // Cleared before the checks so that a flag from an earlier save of this object cannot
        // carry into this one.
        isNotification = false;

        boolean isNotificationEnabled = SettingsFragment.isShowEmployeeNotificationEnabled(context);
        boolean isOndutyNotificationEnabled = SettingsFragment.isEmployeeOndutyNotificationEnabled(context);

        // Requires both the general employee-notification setting and the on-duty notification
        // setting.
        if (isNotificationEnabled && isOndutyNotificationEnabled) {

            // A status that changed to anything other than PENDING notifies. An unchanged status,
            // or a change back to PENDING, does not.
            if (item.getRequestStatus() != getRequestStatus() && getRequestStatus() != RequestStatusEnum.PENDING) {
                isNotification = true;
            }
        }
    }

    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiMyHourlyOD> helper, SQLiteDatabase db) {
        if (isNotification) {
            showNotification(context);
        }

    }

    /**
     * The body reads '<from time> to <to time> on <date> is <status>', with upper-cased 12-hour
     * times and the date formatted from ToTime. FromTime and ToTime must both be non-null. The
     * HOURLY_OD_APPROVED action string is used for every status.
     */
    public void showNotification(Context context) {
        NotificationHelper.showNotification(context, getId(), context.getString(R.string.hourly_od), "com.crystal.wallethr.action.HOURLY_OD_APPROVED", context.getString(R.string.Your_Hourly_status), DateTimeHelper.HH_MM_12_HOURS.format(getFromTime()).toUpperCase() + context.getString(R.string.to) +
                DateTimeHelper.HH_MM_12_HOURS.format(getToTime()).toUpperCase() +  context.getString(R.string.on) + DateTimeHelper.MMM_DD_YYYY.format(getToTime())+ context.getString(R.string.is) + getRequestStatus().toString(),context.getString(R.string.your_hourly_od)+ getRequestStatus().toString());
    }
    @Override
    public int getItemTypeId() {
        return 14;
    }

    @Override
    public String getHeader(Context context) {
        return "Hourly Onduty";
    }

    /**
     * Approved uses the named colour green without bold, and any non-intermediate status red with
     * bold. The toString() call keeps only the text, so the result is the plain status wording or
     * "" when null.
     */
    @Override
    public String getSubHeader() {
        String subHeader;
        if(getRequestStatus().isApproved()){
            subHeader = Html.fromHtml("<font color='green'>" + getRequestStatus().getToString() + "</font>").toString();
        } else if (getRequestStatus().isIntermediate()){
            subHeader = getRequestStatus().getToString();
        }else {
            subHeader = Html.fromHtml("<font color='red'>" + "<b>" + getRequestStatus().getToString() + "</b></font>").toString();
        }
        return subHeader == null ? "" : subHeader;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public String getEmployeeCode() {
        return null;
    }

    @Override
    public String getEmployeeName() {
        return null;
    }

    @Override
    public void onClick(Context context) {

    }

    @Override
    public int getViewId() {
        return 5;
    }

    /**
     * Inflating with a non-null parent attaches the layout and returns parent, so the lookups
     * search within parent and parent is what gets returned.
     */
    @Override
    public View getBody(Activity activity, LayoutInflater inflater, ViewGroup parent, CardDismissal cardDismissal) {

        View view = inflater.inflate(R.layout.dashboard_request_body, parent);

        TextView leave_type = (TextView) view.findViewById(R.id.leave_type);
        TextView leave_days = (TextView) view.findViewById(R.id.leave_days);
        TextView textFromDate = (TextView) view.findViewById(R.id.textFromDateAndType);
        TextView textToDate = (TextView) view.findViewById(R.id.textToDateAndType);
        TextView tvHeader = (TextView) view.findViewById(R.id.tvHeader);
        TextView tvSubheader = (TextView) view.findViewById(R.id.tvSubheader);

        // Kept as a CharSequence, so the fromHtml styling reaches tvHeader, unlike the String that
        // getSubHeader returns.
        CharSequence mailSubHeader = null;
        if(getRequestStatus().isApproved()){
            mailSubHeader = Html.fromHtml("<font color=\"#00FF00\">" + "<b>" + getRequestStatus().getToString() + "</b></font>");
        } else if (getRequestStatus().isIntermediate()){
            mailSubHeader = getRequestStatus().getToString();
        }else {
            mailSubHeader = Html.fromHtml("<font color=\"#FF0000\">" + "<b>" + getRequestStatus().getToString() + "</b></font>");
        }
        if(mailSubHeader == null){
            tvHeader.setText("");

        }else {
            tvHeader.setText(mailSubHeader);

        }

        // This card reuses the request layout: leave_type holds the entry date and leave_days
        // holds Type. A null value leaves the layout's text in place.
        if (getEntryDate() != null) {
            leave_type.setText(DateTimeHelper.DATE_FORMAT.format(getEntryDate()));
        }
        if (getType() != null) {
            leave_days.setText(getType());
        }



        // The from and to views show only the upper-cased 12-hour time, with no date or day type.
        if (getFromTime() != null) {
            textFromDate.setText(DateTimeHelper.HH_MM_12_HOURS.format(getFromTime()).toUpperCase());
        }
        if (getToTime() != null) {
            textToDate.setText(DateTimeHelper.HH_MM_12_HOURS.format(getToTime()).toUpperCase());

        }

        return view;
    }
    /**
     * Inflated into parent as in getBody. Remarks and reject reason are made visible only when
     * non-empty; otherwise they keep the layout's visibility.
     */
    @Override
    public View getFooter(Context context, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.dashboard_request_footer, parent);

        TextView reason = (TextView) view.findViewById(R.id.textReason);
        TextView rejectReason = (TextView) view.findViewById(R.id.textRejectReason);

        if (!StringUtil.isNullOrEmpty(getReason())) {
            reason.setVisibility(View.VISIBLE);
            reason.setText(context.getResources().getString(R.string.remarks_label) + ": " + getReason());
        }

        if (!StringUtil.isNullOrEmpty(getRejectReason())) {
            rejectReason.setVisibility(View.VISIBLE);
            rejectReason.setText(context.getResources().getString(R.string.rejected_reason_label) + ": " + getRejectReason());
        }

        return view;
    }

    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {
    }

    @Override
    public Boolean isLastManager() {
        return null;
    }
}
