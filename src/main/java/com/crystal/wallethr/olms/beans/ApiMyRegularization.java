/*
 * Holds one of the employee's own attendance regularization requests, mapped to a local table and
 * to the JSON of the regularization sync call, and shows it as a dashboard card. Status stays the
 * server's string and is mapped to RequestStatusEnum for the subheader and the notification text,
 * while getBody and getFooter fill inflated layouts from the day status, taken-as type, date and
 * reasons. Several getters replace null with a default: IsLastManager reads as true,
 * RegularisationMultiManager and IsDismissed read as false, ManagerId reads as -1 and TakenAs
 * reads as a full day. onBeforeSave compares the incoming status with the stored row of the same
 * id and sets isNotification, which onChanged then reads, so they must run in that order on one
 * object.
 */
package com.crystal.wallethr.olms.beans;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.text.TextUtils;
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
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.web.OLMSApiDeviationRequestWebService;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The key is the server's id rather than a generated one, and onBeforeSave uses it to fetch the
 * stored copy of the same request.
 */
@Table(name = "MyRegularization", dataSet = WalletDatabase.class, version = 14, autoIncrementID = false)
@Module(moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D", defaultSync = false)
@Sync(methodName = "SyncMyRegularizations", webService = OLMSApiDeviationRequestWebService.class, isSecure = true, syncID = "ApiAttendanceMyRegularization", syncHelper = FromToDateSyncHelper.class, syncEvery = 0)
public class ApiMyRegularization extends AbstractDashboardCard implements IRegularizationData, IChangeListener<ApiMyRegularization> {

    public static final String $type = "ApiMyRegularization";
    /**
     * A primitive int, so an Id missing from the JSON leaves 0 here rather than null.
     */
    @FieldName("Id") @SerializedName("Id") @IsID
    public int id;
    @FieldName("EmployeeId")
    @SerializedName("EmployeeId")
    public Integer EmployeeId;

    @FieldName("EmployeeName")
    @SerializedName("EmployeeName")
    public String EmployeeName;

    @FieldName("Date")
    @SerializedName("Date")
    public Date Date;

    @FieldName("Status")
    @SerializedName("Status")
    public String Status;

    @FieldName("DeviationType")
    @SerializedName("DeviationType")
    public String DeviationType;

    @FieldName("DayStatusCode")
    @SerializedName("DayStatusCode")
    public String DayStatusCode;

    @FieldName("DayStatusName")
    @SerializedName("DayStatusName")
    public String DayStatusName;

    @FieldName("TakenAs")
    @SerializedName("TakenAs")
    public String TakenAs;

    @FieldName("StartTime")
    @SerializedName("StartTime")
    public Date StartTime;

    @FieldName("EndTime")
    @SerializedName("EndTime")
    public Date EndTime;

    @FieldName("ApproveBy")
    @SerializedName("ApproveBy")
    public String ApproveBy;

    @FieldName("RequestBy")
    @SerializedName("RequestBy")
    public String RequestBy;

    @FieldName("Reason")
    @SerializedName("Reason")
    public String Reason;

    @FieldName("RejectReason")
    @SerializedName("RejectReason")
    public String RejectReason;

    @FieldName("ManagerId")
    @SerializedName("ManagerId")
    public Integer ManagerId;

    @FieldName("IsLastManager")
    @SerializedName("IsLastManager")
    public Boolean IsLastManager;

    @FieldName("RegularisationMultiManager")
    @SerializedName("RegularisationMultiManager")
    public Boolean RegularisationMultiManager;

    /**
     * Kept out of the table; it only carries the decision made in onBeforeSave over to onChanged
     * on this same instance.
     */
    @NonDatabaseField
    boolean isNotification = false;

    /**
     * A null value is treated as true, so a record without this flag counts as coming from the
     * last manager.
     */
    @Override
    public Boolean getIsLastManager() {
        if (IsLastManager == null)
            return true;
        return IsLastManager;
    }

    /**
     * A null value is reported as false, so callers always get a non-null answer.
     */
    public Boolean RegularisationMultiManager() {
        if (RegularisationMultiManager == null)
            return false;
        return RegularisationMultiManager;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        EmployeeId = employeeId;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date date) {
        Date = date;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getDeviationType() {
        return DeviationType;
    }

    public void setDeviationType(String deviationType) {
        DeviationType = deviationType;
    }

    public String getDayStatusCode() {
        return DayStatusCode;
    }

    public void setDayStatusCode(String dayStatusCode) {
        DayStatusCode = dayStatusCode;
    }

    public String getDayStatusName() {
        return DayStatusName;
    }

    public void setDayStatusName(String dayStatusName) {
        DayStatusName = dayStatusName;
    }

    public String getTakenAs() {
        return TakenAs;
    }

    public void setTakenAs(String takenAs) {
        TakenAs = takenAs;
    }

    public Date getStartTime() {
        return StartTime;
    }

    public void setStartTime(Date startTime) {
        StartTime = startTime;
    }

    public Date getEndTime() {
        return EndTime;
    }

    public void setEndTime(Date endTime) {
        EndTime = endTime;
    }

    public String getApproveBy() {
        return ApproveBy;
    }

    public void setApproveBy(String approveBy) {
        ApproveBy = approveBy;
    }

    public String getRequestBy() {
        return RequestBy;
    }

    public void setRequestBy(String requestBy) {
        RequestBy = requestBy;
    }

    /**
     * Maps the raw Status string on every call; the subheader and the notification wording both
     * depend on this mapping.
     */
    public RequestStatusEnum getRequestStatus() {
        return RequestStatusEnum.getLeaveStatus(Status);
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getRejectReason() {
        return RejectReason;
    }

    public void setRejectReason(String rejectReason) {
        RejectReason = rejectReason;
    }

    /**
     * Returns -1 when no manager id is set, so callers always get a non-null Integer.
     */
    public Integer getManagerId() {
        if (ManagerId == null)
            return -1;
        return ManagerId;
    }


    /**
     * A missing TakenAs counts as a full day; otherwise the string is mapped by
     * LeaveDayTypeEnum.getLeaveDayType.
     */
    public LeaveDayTypeEnum getLeaveDayTypeTakenAs() {
        if (TakenAs != null)
            return LeaveDayTypeEnum.getLeaveDayType(TakenAs);

        return LeaveDayTypeEnum.FULL_DAY;
    }

    @FieldName("IsDismissed")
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

    @Override
    public void onClick(Context context) {

    }

    @Override
    public String getHeader(Context context) {
        return "Regularization";
    }

    /**
     * Chooses green for approved, plain for intermediate and red for every other status;
     * Html.fromHtml followed by toString drops the styling, so only the plain label is returned,
     * with an empty string in place of null.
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
        if (content == null) {
            content = "";

        }
        return content;
    }

    @Override
    public View getBody(Activity activity, LayoutInflater inflater, ViewGroup parent, CardDismissal dismissModel) {
        // With a non-null parent, LayoutInflater attaches the layout to parent and returns parent
        // itself, so the lookups search everything under parent.
        View row = inflater.inflate(R.layout.dashboard_request_body, parent);
        TextView leave_type = row.findViewById(R.id.leave_type);
        TextView leave_days = row.findViewById(R.id.leave_days);
        TextView textFromDateAndType = row.findViewById(R.id.textFromDateAndType);
        TextView textToDateAndType = row.findViewById(R.id.textToDateAndType);
        // leave_type shows the day status name, leave_days the taken-as type, which defaults to a
        // full day, and the from view the request date. Because the request carries only one date,
        // the to view is hidden, and a null field leaves its view's text as the layout set it.
        if(getDayStatusName()!=null)
            leave_type.setText(getDayStatusName());
        if(getLeaveDayTypeTakenAs() !=null)
        leave_days.setText(getLeaveDayTypeTakenAs().toString());
        if(getDate()!=null)
            textFromDateAndType.setText(DateTimeHelper.DATE_FORMAT.format(getDate()));
        textToDateAndType.setVisibility(View.GONE);

        return row;
    }

    @Override
    public View getFooter(Context context, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View row = layoutInflater.inflate(R.layout.dashboard_request_footer, parent);
        TextView textReason = row.findViewById(R.id.textReason);
        TextView textRejectReason = row.findViewById(R.id.textRejectReason);

        // The request's Reason is labelled with the remarks string rather than a reason label;
        // each line is made visible only when its text is non-empty.
        if(!StringUtil.isNullOrEmpty(getReason())) {
            textReason.setVisibility(View.VISIBLE);
            textReason.setText(context.getResources().getString(R.string.remarks_label)+": "+getReason());
        }

        if(!StringUtil.isNullOrEmpty(getRejectReason())) {
            textRejectReason.setVisibility(View.VISIBLE);
            textRejectReason.setText(context.getResources().getString(R.string.rejected_reason_label)+": "+getRejectReason());
        }

        return row;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public int getItemTypeId() {
        return 15;
    }

    @Override
    public void mailWish(Context context, CardDismissal model) {
    }

    @Override
    public int getViewId() {
        return 4;
    }

    /**
     * The flag is cleared right after the first-sync check, so every later return leaves it false.
     * Notification also needs the approval menu id setting plus both the employee-notification and
     * regularization-notification settings, and a request with no stored row under this id never
     * notifies.
     */
    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiMyRegularization> helper, SQLiteDatabase db) {
        if (!ManualSync.firstSyncDone(context)) return;
        isNotification = false;
        if (!SettingsFragment.isHasApprovalMenuId(context)) return;
        boolean config = SettingsFragment.isEmployeeRegularizationNotificationEnabled(context);
        boolean userConfig = SettingsFragment.isShowEmployeeNotificationEnabled(context);
        IRegularizationData regularization = helper.getItem(db, getId());
        if (regularization == null)
            return;
        if (userConfig && config ) {
            // Compares the raw status strings with TextUtils.equals, which treats two nulls as
            // equal, so any change in the text notifies, even between strings that map to the same
            // enum value, unless the new mapped status is PENDING.
            if (!TextUtils.equals(regularization.getStatus(), getStatus())) {
                if (getRequestStatus() != RequestStatusEnum.PENDING)
                    isNotification = true;
            }
        }
    }

    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiMyRegularization> helper, SQLiteDatabase db) {
        // Reads the flag left by onBeforeSave for this same object; no notification is raised
        // unless it is true.
        if (isNotification)
            showNotification(context);
    }

    /**
     * Sends the record id, a title, an action string and texts built from the uppercased request
     * date and the status enum's toString.
     */
    public void showNotification(Context context) {
        NotificationHelper.showNotification(context,
                getId(),
                "Regularization",
                "com.crystal.wallethr.action.REGULARIZATION_APPROVED",
                "Your Regularization status ",
                DateTimeHelper.MMM_DD_YYYY.format(getDate()).toUpperCase() + " is " + getRequestStatus().toString(),
                "Your Regularization is " + getRequestStatus().toString());
    }

    /**
     * Changes the caller's calendar in place to the 1st of its month, then moves it back to the
     * Monday on or before that day. With Sunday 1 through Saturday 7 and Monday 2, a 1st on a
     * Saturday (7) gives diff = 2 - 7 = -5, and a 1st on a Sunday is sent back six days.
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
     * months and applies getFromDate, giving the Monday on or before the 1st of the month two
     * months back.
     */
    public static Date getDefaultFromDate() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        DateTimeHelper.getDatePart(today);


        //from 2 months ago
        today.add(java.util.Calendar.MONTH, -2);
        return getFromDate(today);
    }

}
