/*
 * Stores one of the user's own excess-time requests as a local table row and shows it as a
 * dashboard card. The sync layer fills it from the web service over a date window, and the static
 * date helpers below compute that window. getRequestData lazily parses the RequestDataModel JSON
 * into blocks, and getBody draws the first block's excess-time and conversion rows. Saving happens
 * in two steps. onBeforeSave compares the incoming status with the stored row and sets
 * isNotification, then onChanged reads that flag to decide whether to post a status notification,
 * so the two must run in that order on the same instance.
 */
package com.crystal.wallethr.timeattendance.beans.excesstime;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.db.IDatabaseHelper;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonParser;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.web.AttendanceExcessTimeWebService;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@Table(name = "AttendanceMyExcessTime", version = 45, dataSet = WalletDatabase.class, autoIncrementID = true)
@Sync(syncID = "ApiMyExcessTimeSync", methodName = "SyncMyExcessTimeEntries", webService = AttendanceExcessTimeWebService.class, syncEvery = 0, syncHelper = FromToDateSyncHelper.class, isSecure = true)
public class ApiAttendanceMyExcessTime extends AbstractDashboardCard implements IExcessTime, IChangeListener<ApiExcessTimeApproval> {
    /**
     * Type tag string, kept apart from the persisted fields.
     */
    public static final String $TYPE = "ApiMyExcessTimeEntryModel";

    /**
     * Row id filled by the database layer, but get_id below returns 0 instead of this field.
     */
    @IsID
    private int _id;

    @SerializedName("AssociateId")
    @FieldName(value = "AssociateId")
    private int AssociateId;

    @SerializedName("RequestedMins")
    @FieldName(value = "RequestedMins")
    private int RequestedMins;

    @SerializedName("EntryBy")
    @FieldName(value = "EntryBy")
    private int EntryBy;

    @SerializedName("Status")
    @FieldName(value = "Status")
    private int Status;

    @SerializedName("IsSelfEntry")
    @FieldName(value = "IsSelfEntry")
    private boolean IsSelfEntry;

    @SerializedName("CanApprove")
    @FieldName(value = "CanApprove")
    private boolean CanApprove;

    @SerializedName("CanForward")
    @FieldName(value = "CanForward")
    private boolean CanForward;

    @SerializedName("WorkflowType")
    @FieldName(value = "WorkflowType")
    private int WorkflowType;


    /**
     * Raw JSON for the request's blocks, stored as text and decoded on demand by getRequestData.
     */
    @SerializedName("RequestDataModel")
    @FieldName(value = "RequestDataModel")
    private String RequestDataModel;


    @SerializedName("StatusName")
    @FieldName(value = "StatusName")
    private String StatusName;

    @SerializedName("Associate")
    @FieldName(value = "Associate")
    private String Associate;

    @SerializedName("AppliedDate")
    @FieldName(value = "AppliedDate")
    private Date AppliedDate;

    @SerializedName("NO_OverTime")
    @FieldName(value = "NO_OverTime")
    private int NO_OverTime;

    @SerializedName("IsRequestRemarksMandatory")
    @FieldName(value = "IsRequestRemarksMandatory")
    private boolean IsRequestRemarksMandatory;

    @SerializedName("EntryType")
    @FieldName(value = "EntryType")
    private int EntryType;

    @SerializedName("AssociateCode")
    @FieldName(value = "AssociateCode")
    private String AssociateCode;


    @SerializedName("AssociateName")
    @FieldName(value = "AssociateName")
    private String AssociateName;

    /**
     * Marked as the sub-id; onBeforeSave uses it to find the already-stored copy of this request.
     */
    @SerializedName("ExcessTimeApprovalId")
    @FieldName(value = "ExcessTimeApprovalId")
    @IsSubID
    private String ExcessTimeApprovalId;

    @SerializedName("Remarks")
    @FieldName(value = "Remarks")
    private String Remarks;

    @SerializedName("RejectionRemarks")
    @FieldName(value = "RejectionRemarks")
    private String RejectionRemarks;

    /**
     * Cache of the parsed RequestDataModel, kept only in memory and filled on the first
     * getRequestData call.
     */
    @NonDatabaseField
    private ApiRequestDataModel _RequestData;

    /**
     * Flag passed from onBeforeSave to onChanged on the same instance; it is not persisted.
     */
    @NonDatabaseField
    private boolean isNotification;

    /**
     * Start of the default sync window: the Monday on or before the 1st of the previous month. The
     * time of day is stripped first, so the result falls at midnight.
     */
    public static Date getDefaultFromDate() {
        Calendar now = Calendar.getInstance();
        DateTimeHelper.getDatePart(now);
        now.add(Calendar.MONTH, -1);
        return getFromDate(now);
    }

    /**
     * Changes the passed Calendar in place, then moves back from the 1st of its month to the
     * nearest Monday.
     */
    public static Date getFromDate(Calendar now) {
        now.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar numbers Sunday 1 through Saturday 7, so Sunday needs six days back to reach
        // Monday.
        if (now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            now.add(Calendar.DAY_OF_MONTH, -6);
        else if (now.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            // For a weekday other than Sunday or Monday, adding 2 minus DAY_OF_WEEK reaches
            // Monday; a 1st on a Wednesday (4) moves back 2 days.
            now.add(Calendar.DAY_OF_MONTH, -now.get(Calendar.DAY_OF_WEEK) + 2);
        }
        return now.getTime();
    }

    /**
     * Finds the same Monday as getFromDate, then adds 42 days, which is six whole weeks past that
     * Monday. The passed Calendar is changed as well.
     */
    public static Date getToDate(Calendar now) {
        now.set(Calendar.DAY_OF_MONTH, 1);
        if (now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            now.add(Calendar.DAY_OF_MONTH, -6);
        else if (now.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            now.add(Calendar.DAY_OF_MONTH, -now.get(Calendar.DAY_OF_WEEK) + 2);
        }

        now.add(Calendar.DAY_OF_MONTH, 42);
        return now.getTime();
    }

    /**
     * End of the default window, based on the current month. With getDefaultFromDate the window
     * runs from the previous month's Monday to six weeks past this month's Monday.
     */
    public static Date getDefaultToDate() {
        Calendar now = Calendar.getInstance();
        DateTimeHelper.getDatePart(now);
        return getToDate(now);
    }


    public int getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(int associateId) {
        AssociateId = associateId;
    }

    public int getRequestedMins() {
        return RequestedMins;
    }

    public void setRequestedMins(int requestedMins) {
        RequestedMins = requestedMins;
    }

    public int getEntryBy() {
        return EntryBy;
    }

    public void setEntryBy(int entryBy) {
        EntryBy = entryBy;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public boolean isSelfEntry() {
        return IsSelfEntry;
    }

    public void setSelfEntry(boolean selfEntry) {
        IsSelfEntry = selfEntry;
    }

    public boolean isCanApprove() {
        return CanApprove;
    }

    public void setCanApprove(boolean canApprove) {
        CanApprove = canApprove;
    }

    public boolean isCanForward() {
        return CanForward;
    }

    public void setCanForward(boolean canForward) {
        CanForward = canForward;
    }

    public int getWorkflowType() {
        return WorkflowType;
    }

    public void setWorkflowType(int workflowType) {
        WorkflowType = workflowType;
    }

    public String getRequestDataModel() {
        return RequestDataModel;
    }

    public void setRequestDataModel(String requestDataModel) {
        RequestDataModel = requestDataModel;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getAssociate() {
        return Associate;
    }

    public void setAssociate(String associate) {
        Associate = associate;
    }

    public Date getAppliedDate() {
        return AppliedDate;
    }

    public void setAppliedDate(Date appliedDate) {
        AppliedDate = appliedDate;
    }

    public int getNO_OverTime() {
        return NO_OverTime;
    }

    public void setNO_OverTime(int NO_OverTime) {
        this.NO_OverTime = NO_OverTime;
    }

    public boolean isRequestRemarksMandatory() {
        return IsRequestRemarksMandatory;
    }

    public void setRequestRemarksMandatory(boolean requestRemarksMandatory) {
        IsRequestRemarksMandatory = requestRemarksMandatory;
    }

    public int getEntryType() {
        return EntryType;
    }

    public void setEntryType(int entryType) {
        EntryType = entryType;
    }

    public String getAssociateCode() {
        return AssociateCode;
    }

    public void setAssociateCode(String associateCode) {
        AssociateCode = associateCode;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public void setAssociateName(String associateName) {
        AssociateName = associateName;
    }

    /**
     * Parses the JSON once and caches the result. If parsing throws, an empty ApiRequestDataModel
     * is cached instead. setRequestDataModel does not clear the cache, so JSON changed after the
     * first call is not parsed again.
     */
    public ApiRequestDataModel getRequestData() {
        if (_RequestData == null) {
            try {
                _RequestData = (ApiRequestDataModel) new JsonParser().getObject(RequestDataModel);
            } catch (Exception ex) {
                _RequestData = new ApiRequestDataModel();
            }
        }
        return _RequestData;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getExcessTimeApprovalId() {
        return ExcessTimeApprovalId;
    }

    public void setExcessTimeApprovalId(String excessTimeApprovalId) {
        ExcessTimeApprovalId = excessTimeApprovalId;
    }

    /**
     * Fixed card title; the context argument is not read.
     */
    public String getHeader(Context context) {
        return "Excess Time";
    }

    /**
     * Chooses the status label. "Approved", "Pending" and "Forwarded" match in any case, but
     * "Cancelled" must match exactly, so "cancelled" drops to the last branch.
     */
    public String getSubHeader() {
        String subHeader;

        if (getStatusName().equalsIgnoreCase("Approved"))
            subHeader = Html.fromHtml("<font color=\"#00FF00\"><b>" + getStatusName() + "</b></font>").toString();
        else if (getStatusName().equalsIgnoreCase("Pending") || getStatusName().equalsIgnoreCase("Forwarded"))
            subHeader = getStatusName();
        else if (getStatusName().equals("Cancelled")) {
            subHeader = Html.fromHtml("<font color=\"#FFFF9900\"><b>" + getStatusName() + "</b></font>").toString();
        } else
            subHeader = Html.fromHtml("<font color=\"#FF0000\"><b>" + getStatusName() + "</b></font>").toString();

        return subHeader != null ? subHeader : "";
    }

    public int getItemTypeId() {
        return 32;
    }

    @Override
    public String getPhoto() {
        return null;
    }

    /**
     * With a non-null parent, inflate attaches the layout and returns the parent itself, so the
     * lookups below search the whole parent view.
     */
    public View getBody(Activity context, LayoutInflater layoutInflater, final ViewGroup parent, CardDismissal cardDismissal) {
        View pendingLayout = layoutInflater.inflate(R.layout.my_excess_time_request, parent);
        TextView tvAppliedDate = (TextView) pendingLayout.findViewById(R.id.requestDate);
        TextView tvReason = (TextView) pendingLayout.findViewById(R.id.textReason);
        TextView tvRejectReason = (TextView) pendingLayout.findViewById(R.id.textRejectReason);
        TextView tvHeader = (TextView) pendingLayout.findViewById(R.id.tvHeader);
        TextView tvSubHeader = (TextView) pendingLayout.findViewById(R.id.tvSubheader);

        tvAppliedDate.setText(DateTimeHelper.DATE_FORMAT.format(getAppliedDate()));


        final String subHeading;

        // Uses the same status branches as getSubHeader, and the result goes into the header view.
        if (getStatusName().equalsIgnoreCase("Approved"))
            subHeading = Html.fromHtml("<font color=\"#00FF00\"><b>" + getStatusName() + "</b></font>").toString();
        else if (getStatusName().equalsIgnoreCase("Pending") || getStatusName().equalsIgnoreCase("Forwarded"))
            subHeading = getStatusName();
        else if (getStatusName().equals("Cancelled"))
            subHeading = Html.fromHtml("<font color=\"#FFFF9900\"><b>" + getStatusName() + "</b></font>").toString();
        else
            subHeading = Html.fromHtml("<font color=\"#FF0000\"><b>" + getStatusName() + "</b></font>").toString();
        tvHeader.setText(subHeading);

        // Reason views are hidden when the remark is null; an empty string is still shown.
        if (getRemarks() != null)
            tvReason.setText(getRemarks());
        else
            tvReason.setVisibility(View.GONE);

        if (getRejectionRemarks() != null)
            tvRejectReason.setText(getRejectionRemarks());
        else
            tvRejectReason.setVisibility(View.GONE);


        // Only the first block is shown. The request data must hold at least one block.
        List<ApiBlockExcessTime> blockExcessTimes = getRequestData().getBlockData().get(0).getExcessTimeData();

        // Each row is inflated with no root and then added, so the rows stack inside this layout
        // in list order.
        LinearLayout excessTime = pendingLayout.findViewById(R.id.excessTimeLayout);

        for (ApiBlockExcessTime excessTimeList : blockExcessTimes) {
            View view = context.getLayoutInflater().inflate(R.layout.excess_time_data, null);

            TextView timeDate = view.findViewById(R.id.entryDate);
            TextView timeType = view.findViewById(R.id.dayType);

            // Each row reads as the entry date, a dash, then RequestHours passed through
            // formatHoursAndMinutes.
            timeDate.setText(DateTimeHelper.DATE_FORMAT.format(excessTimeList.getEntryDate()) + " - " + DateTimeHelper.formatHoursAndMinutes(excessTimeList.getRequestHours()));
            timeType.setText(excessTimeList.getDayType());

            excessTime.addView(view);
        }

        // Reads the conversions from the same first block as the excess-time rows.
        List<ApiBlockConversion> blockConversion = getRequestData().getBlockData().get(0).getConversionaData();

        LinearLayout conversionLayout = pendingLayout.findViewById(R.id.conversionLayout);

        for (ApiBlockConversion conversion : blockConversion) {
            View conversionView = context.getLayoutInflater().inflate(R.layout.excess_time_conversion, null);

            TextView eventType = conversionView.findViewById(R.id.eventType);
            String typeName;

            // With an event type id, the display name comes from the attendance event service;
            // otherwise the conversion's own Name is used.
            if (conversion.getEventTypeId() != null) {
                typeName = new AttendanceEventService(context).getAttendanceEventType(conversion.getEventTypeId().toString()).getEventName();
            } else {
                typeName = conversion.getName();
            }

            // Hourly conversions with non-zero minutes come first, then non-zero days, then the
            // name alone. For example, an hourly entry with 0 minutes and 2 days shows "name -
            // 2Day(s)".
            if (conversion.isHourly() && conversion.getUsedMins() != 0) {
                eventType.setText(typeName + " - " + DateTimeHelper.formatHoursAndMinutes(conversion.getUsedMins()) + "Hour(s)");
            } else if (conversion.getUsedDays() != 0) {
                eventType.setText(typeName + " - " + conversion.getUsedDays() + "Day(s)");
            } else {
                eventType.setText(typeName);
            }

            conversionLayout.addView(conversionView);

        }
        return pendingLayout;
    }


    public void onClick(Context context) {
    }


    /**
     * The card has no footer view.
     */
    public View getFooter(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {

    }

    /**
     * Runs before the row is written. It looks up the stored copy by ExcessTimeApprovalId;
     * String.valueOf turns a null id into the text "null". With no stored copy the method returns
     * early and leaves isNotification unchanged. Otherwise the flag is reset, and it becomes true
     * only if the status changed, the employee notification setting is on, and the new status is
     * not PENDING.
     */
    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiExcessTimeApproval> dbApi, SQLiteDatabase database) {
        IExcessTime existingItem =
                (IExcessTime) dbApi.getItem(database, "ExcessTimeApprovalId = ?",
                        new String[]{String.valueOf(getExcessTimeApprovalId())}, null);

        if (existingItem == null)
            return;

        isNotification = false;
        if (existingItem instanceof ApiAttendanceMyExcessTime
                && ((ApiAttendanceMyExcessTime) existingItem).getStatus() == getStatus())
            return;
        if (SettingsFragment.isShowEmployeeNotificationEnabled(context) && getStatus() != EventRequestStatusEnum.PENDING.getStatus()) {
            isNotification = true;
        }
    }

    /**
     * Runs after the save, and acts only on the flag that onBeforeSave set.
     */
    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiExcessTimeApproval> dbApi, SQLiteDatabase database) {
        if (isNotification) {
            showNotification(context, database);
        }
    }

    // Shows a notification with the request's current status.
    private void showNotification(Context context, SQLiteDatabase database) {
        // The notification id comes from get_id, which returns 0. The final argument joins
        // "ExcessTime" with the status name, for example "ExcessTimeApproved".
        NotificationHelper.showNotification(context, get_id(), "ExcessTime",
                "com.crystal.wallethr.action.REGULARIZATION_APPROVED",
                "ExcessTime", "Your excess time request is " + getStatusName(), "ExcessTime" + getStatusName());
    }

    /**
     * Returns 0 rather than the _id field.
     */
    @Override
    public int get_id() {
        return 0;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getRejectionRemarks() {
        return RejectionRemarks;
    }

    public void setRejectionRemarks(String rejectionRemarks) {
        RejectionRemarks = rejectionRemarks;
    }

    /**
     * These IExcessTime members return null or 0 for this type.
     */
    @Override
    public String getBlocks() {
        return null;
    }

    @Override
    public int getViewId() {
        return 0;
    }

    @Override
    public UUID getApprovalLevelId() {
        return null;
    }
}
