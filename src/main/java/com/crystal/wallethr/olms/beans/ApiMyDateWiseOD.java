/*
 * Holds one on-duty request that runs from FromDate to ToDate and acts as a database row, a synced
 * record and a dashboard card. The class annotations bind it to a WalletDatabase table and to the
 * SyncMyDateWiseOnDuty call on OLMSApiOnDutyWebService. When a synced copy is saved, onBeforeSave
 * compares its status with the row already stored under the same Id and records the outcome in
 * isNotification. onChanged reads that flag afterwards, so both calls must run on the same
 * instance and in that order. getBody, getFooter and getSubHeader turn the same fields into card
 * text.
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
 * The module id here is the same one ApiMyHourlyOD uses, so both on-duty tables sync under one
 * module with defaultSync off; only the table and the sync method name differ.
 */
@Table(name = ApiMyDateWiseOD.$TYPE, dataSet = WalletDatabase.class, autoIncrementID = false, version = 1)
@Sync(syncID = ApiMyDateWiseOD.$TYPE, methodName = "SyncMyDateWiseOnDuty", isSecure = true, syncEvery = 0, syncHelper = FromDateSyncHelper.class, webService = OLMSApiOnDutyWebService.class)
@com.crystal.wallethr.core.sync.annotation.Module(moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D", defaultSync = false)
public class ApiMyDateWiseOD extends AbstractDashboardCard implements IDatewiseOnDuty, IChangeListener<ApiMyDateWiseOD> {

    /**
     * One constant serves as both the table name and the sync id in the annotations above.
     */
    public static final String $TYPE = "ApiMyDateWiseOD";

    /**
     * Primary key. onBeforeSave uses it to fetch the stored copy, and showNotification passes it
     * as the notification id.
     */
    @IsID
    @FieldName("Id")
    @SerializedName("Id")
    private Integer Id;

    @FieldName("EmployeeId")
    @SerializedName("EmployeeId")
    private Integer EmployeeId;

    @FieldName("FromDate")
    @SerializedName("FromDate")
    private Date FromDate;

    @FieldName("ToDate")
    @SerializedName("ToDate")
    private Date ToDate;

    @FieldName("FromDayType")
    @SerializedName("FromDayType")
    private String FromDayType;

    @FieldName("ToDayType")
    @SerializedName("ToDayType")
    private String ToDayType;

    /**
     * Number of on-duty days as a Double. getBody calls toString on it directly, so it must be
     * non-null whenever the card body is built.
     */
    @FieldName("ODDays")
    @SerializedName("ODDays")
    private Double ODDays;

    /**
     * Raw status text. getRequestStatus maps it to RequestStatusEnum on every call, and that enum
     * drives both notifications and card styling.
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

    /**
     * Shown in the card footer after the remarks label, but only when it is non-empty.
     */
    @FieldName("Reason")
    @FieldVersion(version = 4)
    @SerializedName("Reason")
    private String Reason;

    /**
     * Excluded from the table. It is set by onBeforeSave and read by onChanged, so it only has
     * meaning between those two calls on the same object.
     */
    @NonDatabaseField
    boolean isNotification = false;

    /**
     * No SerializedName, unlike the synced fields; getIsDismissed treats a null value as not
     * dismissed.
     */
    @FieldName("IsDismissed")
    @FieldVersion(version = 9)
    private Boolean IsDismissed;

    /**
     * Returns false for null, so callers can unbox the result without a null check.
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
    public Date getFromDate() {
        return FromDate;
    }

    @Override
    public Date getToDate() {
        return ToDate;
    }

    @Override
    public String getFromDayType() {
        return FromDayType;
    }

    @Override
    public String getToDayType() {
        return ToDayType;
    }

    @Override
    public Double getODDays() {
        return ODDays;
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

    @Override
    public Boolean getRequestedCancel() {
        return RequestedCancel;
    }

    @Override
    public Boolean getCancelled() {
        return Cancelled;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public void setEmployeeId(Integer employeeId) {
        EmployeeId = employeeId;
    }

    public void setFromDate(Date fromDate) {
        FromDate = fromDate;
    }

    public void setToDate(Date toDate) {
        ToDate = toDate;
    }

    public void setFromDayType(String fromDayType) {
        FromDayType = fromDayType;
    }

    public void setToDayType(String toDayType) {
        ToDayType = toDayType;
    }

    public void setODDays(Double ODDays) {
        this.ODDays = ODDays;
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

    @Override
    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }


    /**
     * A null input gives null without calling the enum lookup. getBody shows the raw string
     * whenever this returns null.
     */
    public LeaveDayTypeEnum getDayType(String dayType) {
        if (dayType != null){
            return LeaveDayTypeEnum.getLeaveDayType(dayType);
        }
        else {
            return null;
        }
    }



    /**
     * Default start of the sync window: take today, step back two months, then let getFromDate
     * snap to the Monday on or before the 1st of that month. For example, if that 1st is a
     * Thursday, the result is three days earlier. Moving back from a 31st clamps the day, but that
     * has no effect because getFromDate resets the day to 1.
     */
    public static Date getDefaultFromDate() {
        Calendar c = Calendar.getInstance();
        DateTimeHelper.getDatePart(c);
        c.add(Calendar.MONTH, -2);
        return getFromDate(c);

    }

    /**
     * Mutates the given calendar and returns its time. It moves to day 1 of the calendar's month,
     * then back to the Monday on or before that day. Calendar numbers Sunday 1 and Monday 2, so
     * Sunday needs -6, a Monday stays put, and any other day d needs -(d - 2); a Wednesday (4)
     * moves back 2. Time-of-day fields are not touched.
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

    @Override
    public RequestStatusEnum getRequestStatus(){
        return RequestStatusEnum.getLeaveStatus(getStatus());
    }

    /**
     * This instance holds the incoming data; helper.getItem returns the row currently stored under
     * the same Id, or null.
     */
    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiMyDateWiseOD> helper, SQLiteDatabase db) {
        // Until the first sync has completed, no comparison is made and isNotification keeps its
        // current value, which is false on a fresh object.
        if (!ManualSync.firstSyncDone(context))
            return;

        IDatewiseOnDuty item = helper.getItem(db, getId());

        // A null item means this Id is not stored yet, so a newly arrived request never triggers a
        // notification.
        if(item == null)
            return;

        // Reset before the checks so that a flag left by an earlier save on this object cannot
        // carry over.
        isNotification = false;

        boolean isNotificationEnabled = SettingsFragment.isShowEmployeeNotificationEnabled(context);
        boolean isOndutyNotificationEnabled = SettingsFragment.isEmployeeOndutyNotificationEnabled(context);

        // Both the general employee-notification setting and the on-duty setting must be switched
        // on.
        if (isNotificationEnabled && isOndutyNotificationEnabled) {

            // Notify only when the status really changed and the new one is not PENDING. A move
            // from PENDING to any other status notifies; an unchanged status, or a change back to
            // PENDING, does not.
            if (item.getRequestStatus() != getRequestStatus() && getRequestStatus() != RequestStatusEnum.PENDING) {
                isNotification = true;
            }
        }
    }

    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiMyDateWiseOD> helper, SQLiteDatabase db) {
        if (isNotification) {
            showNotification(context);
        }

    }

    /**
     * The body reads '<from date> to <to date> is <status>', built from localised fragments. Both
     * dates must be non-null to format. The same DATEWISE_OD_APPROVED action string is sent for
     * every status.
     */
    public void showNotification(Context context) {
        NotificationHelper.showNotification(context, getId(), context.getString(R.string.datewise_OD), "com.crystal.wallethr.action.DATEWISE_OD_APPROVED", context.getString(R.string.Your_datewise_OD), DateTimeHelper.MMM_DD_YYYY.format(getFromDate()) +  context.getString(R.string.to)  + DateTimeHelper.MMM_DD_YYYY.format(getToDate())+ context.getString(R.string.is) + getRequestStatus().toString(),context.getString(R.string.datewise_OD_is) + getRequestStatus().toString());
    }

    @Override
    public int getItemTypeId() {
        return 13;
    }

    @Override
    public String getHeader(Context context) {
        return "Datewise onduty";
    }

    /**
     * Picks a style by status category: approved, intermediate, or any other status.
     * Html.fromHtml(...).toString() keeps only the text, so the returned String holds just the
     * status wording. The "" fallback covers a null result.
     */
    @Override
    public String getSubHeader() {
        String subHeader;
        if(getRequestStatus().isApproved()){
            subHeader = Html.fromHtml("<font color=\"#00FF00\">" + "<b>" + getRequestStatus().getToString() + "</b></font>").toString();
        } else if (getRequestStatus().isIntermediate()){
            subHeader = getRequestStatus().getToString();
        }else {
            subHeader = Html.fromHtml("<font color=\"#FF0000\">" + "<b>" + getRequestStatus().getToString() + "</b></font>").toString();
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
        return 6;
    }

    /**
     * With a non-null parent, inflate(int, ViewGroup) attaches the layout to parent and returns
     * parent. The lookups below therefore search the parent's tree, and the view returned is
     * parent itself.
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

        // Here the Spanned from fromHtml is kept as a CharSequence, so the colour and bold styling
        // reach tvHeader.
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
        // When Type is null, the leave_type view keeps whatever text the layout gives it.
        if (getType() != null) {
            leave_type.setText(getType());
        }


        // For example, an ODDays of 1.5 shows as "1.5".
        leave_days.setText(getODDays().toString());


        // Each date shows as '<date> (<day type>)'. The enum's display text is used when the day
        // type maps to LeaveDayTypeEnum, and the stored string otherwise, so an unmapped value
        // still appears as received.
        if (getFromDate() != null) {
            String dayTypeStr = getDayType(getFromDayType()) == null ? getFromDayType() : getDayType(getFromDayType()).getToString();
            textFromDate.setText(DateTimeHelper.DATE_FORMAT.format(getFromDate()) + " (" + dayTypeStr + ")");
        }
        if (getToDate() != null) {
            String dayTypeStr = getDayType(getToDayType()) == null ? getToDayType() : getDayType(getToDayType()).getToString();
            textToDate.setText(DateTimeHelper.DATE_FORMAT.format(getToDate()) + " (" + dayTypeStr + ")");

        }

        return view;
    }
    /**
     * Inflated into parent the same way as getBody. Each label is made visible only when its text
     * is non-empty; otherwise its visibility stays as the layout sets it.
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
