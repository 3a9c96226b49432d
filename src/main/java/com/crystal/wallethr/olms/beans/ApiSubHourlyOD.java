/*
 * Stores a subordinate's hourly on-duty request as a synced database row and also draws it as a
 * dashboard approval card. The class annotations declare the table and the secure sync call that
 * fills it. Before each save, onBeforeSave decides whether the row is new, pending and allowed to
 * notify, and keeps that answer in a flag that is not stored; onChanged reads the flag afterwards
 * and shows an approve/reject notification. getBody reloads the stored row by id, fills the card
 * and connects its approve and reject buttons to RequestHelper. isLastManager treats an unknown
 * value as true and chooses between forwarding and final approval in both the card and the
 * notification.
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

@Table(name = ApiSubHourlyOD.$TYPE, autoIncrementID = false, version = 1, dataSet = WalletDatabase.class)
@com.crystal.wallethr.core.sync.annotation.Module(moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D", defaultSync = false)
@Sync(syncID = ApiSubHourlyOD.$TYPE, isSecure = true, methodName = "SyncSubordinateHourlyOnDuty", webService = OLMSApiOnDutyWebService.class, syncHelper = FromDateSyncHelper.class, syncEvery = 0)
public class ApiSubHourlyOD extends AbstractDashboardCard implements IPermissionOnDuty, IChangeListener<ApiSubHourlyOD> {


    public static final String $TYPE = "ApiSubHourlyOD";
    /**
     * getViewTypeId returns these values: 2 for an application and 3 for a cancellation request.
     */
    public static final int VIEW_TYPE_REQUEST_HOURLY_OD_APPLY= 2;
    public static final int VIEW_TYPE_REQUEST_HOURLY_OD_CANCEL=3;

    @FieldName("Id")
    @SerializedName("Id")
    @IsID
    private Integer Id;

    @FieldName("EmployeeId")
    @SerializedName("EmployeeId")
    private Integer EmployeeId;

    @FieldName("EmployeeCode")
    @SerializedName("EmployeeCode")
    private String EmployeeCode;

    @FieldName("EmployeeName")
    @SerializedName("EmployeeName")
    private String EmployeeName;

    @FieldName("IsManager")
    @SerializedName("IsManager")
    private Boolean IsManager;

    /**
     * This field carries field version 6, so stored rows can hold null here; isLastManager and
     * getIsLastManager read null as true.
     */
    @FieldVersion(version = 6)
    @FieldName("IsLastManager")
    @SerializedName("IsLastManager")
    private Boolean IsLastManager;

    @FieldName("PODUPId")
    @SerializedName("PODUPId")
    private Integer PODUPId;

    @FieldName("OLMSPODUPId")
    @SerializedName("OLMSPODUPId")
    private Integer OLMSPODUPId;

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

    @FieldName("EntryDate")
    @SerializedName("EntryDate")
    private Date EntryDate;

    @FieldName("FromTime")
    @SerializedName("FromTime")
    private Date FromTime;

    @FieldName("ToTime")
    @SerializedName("ToTime")
    private Date ToTime;

    @FieldName("Hours")
    @SerializedName("Hours")
    private String Hours;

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
     * This field carries field version 4; getBody hides the reason text view when the value is
     * null or empty.
     */
    @FieldName("Reason")
    @FieldVersion(version = 4)
    @SerializedName("Reason")
    private String Reason;

    @Override
    public Integer getId() {
        return Id;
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
     * Always false for this request type.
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
    public Boolean isLastManager() {
        // A null value counts as last manager, so the card and the notification then offer final
        // approval instead of forwarding.
        return IsLastManager != null ? IsLastManager : true;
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

    public Boolean getIsLastManager() {
        // Gives the same null-as-true result as isLastManager.
        return IsLastManager != null?IsLastManager: true;
    }

    @Override
    public RequestStatusEnum getRequestStatus() {
        // Maps the raw status string through RequestStatusEnum.getLeaveStatus; onBeforeSave
        // compares the result with PENDING.
        return RequestStatusEnum.getLeaveStatus(getStatus());
    }

    /**
     * Starts from the current calendar, moves it two months back, then lets getFromDate move it to
     * the 1st of that month and back to the Monday on or before that day.
     */
    public static Date getDefaultFromDate() {
        Calendar calendar = Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);
        calendar.add(Calendar.MONTH, -2);
        return getFromDate(calendar);
    }

    /**
     * Changes the calendar that is passed in as well as returning its time, so callers should not
     * reuse that calendar expecting its old value.
     */
    public static Date getFromDate(Calendar calendar) {
        calendar.set(Calendar.DATE, 1);
        // Sunday gets its own case because DAY_OF_WEEK is 1 for Sunday, and the general formula
        // would add 1 day and move forward to the next Monday; subtracting 6 days gives the Monday
        // before it.
        if (calendar.get(Calendar.DAY_OF_WEEK) == (calendar.SUNDAY)) {
            calendar.add(Calendar.DAY_OF_MONTH, -6);
        } else if (calendar.get(Calendar.DAY_OF_WEEK) != (calendar.MONDAY)) {
            // Subtracts DAY_OF_WEEK minus 2 days to reach that week's Monday; for example, a
            // Thursday 1st has DAY_OF_WEEK 5, so it moves back 3 days.
            calendar.add(Calendar.DAY_OF_MONTH, -calendar.get(Calendar.DAY_OF_WEEK) + 2);
        }
        return calendar.getTime();
    }

    /**
     * This flag is not persisted and only carries state from onBeforeSave to onChanged on the same
     * instance, so onBeforeSave must run first for onChanged to see the right value.
     */
    @NonDatabaseField
    boolean isNotification=false;

    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiSubHourlyOD> databaseHelper, SQLiteDatabase db) {
        // Until the first manual sync is done, the method returns before the flag is reset, so the
        // flag keeps whatever value it already had (false on a new instance).
        if(!ManualSync.firstSyncDone(context))
            return;
        isNotification=false;
        if (!SettingsFragment.isHasApprovalMenuId(context)) return;
        // A null result means no row with this id is stored yet, so only a request's first arrival
        // can notify; updates to rows that already exist do not.
        ApiSubHourlyOD apiSubHourlyOD= databaseHelper.getItem(db, this.getId());
        boolean isSubHourlyODEnabled= SettingsFragment.isSubordinateOndutyNotificationEnabled(context);
        boolean isMgrNotificationEnabled= SettingsFragment.isMgrNotificationEnabled(context);
        // All four conditions must hold: the row is new, the subordinate on-duty setting is on,
        // the manager notification setting is on, and the mapped status is PENDING.
        if(apiSubHourlyOD==null && isSubHourlyODEnabled && isMgrNotificationEnabled
                && getRequestStatus()== RequestStatusEnum.PENDING) {
            isNotification=true;
        }
    }

    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiSubHourlyOD> databaseHelper, SQLiteDatabase db) {
        if(isNotification)
            showNotification(context);
    }

    public void showNotification(Context context) {
        // The notification uses the record id and the hourly OD title, and its text shows the from
        // and to times in upper-case 12-hour form with the date taken from ToTime; the last
        // argument, !isLastManager(), marks whether this approval is a forwarding step.
        NotificationHelper.showApproveRejectNotification(context, getId(), context.getString(R.string.hourly_od), NotificationHelper.HOURLY_ONDUTY, "com.crystal.wallethr.action.SUB_HOURLY_OD_APPROVED", getEmployeeName()+context.getString(R.string.req_hourly_od),
                context.getString(R.string.hourly_od)+": "+DateTimeHelper.HH_MM_12_HOURS.format(getFromTime()).toUpperCase()+context.getString(R.string.to)+
                        DateTimeHelper.HH_MM_12_HOURS.format(getToTime()).toUpperCase()+context.getString(R.string.on)+DateTimeHelper.MMM_DD_YYYY.format(getToTime()),
                        context.getString(R.string.hourly_od_applied)+getEmployeeName(),!isLastManager());
    }

    @Override
    public void onDismiss() {

    }

    public int getViewTypeId() {
        // Boolean.TRUE.equals handles null, so a null RequestedCancel counts as an application (2)
        // and only an explicit true gives the cancel type (3).
        return Boolean.TRUE.equals(getRequestedCancel())?VIEW_TYPE_REQUEST_HOURLY_OD_CANCEL:VIEW_TYPE_REQUEST_HOURLY_OD_APPLY;
    }

    @Override
    public String getHeader(Context context) {
        return "Hourly OD";
    }

    @Override
    public String getSubHeader() {
        return "NT";
    }

    @Override
    public View getBody(Activity context, LayoutInflater inflater, ViewGroup parent, CardDismissal cardDismissal) {

        // With a non-null parent, this inflate overload attaches the layout to parent and returns
        // parent itself, so later view lookups search inside parent.
        View root = inflater.inflate(R.layout.sub_permission_approval_card, parent);

        // The card reloads its own row from the database, and the buttons act on that stored copy
        // instead of on this instance. If the read throws, the stack trace is printed and the copy
        // stays null.
        TableHelper<ApiSubHourlyOD> databaseHelper=WalletDatabase.getHelper(context).getTableHelper(ApiSubHourlyOD.class);
        ApiSubHourlyOD apiSubHourlyOD=null;
        try {
            SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
            apiSubHourlyOD = databaseHelper.getItem(sqLiteDatabase, getId());
            sqLiteDatabase.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The helper is closed in finally, so it is released whether or not the read
            // succeeded.
            databaseHelper.close();
        }
        final String type=context.getResources().getString(R.string.hourly_od);
        ViewHolderMap holder=ViewHolderMap.getViewHolder(root);

        // Employee name and code are shown through Html.fromHtml as "Name (Code)".
        holder.getTextView(R.id.textEmpName).setText(Html.fromHtml(getEmployeeName() + " (" + getEmployeeCode() + ")"));
        holder.getTextView(R.id.textDate).setText(DateTimeHelper.DATE_FORMAT.format(getEntryDate()));
        holder.getTextView(R.id.textFromTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(getFromTime()).toUpperCase());
        holder.getTextView(R.id.textToTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(getToTime()).toUpperCase());

        if(StringUtil.isNullOrEmpty(getReason()))
            holder.getTextView(R.id.textReason).setVisibility(View.GONE);
        else {
            holder.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.textReason).setText(getReason());
        }

        // The approve button is made visible no matter which manager level is viewing.
        holder.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);

        // A manager who is not last sees a forward icon in place of the approval icon, which
        // matches the FORWARDED status sent on click.
        if(!isLastManager()) ((ImageView)holder.getView(R.id.approvalIcon)).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_forward));

        // The listeners below need an effectively final reference to the reloaded row.
        final ApiSubHourlyOD finalApiSubHourlyOD = apiSubHourlyOD;
        holder.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLastManager is checked at click time: FORWARDED passes the request to the next
                // manager and APPROVED ends the approval.
                if (!isLastManager())
                    RequestHelper.onApprove(context, finalApiSubHourlyOD, RequestStatusEnum.FORWARDED, type, cardDismissal);
                else
                    RequestHelper.onApprove(context, finalApiSubHourlyOD, RequestStatusEnum.APPROVED, type, cardDismissal);
            }
        });
        holder.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejection sends REJECTED at every manager level.
                RequestHelper.onReject(context, finalApiSubHourlyOD, RequestStatusEnum.REJECTED, type, cardDismissal);
            }
        });
        // The shared approval layout has reminder and history icons that this card always hides.
        holder.getView(R.id.imgPODReminder).setVisibility(View.GONE);
        holder.getView(R.id.imgPermHistory).setVisibility(View.GONE);
       return root;
    }

    @Override
    public View getFooter(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {

    }

    @Override
    public int getItemTypeId() {
        return 19;
    }

    @Override
    public void onClick(Context context) {

    }

    @Override
    public int getViewId() {
        return 0;
    }
}
