/*
 * Holds one subordinate's date-wise on-duty request as a local database row, filled from JSON
 * through the Gson names and synced from a web service, and shows it as a dashboard card with
 * approve and reject buttons. During sync, onBeforeSave decides whether a newly arriving pending
 * request should raise a notification, and onChanged then shows it from the flag that onBeforeSave
 * set on the same instance. getBody re-reads the stored row by Id and hands that copy to
 * RequestHelper when a button is pressed. isLastManager chooses between forwarding and final
 * approval. The static date helpers compute a Monday-aligned start date.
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
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.FromDateSyncHelper;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.RequestHelper;
import com.crystal.wallethr.olms.web.OLMSApiOnDutyWebService;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

/**
 * Id carries IsID and autoIncrementID is false, so the row key is the Id received from the server
 * rather than one generated locally.
 */
@Table(name = ApiSubDateWiseOD.$TYPE, dataSet = WalletDatabase.class, autoIncrementID = false, version = 1)
@com.crystal.wallethr.core.sync.annotation.Module(defaultSync = false, moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D")
@Sync(webService = OLMSApiOnDutyWebService.class, syncEvery = 0L, syncID = ApiSubDateWiseOD.$TYPE, syncHelper = FromDateSyncHelper.class, methodName = "SyncSubordinateDateWiseOnDuty", isSecure = true)
public class ApiSubDateWiseOD extends AbstractDashboardCard implements IDatewiseOnDuty, IChangeListener<ApiSubDateWiseOD> {
    /**
     * The same constant serves as both the table name and the sync id in the annotations above.
     */
    public static final String $TYPE = "ApiSubDateWiseOD";
    /**
     * These two values are what getViewTypeId returns, chosen by RequestedCancel.
     */
    public static final int VIEW_TYPE_REQUEST_DATEWISE_OD_APPLY = 4;
    public static final int VIEW_TYPE_REQUEST_DATEWISE_OD_CANCEL = 5;

    @SerializedName("IsManager")
    @FieldName("IsManager")
    private Boolean IsManager;


    @SerializedName("Cancelled")
    @FieldName("Cancelled")
    private Boolean Cancelled;

    @SerializedName("EmployeeId")
    @FieldName("EmployeeId")
    private Integer EmployeeId;

    @SerializedName("EmployeeCode")
    @FieldName("EmployeeCode")
    private String EmployeeCode;

    @SerializedName("EmployeeName")
    @FieldName("EmployeeName")
    private String EmployeeName;

    @SerializedName("Id")
    @FieldName("Id")
    @IsID
    private Integer Id;

    @SerializedName("FromDate")
    @FieldName("FromDate")
    private Date FromDate;

    @SerializedName("ToDate")
    @FieldName("ToDate")
    private Date ToDate;

    @SerializedName("FromDayType")
    @FieldName("FromDayType")
    private String FromDayType;

    @SerializedName("ToDayType")
    @FieldName("ToDayType")
    private String ToDayType;

    @SerializedName("ODDays")
    @FieldName("ODDays")
    private Double ODDays;

    @SerializedName("Status")
    @FieldName("Status")
    private String Status;

    @SerializedName("RejectReason")
    @FieldName("RejectReason")
    private String RejectReason;

    @SerializedName("Type")
    @FieldName("Type")
    private String Type;

    @SerializedName("RequestedCancel")
    @FieldName("RequestedCancel")
    private Boolean RequestedCancel;

    @SerializedName("Reason")
    @FieldName("Reason")
    @FieldVersion(version = 4)
    private String Reason;

    @SerializedName("IsLastManager")
    @FieldName("IsLastManager")
    @FieldVersion(version = 6)
    private Boolean IsLastManager;

    /**
     * Not stored. onBeforeSave sets it and onChanged reads it, so both must run on the same
     * instance and in that order for a notification to appear.
     */
    @NonDatabaseField
    boolean isNotification = false;

    public Boolean getIsManager() {
        return IsManager;
    }

    @Override
    public Integer getEmployeeId() {
        return EmployeeId;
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
    public Integer getId() {
        return Id;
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

    @Override
    public String getReason() {
        return Reason;
    }

    @Override
    public Boolean isLastManager() {
        // A missing value counts as last manager, so such records get final approval and the
        // approve icon instead of forwarding.
        return IsLastManager == null ? true : IsLastManager;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setRejectReason(String rejectReason) {
        RejectReason = rejectReason;
    }

    public void setRequestedCancel(Boolean requestedCancel) {
        RequestedCancel = requestedCancel;
    }

    public void setCancelled(Boolean cancelled) {
        Cancelled = cancelled;
    }

    @Override
    public RequestStatusEnum getRequestStatus() {
        // The status string is mapped with the same getLeaveStatus lookup used for leave requests.
        return RequestStatusEnum.getLeaveStatus(getStatus());
    }

    @Override
    public String getHeader(Context context) {
        return "DateWise OD";
    }

    @Override
    public String getSubHeader() {
        return "NT";
    }

    @Override
    public View getBody(final Activity context, LayoutInflater inflater, ViewGroup parentView, final CardDismissal cardDismissal) {
        // With a non-null parentView, inflate attaches the layout to it and returns parentView
        // itself, and that is what this method returns.
        View view = inflater.inflate(R.layout.sub_datewise_onduty_card, parentView);
        final String type = context.getResources().getString(R.string.datewise_OD);
        // Reloads the stored row for this Id. If the lookup throws, the error is printed, the
        // table is still closed in finally, and the reference stays null.
        TableHelper table = WalletDatabase.getHelper(context).getTableHelper(ApiSubDateWiseOD.class);
        ApiSubDateWiseOD apiSubDateWiseOD = null;
        try {
            SQLiteDatabase db = table.getReadableDatabase();
            apiSubDateWiseOD = (ApiSubDateWiseOD) table.getItem(db, getId().intValue());
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            table.close();
        }

        // Anonymous listeners need a final variable, so the loaded row is copied into one. The
        // handlers pass this stored copy, not this instance, to RequestHelper.
        final ApiSubDateWiseOD finalApiSubDateWiseOD = apiSubDateWiseOD;

        ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(view);
        // The name is shown plainly and the employee code in italics inside parentheses, rendered
        // as HTML.
        viewHolderMap.getTextView(R.id.textEmpName).setText(Html.fromHtml(getEmployeeName() + " (<i>" + getEmployeeCode() + "</i>)"));
        viewHolderMap.getTextView(R.id.textODdays).setText(getODDays().toString());
        viewHolderMap.getTextView(R.id.textFromDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(getFromDate()) + " (" + getFromDayType() + ")");
        viewHolderMap.getTextView(R.id.textToDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(getToDate()) + " (" + getToDayType() + ")");

        // The reason line is removed from the layout when there is no text, so it takes no space.
        if (StringUtil.isNullOrEmpty(getReason()))
            viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
        else {
            viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
            viewHolderMap.getTextView(R.id.textReason).setText(getReason());
        }

        viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);
        // A manager who is not last sees a forward icon, matching the FORWARDED status the approve
        // handler sends.
        if (!isLastManager()) {
            ((ImageView) viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_forward));
        }

        viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLastManager is read again at click time, so the icon and the action follow the
                // same rule.
                if (!isLastManager()) {
                    RequestHelper.onApprove(context, finalApiSubDateWiseOD, RequestStatusEnum.FORWARDED, type, cardDismissal);
                }
                else {
                    RequestHelper.onApprove(context, finalApiSubDateWiseOD, RequestStatusEnum.APPROVED, type, cardDismissal);
                }
            }
        });

        viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestHelper.onReject(context, finalApiSubDateWiseOD, RequestStatusEnum.REJECTED, type, cardDismissal);
            }
        });

        // Reminder and history icons from the shared layout are hidden on this card.
        viewHolderMap.getView(R.id.imgLeaveReminder).setVisibility(View.GONE);
        viewHolderMap.getView(R.id.imgLeaveHistory).setVisibility(View.GONE);
        return view;
    }

    /**
     * This card has no footer and no view id, and the mail-wish and click hooks below do nothing.
     */
    @Override
    public View getFooter(Context context, ViewGroup parentView) {
        return null;
    }

    @Override
    public int getViewId() {
        return 0;
    }

    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {

    }

    @Override
    public void onClick(Context context) {

    }

    @Override
    public int getItemTypeId() {
        return 20;
    }

    /**
     * Mutates c. It moves c to the first of its month and then back to the Monday on or before
     * that day. With Calendar.SUNDAY = 1 and MONDAY = 2, a 1st that falls on Wednesday (4) steps
     * back 4 - 2 = 2 days. A Sunday steps back 6 days.
     */
    public static Date getFromDate(Calendar c) {
        c.set(Calendar.DAY_OF_MONTH, 1);

        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            c.add(Calendar.DAY_OF_MONTH, -6);
        } else if (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY));
        }
        return c.getTime();
    }

    /**
     * Starts from a Calendar on which getDatePart is called, goes two months back, and aligns to
     * the Monday on or before the first of that month. For example, a day in May gives the Monday
     * on or before March 1. Day clamping from the month subtraction does not matter, because the
     * day is then set to 1.
     */
    public static Date getDefaultFromDate() {
        Calendar c = Calendar.getInstance();
        DateTimeHelper.getDatePart(c);
        c.add(Calendar.MONTH, -2);
        return getFromDate(c);
    }

    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiSubDateWiseOD> databaseHelper, SQLiteDatabase db) {
        // Before the first sync is done, it returns without touching the flag, so a bulk initial
        // download raises no notifications.
        if (!ManualSync.firstSyncDone(context))
            return;
        // The flag is cleared on each save, so a result from an earlier save of this instance
        // cannot trigger again.
        isNotification = false;
        if (!SettingsFragment.isHasApprovalMenuId(context))
            return;

        // This lookup runs before the row is written, so a null result means the request is new.
        // Updates to known requests never notify.
        IDatewiseOnDuty existingEntity = databaseHelper.getItem(db, getId().intValue());
        boolean subordinateLeaveNotifyEnabled = SettingsFragment.isSubordinateOndutyNotificationEnabled(context);
        boolean managerNotifyEnabled = SettingsFragment.isMgrNotificationEnabled(context);

        // All four conditions must hold: new row, subordinate on-duty notifications enabled,
        // manager notifications enabled, and a pending status.
        if (existingEntity == null && subordinateLeaveNotifyEnabled && managerNotifyEnabled && getRequestStatus() == RequestStatusEnum.PENDING) {
            isNotification = true;
        }
    }

    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiSubDateWiseOD> databaseHelper, SQLiteDatabase db) {
        // Fires only when onBeforeSave just flagged this instance as a new pending request.
        if (isNotification) {
            showNotification(context);
        }
    }

    public void showNotification(Context context) {
        // Builds the notification from the Id, the employee name and the from and to dates. The
        // final argument is true when the approver is not the last manager, the same case that
        // forwards in getBody.
        NotificationHelper.showApproveRejectNotification(context,
                getId(),
                context.getString(R.string.datewise_OD),
                NotificationHelper.DATEWISE_ONDUTY,
                "com.crystal.wallethr.action.SUB_DATEWISE_OD_APPROVED",
                getEmployeeName() + context.getString(R.string.requested_datewise_od),
                context.getString(R.string.datewise_OD) + DateTimeHelper.MMM_DD_YYYY.format(getFromDate()) +
                        context.getString(R.string.to) + DateTimeHelper.MMM_DD_YYYY.format(getToDate()),
                context.getString(R.string.datewise_od_applied) + getEmployeeName(), !isLastManager());
    }

    /**
     * True RequestedCancel selects the cancel view type (5), and false or null the apply view
     * type (4).
     */
    public int getViewTypeId() {
        if (Boolean.TRUE.equals(getRequestedCancel())) {
            return VIEW_TYPE_REQUEST_DATEWISE_OD_CANCEL;
        } else {
            return VIEW_TYPE_REQUEST_DATEWISE_OD_APPLY;
        }
    }

    /**
     * Dismissal needs no cleanup here. The CardDismissal is instead handed to RequestHelper from
     * the button handlers in getBody.
     */
    @Override
    public void onDismiss() {

    }
}
