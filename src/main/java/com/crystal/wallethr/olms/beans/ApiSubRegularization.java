/*
 * Represents one subordinate's regularization request that the current user may approve, both as a
 * row synced from the server and as a dashboard card. During a save, onBeforeSave checks the
 * settings, the manager id and the request status, and records whether to notify in the
 * isNotification flag, which is not persisted. onChanged then reads that flag and raises an
 * approve/reject notification. getBody inflates the approval card and fills it from this instance.
 * It also reloads the stored row by id and wires the approve and reject buttons to RequestHelper
 * with that row. The static date helpers compute a default from-date two months back, aligned to a
 * Monday.
 */
package com.crystal.wallethr.olms.beans;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.db.IDatabaseHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.RequestHelper;
import com.crystal.wallethr.olms.web.OLMSApiDeviationRequestWebService;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.CardDashboardFragment;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

/**
 * Rows are keyed by the Id the server supplies, because autoIncrementID is false. The Sync
 * annotation names the web-service method and FromToDateSyncHelper used to fetch them.
 */
@Table(name = "SubRegularization", autoIncrementID = false, dataSet = WalletDatabase.class,version = 14)
@com.crystal.wallethr.core.sync.annotation.Module(moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D",defaultSync = false)
@Sync(methodName = "SyncSubordinateRegularizations", isSecure = true, webService = OLMSApiDeviationRequestWebService.class, syncEvery = 0, syncHelper = FromToDateSyncHelper.class,syncID = "ApiSubRegularization")
public class ApiSubRegularization extends AbstractDashboardCard implements IRegularizationData, IChangeListener<ApiSubRegularization> {
    public static final String $type = "ApiSubRegularization";
    /**
     * View-type codes for apply and cancel cards; getViewTypeId returns only the apply code 8 in
     * this class.
     */
    public static final int VIEW_TYPE_REQUEST_SUB_REGULARIZATION_APPLY = 8;
    public static final int VIEW_TYPE_REQUEST_SUB_REGULARIZATION_CANCEL = 9;
    /**
     * Primary key taken from the server's Id, since the table does not auto-increment;
     * onBeforeSave and getBody both look rows up by it.
     */
    @IsID
    @FieldName(value = "Id")
    @SerializedName("Id")
    public int id;



    @FieldName(value = "DeviationType")
    @SerializedName("DeviationType")
    public String DeviationType;

    @FieldName(value = "DayStatusCode")
    @SerializedName("DayStatusCode")
    public String DayStatusCode;

    @FieldName(value = "DayStatusName")
    @SerializedName("DayStatusName")
    public String DayStatusName;

    @FieldName(value = "ApproveBy")
    @SerializedName("ApproveBy")
    public String ApproveBy;


    @FieldName(value = "Date")
    @SerializedName("Date")
    public Date Date;

    @FieldName(value = "StartTime")
    @SerializedName("StartTime")
    public Date StartTime;


    @FieldName(value = "EndTime")
    @SerializedName("EndTime")
    public Date EndTime;


    @FieldName(value = "EmployeeId")
    @SerializedName("EmployeeId")
    public Integer EmployeeId;

    @FieldName(value = "EmployeeName")
    @SerializedName("EmployeeName")
    public String EmployeeName;

    @FieldName(value = "ManagerId")
    @SerializedName("ManagerId")
    public Integer ManagerId;


    @FieldName(value = "RequestBy")
    @SerializedName("RequestBy")
    public String RequestBy;

    @FieldName(value = "Status")
    @SerializedName("Status")
    public String Status;

    @FieldName(value = "Reason")
    @SerializedName("Reason")
    public String Reason;

    @FieldName(value = "RejectReason")
    @SerializedName("RejectReason")
    public String RejectReason;

    /**
     * getIsLastManager reads null as true, so a missing value makes an approval final rather than
     * forwarded.
     */
    @FieldName(value = "IsLastManager")
    @SerializedName("IsLastManager")
    public Boolean IsLastManager;

    @FieldName(value = "TakenAs")
    @SerializedName("TakenAs")
    public String TakenAs;

    @FieldName(value = "Cancelled")
    @SerializedName("Cancelled")
    private Boolean Cancelled;

    /**
     * Stored with a FieldName but, unlike the fields around it, has no SerializedName;
     * getIsDismissed reads null as false.
     */
    @FieldName(value = "IsDismissed")
    private Boolean IsDismissed;

    @FieldName(value = "RegularisationMultiManager")
    @SerializedName("RegularisationMultiManager")
    public Boolean RegularisationMultiManager;

    /**
     * Not stored in the database. onBeforeSave sets it and onChanged reads it on the same
     * instance, so it only carries meaning between those two calls.
     */
    @NonDatabaseField
    boolean isNotification = false;

    /**
     * Returns -1 for a null ManagerId, so the comparison with an int in onBeforeSave does not fail
     * on unboxing.
     */
    public Integer getManagerId() {
        return null == ManagerId ? -1 : ManagerId;
    }

    public Boolean getIsLastManager() {
        return null == IsLastManager ? true : IsLastManager;
    }

    /**
     * Null-safe read of the multi-manager flag, defaulting to false.
     */
    public Boolean RegularisationMultiManager() {
        return null == RegularisationMultiManager ? false : RegularisationMultiManager;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public Integer getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        EmployeeId = employeeId;
    }

    @Override
    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    @Override
    public java.util.Date getDate() {
        return Date;
    }

    public void setDate(java.util.Date date) {
        this.Date = date;
    }

    @Override
    public String getDeviationType() {
        return DeviationType;
    }

    public void setDeviationType(String deviationType) {
        DeviationType = deviationType;
    }

    @Override
    public String getDayStatusCode() {
        return DayStatusCode;
    }

    public void setDayStatusCode(String dayStatusCode) {
        DayStatusCode = dayStatusCode;
    }

    @Override
    public String getDayStatusName() {
        return DayStatusName;
    }

    public void setDayStatusName(String dayStatusName) {
        DayStatusName = dayStatusName;
    }

    @Override
    public String getTakenAs() {
        return TakenAs;
    }

    public void setTakenAs(String takenAs) {
        TakenAs = takenAs;
    }

    @Override
    public java.util.Date getStartTime() {
        return StartTime;
    }

    public void setStartTime(java.util.Date startTime) {
        StartTime = startTime;
    }

    @Override
    public java.util.Date getEndTime() {
        return EndTime;
    }

    public void setEndTime(java.util.Date endTime) {
        EndTime = endTime;
    }

    @Override
    public String getApproveBy() {
        return ApproveBy;
    }
    public void setApproveBy(String approveBy) {
        this.ApproveBy = approveBy;
    }

    @Override
    public String getRequestBy() {
        return RequestBy;
    }

    public void setRequestBy(String requestBy) {
        RequestBy = requestBy;
    }

    @Override
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        this.Reason = reason;
    }


    @Override
    public String getRejectReason() {
        return RejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.RejectReason = rejectReason;
    }

    /**
     * Maps the raw Status string through RequestStatusEnum.getLeaveStatus; onBeforeSave compares
     * the result with FORWARDED and PENDING.
     */
    public RequestStatusEnum getRequestStatus() {
        return RequestStatusEnum.getLeaveStatus(getStatus());
    }


    public void setCancelled(Boolean cancelled) {
        Cancelled = cancelled;
    }


    /**
     * Null reads as false, so a row never marked counts as not dismissed.
     */
    public Boolean getIsDismissed() {
        return null == IsDismissed ? false : IsDismissed;
    }

    public void setIsDismissed(Boolean isDismissed) {
        IsDismissed = isDismissed;
    }

    // Moves to the first of the month, then back to the Monday on or before it
    public static java.util.Date getFromDate(Calendar calendar) {
        // Changes the caller's Calendar in place, so the same object holds the result afterwards.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so Sunday needs its own branch:
        // stepping back 6 days from a Sunday 1st lands on the Monday before.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            calendar.add(Calendar.DAY_OF_MONTH, -6);
        else {
            // For Tuesday to Saturday, adding MONDAY minus the weekday steps back the right number
            // of days. For example, a Thursday 1st (5) moves by 2 - 5 = -3 days; a Monday 1st is
            // kept as it is.
            if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
                calendar.add(Calendar.DAY_OF_MONTH, -calendar.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY);
        }
        return calendar.getTime();
    }

    public static java.util.Date getDefaultFromDate() {
        Calendar calendar = Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);
        // Example: from 20 May this gives 20 March, then getFromDate moves to 1 March and then to
        // the Monday on or before it.
        calendar.add(Calendar.MONTH, -2);
        return getFromDate(calendar);
    }

    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiSubRegularization> dbHelper, SQLiteDatabase db) {
        // Until the first manual sync is done, this returns without touching isNotification, so
        // rows saved by the initial sync raise no notification.
        if (!ManualSync.firstSyncDone(context))
            return;
        // Cleared before the checks below, so a true value left from an earlier save cannot
        // trigger a notification.
        isNotification = false;
        if (!SettingsFragment.isHasApprovalMenuId(context)) {
            return;
        }
        boolean isNotificationEnabledForRequests = SettingsFragment.isSubordinateRegularizationNotificationEnabled(context);
        boolean isNotificationEnabledForMgr = SettingsFragment.isMgrNotificationEnabled(context);
        ApiSubRegularization old = dbHelper.getItem(db, getId());
        int toEmployeeId = CardDashboardFragment.getToEmployeeId(context);
        // Both the subordinate-regularization and the manager notification settings must be on.
        // The request's manager must also equal the current target employee.
        if (isNotificationEnabledForRequests && isNotificationEnabledForMgr && getManagerId() == toEmployeeId) {
            // Only a forwarded or pending request is flagged; a row with any other status is saved
            // without a notification.
            if (getRequestStatus() == RequestStatusEnum.FORWARDED || getRequestStatus() == RequestStatusEnum.PENDING)
                isNotification = true;
        }
    }

    /**
     * Runs after the save and depends on onBeforeSave having set isNotification on this same
     * object.
     */
    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiSubRegularization> dbHelper, SQLiteDatabase db) {
        if (isNotification)
            showNotification(context);
    }

    /**
     * The text is the day status name, a dash, then the LeaveDayTypeEnum label for TakenAs. The
     * last argument is !getIsLastManager(), the same condition getBody uses to choose forwarding
     * over approval.
     */
    public void showNotification(Context context) {
        LeaveDayTypeEnum typeEnum = LeaveDayTypeEnum.getLeaveDayType(getTakenAs());
        String text = getDayStatusName() + " - " + typeEnum.getToString();
        NotificationHelper.showApproveRejectNotification(context, getId(), context.getString(R.string.regularization), NotificationHelper.REGULARIZATION, "com.crystal.wallethr.action.SUB_REGULARIZATION_APPROVED", getEmployeeName() + context.getString(R.string.requested_regularization), context.getString(R.string.regularization) + " : " + DateTimeHelper.DATE_FORMAT.format(getDate()).toUpperCase() + context.getString(R.string.as) + text, context.getString(R.string.regularization_applied_by) + getEmployeeName(), !getIsLastManager());
    }

    @Override
    public int getItemTypeId() {
        return 21;
    }


    @Override
    public String getHeader(Context context) {
        return "Regularization";
    }

    @Override
    public String getSubHeader() {
        return "NT";
    }


    /**
     * Inflates the approval card into parent and fills each text view from this instance. Null or
     * empty fields are blanked, and the reason view is hidden when there is no reason.
     */
    @Override
    public View getBody(final Activity context, LayoutInflater inflater, ViewGroup parent, final CardDismissal cardDismissal) {
        View view = inflater.inflate(R.layout.sub_permission_approval_card, parent);
        // Loads the stored copy with this id so the buttons act on the persisted row. If loading
        // throws, the stack trace is printed and item stays null.
        TableHelper<ApiSubRegularization> helper = WalletDatabase.getHelper(context).getTableHelper(ApiSubRegularization.class);
        ApiSubRegularization item = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            item = helper.getItem(db, getId());
            db.close();
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            // Closed in finally so the helper is released even when the read throws.
            helper.close();
        }

        final String type = context.getResources().getString(R.string.regularization);
        ViewHolderMap map = ViewHolderMap.getViewHolder(view);
        map.getTextView(R.id.textTitle).setText(context.getResources().getString(R.string.regularization));
        // The name goes through Html.fromHtml, so any markup or entities in it are interpreted.
        if (!StringUtil.isNullOrEmpty(getEmployeeName()))
            map.getTextView(R.id.textEmpName).setText(Html.fromHtml(getEmployeeName()));
        else
            map.getTextView(R.id.textEmpName).setText("");
        if (getDate() != null)
            map.getTextView(R.id.textDate).setText(DateTimeHelper.DATE_FORMAT.format(getDate()));
        else
            map.getTextView(R.id.textDate).setText("");

        if (!StringUtil.isNullOrEmpty(getDayStatusName()))
            map.getTextView(R.id.textFromTime).setText(getDayStatusName());
        else
            map.getTextView(R.id.textFromTime).setText("");

        // TakenAs is mapped through LeaveDayTypeEnum and shown by its label, not as the raw code.
        if (!StringUtil.isNullOrEmpty(getTakenAs())) {
            LeaveDayTypeEnum typeEnum = LeaveDayTypeEnum.getLeaveDayType(getTakenAs());
            map.getTextView(R.id.textToTime).setText(typeEnum.getToString());
        } else
            map.getTextView(R.id.textToTime).setText("");
        if (StringUtil.isNullOrEmpty(getReason()))
            map.getTextView(R.id.textReason).setVisibility(View.GONE);
        else {
            map.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
            map.getTextView(R.id.textReason).setText(getReason());
        }



        // When this manager is not the last approver, the approval icon becomes the forward
        // drawable, matching the FORWARDED status the approve button then sends.
        if (!getIsLastManager()) {
            ImageView imageView = (ImageView) map.getView(R.id.approvalIcon);
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_forward));
        }


        // A final local so the anonymous listeners can capture the loaded row.
        final ApiSubRegularization finalApiSubRegularization = item;
        map.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FORWARDED is sent when more managers follow and APPROVED when this is the last
                // one; a null IsLastManager counts as last.
                if (!getIsLastManager())
                    RequestHelper.onApprove(context, finalApiSubRegularization, RequestStatusEnum.FORWARDED, type, cardDismissal);
                else
                    RequestHelper.onApprove(context, finalApiSubRegularization, RequestStatusEnum.APPROVED, type, cardDismissal);
            }
        });
        map.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rejection sends REJECTED whatever the manager's position in the chain.
                RequestHelper.onReject(context, finalApiSubRegularization, RequestStatusEnum.REJECTED, type, cardDismissal);
            }
        });
        // The card reuses the permission approval layout, and its reminder and history icons are
        // hidden for regularizations.
        map.getView(R.id.imgPODReminder).setVisibility(View.GONE);
        map.getView(R.id.imgPermHistory).setVisibility(View.GONE);
        return view;
    }

    @Override
    public View getFooter(Context context, ViewGroup parent) {
        return null;
    }

    /**
     * The dismiss, click and mail-wish callbacks are empty, so the card reacts only through its
     * approve and reject buttons.
     */
    @Override
    public void onDismiss() {

    }

    @Override
    public void onClick(Context context) {

    }

    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {

    }

    @Override
    public int getViewId() {
        return 0;
    }

    /**
     * Always reports the apply view type; this class never returns the cancel constant.
     */
    public int getViewTypeId() {
        return VIEW_TYPE_REQUEST_SUB_REGULARIZATION_APPLY;
    }
}
