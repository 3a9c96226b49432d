/*
 * Models one field-punch approval record for the current user, stored in a local table, synced
 * from the attendance web service and shown as a dashboard card. Gson fills the fields from server
 * JSON, and the database layer maps the same names to columns. The AbstractDashboardCard overrides
 * render the status, time, address and remarks. As an IChangeListener, the record decides in
 * onBeforeSave whether a status notification is due and posts it in onChanged; both calls must run
 * on the same instance, because the decision lives in a field that is not saved.
 */
package com.crystal.wallethr.timeattendance.fieldpunch;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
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
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.timeattendance.web.AttendanceTimeLogWebService;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

/**
 * Rows go to the AttendanceMyFieldPunchApproval table, and syncing calls SyncMyFieldPunchEntries
 * on AttendanceTimeLogWebService.
 */
@Table(name = "AttendanceMyFieldPunchApproval", dataSet = WalletDatabase.class, autoIncrementID = true, version = 34)
@Sync(syncID = "ApiFieldPunchApprovalSync", methodName = "SyncMyFieldPunchEntries", webService = AttendanceTimeLogWebService.class, isSecure = true, syncHelper = SyncHelper.class, syncEvery = 0)
public class ApiMyFieldPunchApproval extends AbstractDashboardCard implements IChangeListener<ApiMyFieldPunchApproval> {
    /**
     * Local row key flagged by IsID; unlike the other columns it carries no FieldName or
     * SerializedName.
     */
    @IsID
    private int _id;
    /**
     * For every mapped field the JSON key and the column name are the same string.
     */
    @SerializedName("Id")
    @FieldName("Id")
    @IsSubID
    private String Id;
    @SerializedName("AssociateName")
    @FieldName("AssociateName")
    private String AssociateName;
    @SerializedName("AssociateCode")
    @FieldName("AssociateCode")
    private String AssociateCode;
    @SerializedName("AssociateId")
    @FieldName("AssociateId")
    private String AssociateId;
    @SerializedName("ApprovalLevelId")
    @FieldName("ApprovalLevelId")
    private String ApprovalLevelId;
    @SerializedName("WorkflowTypeId")
    @FieldName("WorkflowTypeId")
    private String WorkflowTypeId;
    @SerializedName("EntryBy")
    @FieldName("EntryBy")
    private String EntryBy;
    @SerializedName("InOutDateTime")
    @FieldName("InOutDateTime")
    private Date InOutDateTime;
    /**
     * getBody treats "I", in any case, as a punch in and every other value as a punch out.
     */
    @SerializedName("InOut")
    @FieldName("InOut")
    private String InOut;
    @SerializedName("Address")
    @FieldName("Address")
    private String Address;
    @SerializedName("AppliedDate")
    @FieldName("AppliedDate")
    private Date AppliedDate;
    @SerializedName("EntryDate")
    @FieldName("EntryDate")
    private Date EntryDate;
    @SerializedName("Remarks")
    @FieldName("Remarks")
    private String Remarks;
    /**
     * Status codes as the card maps them: 0 Pending, 1000 Approved, 99 Rejected, 100 Forwarded,
     * 999 Cancelled, 1300 Deleted; any other code gets an empty label.
     */
    @SerializedName("Status")
    @FieldName("Status")
    private int Status;
    @SerializedName("CanApprove")
    @FieldName("CanApprove")
    private boolean CanApprove;
    @SerializedName("CanForward")
    @FieldName("CanForward")
    private boolean CanForward;
    @SerializedName("IsAccepted")
    @FieldName("IsAccepted")
    private boolean IsAccepted;
    @SerializedName("IsCancelledOrRejected")
    @FieldName("IsCancelledOrRejected")
    private boolean IsCancelledOrRejected;
    @SerializedName("FormId")
    @FieldName("FormId")
    private String FormId;
    @SerializedName("DataId")
    @FieldName("DataId")
    private String DataId;
    /**
     * Shown on the card under the rejected-reason label and appended to the status notification.
     */
    @SerializedName("ApprovalRemarks")
    @FieldName("ApprovalRemarks")
    private String ApprovalRemarks;
    /**
     * Coordinates are primitives, so a payload without them leaves 0.0.
     */
    @SerializedName("Longitude")
    @FieldName("Longitude")
    private double Longitude;

    @SerializedName("Latitude")
    @FieldName("Latitude")
    private double Latitude;

    @SerializedName("GeoAttendanceLogId")
    @FieldName("GeoAttendanceLogId")
    private UUID GeoAttendanceLogId;
    @SerializedName("SyncDateOffset")
    @FieldName("SyncDateOffset")
    private Date SyncDateOffset;
    public static final String $TYPE = "ApiMyFieldPunchModel";
    /**
     * Unsaved flag set by onBeforeSave and read by onChanged on the same object.
     */
    @NonDatabaseField
    private boolean isNotification;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public void setAssociateName(String associateName) {
        AssociateName = associateName;
    }

    public String getAssociateCode() {
        return AssociateCode;
    }

    public void setAssociateCode(String associateCode) {
        AssociateCode = associateCode;
    }

    public String getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(String associateId) {
        AssociateId = associateId;
    }

    public String getApprovalLevelId() {
        return ApprovalLevelId;
    }

    public void setApprovalLevelId(String approvalLevelId) {
        ApprovalLevelId = approvalLevelId;
    }

    public String getWorkflowTypeId() {
        return WorkflowTypeId;
    }

    public void setWorkflowTypeId(String workflowTypeId) {
        WorkflowTypeId = workflowTypeId;
    }

    public String getEntryBy() {
        return EntryBy;
    }

    public void setEntryBy(String entryBy) {
        EntryBy = entryBy;
    }

    public Date getInOutDateTime() {
        return InOutDateTime;
    }

    public void setInOutDateTime(Date inOutDateTime) {
        InOutDateTime = inOutDateTime;
    }

    public String getInOut() {
        return InOut;
    }

    public void setInOut(String inOut) {
        InOut = inOut;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public Date getAppliedDate() {
        return AppliedDate;
    }

    public void setAppliedDate(Date appliedDate) {
        AppliedDate = appliedDate;
    }

    public Date getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(Date entryDate) {
        EntryDate = entryDate;
    }

    public String getRemarks() {
        return Remarks;
    }

    /**
     * Returns the value it was given, so a call can be used inline.
     */
    public String setRemarks(String remarks) {
        Remarks = remarks;
        return remarks;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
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

    public boolean isAccepted() {
        return IsAccepted;
    }

    public void setAccepted(boolean accepted) {
        IsAccepted = accepted;
    }

    public boolean isCancelledOrRejected() {
        return IsCancelledOrRejected;
    }

    public void setCancelledOrRejected(boolean cancelledOrRejected) {
        IsCancelledOrRejected = cancelledOrRejected;
    }

    public String getFormId() {
        return FormId;
    }

    public void setFormId(String formId) {
        FormId = formId;
    }

    public String getDataId() {
        return DataId;
    }

    public void setDataId(String dataId) {
        DataId = dataId;
    }

    public Date getSyncDateOffset() {
        return SyncDateOffset;
    }

    public void setSyncDateOffset(Date syncDateOffset) {
        SyncDateOffset = syncDateOffset;
    }

    public String getApprovalRemarks() {
        return ApprovalRemarks;
    }

    public void setApprovalRemarks(String approvalRemarks) {
        ApprovalRemarks = approvalRemarks;
    }

    /**
     * Fixed view id of 0 for this card.
     */
    @Override
    public int getViewId() {
        return 0;
    }

    @Override
    public int getItemTypeId() {
        return 27;
    }

    /**
     * Click, mail-wish and dismiss do nothing for this card.
     */
    @Override
    public void onClick(final Context context) {
    }

    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public View getBody(Activity activity, LayoutInflater inflater, ViewGroup view, CardDismissal cardDismissal) {
        // With a non-null root, inflate attaches the layout and returns the root, so the lookups
        // below search the whole parent view.
        View convertView = inflater.inflate(R.layout.dashboard_request_body, view);

        // The card reuses the leave-request layout: leave_type shows the punch time, leave_days
        // shows in or out, and textFromDateAndType shows the address.
        TextView leaveType = (TextView) convertView.findViewById(R.id.leave_type);
        TextView leaveDays = (TextView) convertView.findViewById(R.id.leave_days);
        TextView textFromDateAndType = (TextView) convertView.findViewById(R.id.textFromDateAndType);
        TextView textToDateAndType = (TextView) convertView.findViewById(R.id.textToDateAndType);
        TextView textTDays = (TextView) convertView.findViewById(R.id.tvHeader);
        TextView tvSubHeader = (TextView) convertView.findViewById(R.id.tvSubheader);

        TextView textReason = (TextView) convertView.findViewById(R.id.textReason);
        TextView textRejectReason = (TextView) convertView.findViewById(R.id.textRejectReason);

        leaveType.setText(DateTimeHelper.MMM_DD_YYYY_HH_MM_12_HOURS.format(getInOutDateTime()).toUpperCase());
        // For example, an InOut of "i" shows punch_in, and "O" shows punch_out.
        leaveDays.setText(activity.getString(getInOut().equalsIgnoreCase("I") ? R.string.punch_in : R.string.punch_out));

        // A null or empty address shows the unknown string instead.
        textFromDateAndType.setText(StringUtil.isNullOrEmpty(getAddress()) ? activity.getString(R.string.unkown) : getAddress());

        // Each remark line is hidden when its text is null or empty, so the card never shows an
        // empty label.
        if (!StringUtil.isNullOrEmpty(getRemarks())) {
            textReason.setVisibility(View.VISIBLE);
            textReason.setText(activity.getResources().getString(R.string.reason_label) + ": " + getRemarks());
        } else {
            textReason.setVisibility(View.GONE);
        }

        if (!StringUtil.isNullOrEmpty(getApprovalRemarks())) {
            textRejectReason.setVisibility(View.VISIBLE);
            textRejectReason.setText(activity.getResources().getString(R.string.rejected_reason_label) + ": " + getApprovalRemarks());
        } else {
            textRejectReason.setVisibility(View.GONE);
        }


        // Uses the same mapping as getSubHeader; for example, a status of 100 shows "Forwarded".
        textTDays.setText(
                getStatus() == 0 ? "Pending" :
                        getStatus() == 1000 ? "Approved" :
                                getStatus() == 99 ? "Rejected" :
                                        getStatus() == 100 ? "Forwarded" :
                                                getStatus() == 999 ? "Cancelled" :
                                                        getStatus() == 1300 ? "Deleted" : ""
        );

        return convertView;
    }

    @Override
    public View getFooter(Context context, ViewGroup parent) {
        // The footer inflates into parent as well; unlike the body, it never sets a line to GONE,
        // so empty remarks leave the layout's own visibility in place.
        View convertView = LayoutInflater.from(context).inflate(R.layout.dashboard_request_footer, parent);

        TextView textReason = (TextView) convertView.findViewById(R.id.textReason);
        TextView textRejectReason = (TextView) convertView.findViewById(R.id.textRejectReason);

        if (!StringUtil.isNullOrEmpty(getRemarks())) {
            textReason.setVisibility(View.VISIBLE);
            textReason.setText(context.getResources().getString(R.string.reason_label) + ": " + getRemarks());
        }

        if (!StringUtil.isNullOrEmpty(getApprovalRemarks())) {
            textRejectReason.setVisibility(View.VISIBLE);
            textRejectReason.setText(context.getResources().getString(R.string.rejected_reason_label) + ": " + getApprovalRemarks());
        }

        return convertView;
    }

    @Override
    public String getHeader(Context context) {
        return "Field Punch";
    }

    @Override
    public String getSubHeader() {
        // A code outside the six known values yields an empty string, not null.
        return getStatus() == 0 ? "Pending" :
                getStatus() == 1000 ? "Approved" :
                        getStatus() == 99 ? "Rejected" :
                                getStatus() == 100 ? "Forwarded" :
                                        getStatus() == 999 ? "Cancelled" :
                                                getStatus() == 1300 ? "Deleted" : "";
    }

    /**
     * The helper and database arguments are not used; only the two settings and the status decide.
     */
    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiMyFieldPunchApproval> helper, SQLiteDatabase database) {
        // Reset on every save so that a flag from an earlier save of this object cannot carry
        // over.
        isNotification = false;

        boolean showEmployeeNotificationEnabled = SettingsFragment.isShowEmployeeNotificationEnabled(context);
        boolean employeeApprovalStatusPunchesNotificationEnabled = SettingsFragment.isEmployeeApprovalStatusPunchesNotificationEnabled(context);

        // Notify only once the punch has left the pending state
        if (showEmployeeNotificationEnabled && employeeApprovalStatusPunchesNotificationEnabled &&
                getStatus() != 0) {
            isNotification = true;
        }
    }

    /**
     * Runs after the save and posts a notification only when onBeforeSave set the flag.
     */
    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiMyFieldPunchApproval> helper, SQLiteDatabase database) {
        if (isNotification) {
            String statusMsg, status, reason, title = "GeoPunch Approval", subTitle = "Your GeoPunch status ";

            statusMsg = "Your geo-punch at " + DateTimeHelper.MMM_DD_YYYY_HH_MM_12_HOURS.format(getInOutDateTime());

            // Only 1000, 99 and 100 produce text; 999, 1300 and unknown codes return here without
            // a notification, even with the flag set.
            if (getStatus() == 1000) {
                status = " is approved";
            } else if (getStatus() == 99) {
                status = " is rejected";
            } else if (getStatus() == 100) {
                status = " is forwarded";
            } else {
                return;
            }

            // The remark is added under the "Reject Reason" label whenever it has non-whitespace
            // text, whatever the status.
            if (!StringUtil.isNullOrWhitespace(getApprovalRemarks()))
                status += ". Reject Reason: " + getApprovalRemarks();

            // Because status starts with a space, a status of 1000 gives "Your GeoPunch  is
            // approved" with a double space.
            reason = ("Your GeoPunch " + status);

            // The id is the clock in milliseconds modulo 10000, so it falls in 0 to 9999; for
            // example, 1700000001234 gives 1234.
            NotificationHelper.showNotification(context, (int) (System.currentTimeMillis() % 10000), title, "com.crystal.wallethr.action.WIFI_IN_OUT_PUNCH", subTitle, statusMsg + status, reason);
        }
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public UUID getGeoAttendanceLogId() {
        return GeoAttendanceLogId;
    }

    public void setGeoAttendanceLogId(UUID geoAttendanceLogId) {
        GeoAttendanceLogId = geoAttendanceLogId;
    }
}
