/*
 * Holds one geo-punch approval record as a database row and sync payload, turns a change in its
 * approval status into a system notification, and renders the record as a dashboard card. When a
 * record is saved, onBeforeSave decides from the settings and the status whether to notify, and
 * stores that in a flag that is not saved to the database. onChanged then reads the flag on the
 * same instance to build and post the notification. getHeader, getSubHeader, getBody and getFooter
 * supply the card's text and views from the same fields.
 */
package com.crystal.wallethr.olms.virtualpunch;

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
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.web.OLMSApiTimeLogWebService;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

@Sync(
        methodName = "SyncMyTimeLogGeoApproval",
        syncID = "ApiTimeLogApprovalSync",
        webService = OLMSApiTimeLogWebService.class,
        syncHelper = SyncHelper.class,
        syncEvery = 0,
        isSecure = true)
@Table(name = "MyTimeLogGeoApproval", dataSet = WalletDatabase.class, version = 19, autoIncrementID = true)
@Module(moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D", defaultSync = false)
public class ApiTimeLogApprovalModel extends AbstractDashboardCard implements IChangeListener<ApiTimeLogApprovalModel>
{

    public static final String $TYPE = "ApiTimeLogApproval";

    /**
     * Local auto-increment row key, separate from the server-supplied Id and RecordId.
     */
    @IsID
    private int _id;

    /**
     * Marked as the sub-identifier, so the sync layer can match a row to its server record by this
     * UUID rather than by the local _id.
     */
    @IsSubID
    @FieldName("RecordId")
    @SerializedName("RecordId")
    private UUID RecordId;

    /**
     * 0 means pending, 1 approved and -1 rejected, going by the branches in this class and in the
     * list adapter.
     */
    @FieldName("ApprovalStatus")
    @SerializedName("ApprovalStatus")
    private int ApprovalStatus;

    @FieldName("RejectRemark")
    @SerializedName("RejectRemark")
    private String RejectRemark;

    @FieldName("Id")
    @SerializedName("Id")
    private int Id;

    @FieldName("EmployeeId")
    @SerializedName("EmployeeId")
    private int EmployeeId;

    @FieldName("InOutDateTime")
    @SerializedName("InOutDateTime")
    private Date InOutDateTime;

    /**
     * 1 is shown as punch-in; every other value is shown as punch-out.
     */
    @FieldName("InOut")
    @SerializedName("InOut")
    private int InOut;

    @FieldName ("Latitude")
    @SerializedName("Latitude")
    private double Latitude;

    @FieldName("Longitude")
    @SerializedName("Longitude")
    private double Longitude;

    @FieldName("Accuracy")
    @SerializedName("Accuracy")
    private double Accuracy;

    @FieldName("Address")
    @SerializedName("Address")
    private String Address;

    @FieldName("Remarks")
    @SerializedName("Remarks")
    private String Remarks;

    @FieldName("IsGeo")
    @SerializedName("IsGeo")
    private String IsGeo;

    @FieldName("DeviceName")
    @SerializedName("DeviceName")
    private String DeviceName;

    @FieldName("DeviceId")
    @SerializedName("DeviceId")
    private int DeviceId;

    @FieldName("Provider")
    @SerializedName("Provider")
    private String Provider;

    public UUID getRecordId() {
        return RecordId;
    }

    public void setRecordId(UUID recordId) {
        RecordId = recordId;
    }

    public int getApprovalStatus() {
        return ApprovalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        ApprovalStatus = approvalStatus;
    }

    public String getRejectRemark() {
        return RejectRemark;
    }

    public void setRejectRemark(String rejectRemark) {
        RejectRemark = rejectRemark;
    }

    public int getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
    }

    public Date getInOutDateTime() {
        return InOutDateTime;
    }

    public void setInOutDateTime(Date inOutDateTime) {
        InOutDateTime = inOutDateTime;
    }

    public int getInOut() {
        return InOut;
    }

    public void setInOut(int inOut) {
        InOut = inOut;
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

    public double getAccuracy() {
        return Accuracy;
    }

    public void setAccuracy(double accuracy) {
        Accuracy = accuracy;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }


    /**
     * Kept only in memory, so it carries the decision from onBeforeSave to onChanged on the same
     * instance and is never stored.
     */
    @NonDatabaseField
    private boolean isNotification;

    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiTimeLogApprovalModel> dbHelper, SQLiteDatabase database) {
        // Returning here leaves the flag untouched, so a freshly built model stays at false and
        // saves made before the first full sync post no notifications.
        if(!ManualSync.firstSyncDone(context))
            return;
        // Reset first so an instance saved twice cannot keep a true value from an earlier save.
        isNotification = false;
        boolean isEmployeeNotificationEnabled = SettingsFragment.isShowEmployeeNotificationEnabled(context);
        boolean isTimeLogNotificationEnabled = SettingsFragment.isEmployeeApprovalStatusPunchesNotificationEnabled(context);
        // Both settings must be on and the record must no longer be pending; for example, status 1
        // with both settings enabled sets the flag, while status 0 never does.
        if(isEmployeeNotificationEnabled && isTimeLogNotificationEnabled && getApprovalStatus() != 0) {
            isNotification = true;
        }
    }


    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiTimeLogApprovalModel> dbHelper, SQLiteDatabase database) {
        // Relies on onBeforeSave having run on this instance first; without it the flag keeps its
        // previous value.
        if(isNotification) {

            String date = DateTimeHelper.MMM_DD_YYYY_HH_MM_12_HOURS.format(getInOutDateTime());

            String mainTitle = "GeoPunch Approval";
            String contentTitle = "Your GeoPunch status ";
            String subTitle = "Your geo-punch at " + date;

            String punchStatus = "";

            // Only 1 and -1 produce text; any other status returns without posting, even if the
            // flag is set.
            if (getApprovalStatus() == 1) {
                punchStatus += " is approved";
            } else if (getApprovalStatus() == -1) {
                punchStatus += " is rejected";
            } else {
                return;
            }

            // The reason is appended whenever it has non-blank text, whatever the status. For
            // example, status -1 with remark "Outside area" gives "Your geo-punch at <date> is
            // rejected. Reject Reason: Outside area".
            if (!StringUtil.isNullOrWhitespace(getRejectRemark())) {
                punchStatus += ". Reject Reason: " + getRejectRemark();
            }

            subTitle += punchStatus;

            // The notification id is the current millisecond time modulo 10000, so it falls
            // between 0 and 9999. A time ending in 123456 gives id 3456, so two notifications
            // whose times share the last four digits reuse the same id.
            NotificationHelper.showNotification(context,
                    (int) ((System.currentTimeMillis() % 10000)),
                    mainTitle,
                    "com.crystal.wallethr.action.WIFI_IN_OUT_PUNCH",
                    contentTitle,
                    subTitle,
                    "Your GeoPunch " + punchStatus);
        }
    }


    @Override
    public String getHeader(Context context) {
        return "Geo";
    }

    @Override
    public String getSubHeader() {

        // The same three-way status mapping used in getBody: 0 gives Pending, 1 gives Approved,
        // and any other value gives Rejected.
        return getApprovalStatus() == 0 ? Html.fromHtml("<font color=\"#00FF00\"><b>Pending</b></font>").toString() : getApprovalStatus() == 1 ? "Approved" : Html.fromHtml("<font color=\"#FF0000\"><b>Rejected</b></font>").toString();
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public View getBody(Activity context, LayoutInflater inflater, ViewGroup container, CardDismissal dismissal) {
        // The two-argument inflate attaches the layout to a non-null container and returns the
        // container, so the lookups below search the whole container. With a null container, the
        // inflated layout itself is returned.
        View view = inflater.inflate(R.layout.dashboard_request_body, container);
        TextView leaveType = (TextView) view.findViewById(R.id.leave_type);
        TextView leaveDays = (TextView) view.findViewById(R.id.leave_days);
        TextView fromDate = (TextView) view.findViewById(R.id.textFromDateAndType);
        TextView toDate = (TextView) view.findViewById(R.id.textToDateAndType);
        TextView header = (TextView) view.findViewById(R.id.tvHeader);
        TextView subheader = (TextView) view.findViewById(R.id.tvSubheader);
        TextView reason = (TextView) view.findViewById(R.id.textReason);
        TextView rejectReason = (TextView) view.findViewById(R.id.textRejectReason);
        String methodState = getApprovalStatus() == 0 ? Html.fromHtml("<font color=\"#00FF00\"><b>Pending</b></font>").toString() : getApprovalStatus() == 1 ? "Approved" : Html.fromHtml("<font color=\"#FF0000\"><b>Rejected</b></font>").toString();
        if (methodState == null) {
            header.setText("");
        } else {
            header.setText(methodState);
        }
        // The request-card layout is reused: the leave-type slot shows the punch time in upper
        // case, the leave-days slot shows punch in or out, and the from-date slot shows the
        // address.
        leaveType.setText(DateTimeHelper.MMM_DD_YYYY_HH_MM_12_HOURS.format(getInOutDateTime()).toUpperCase());
        leaveDays.setText(context.getString(getInOut() == 1 ? R.string.punch_in : R.string.punch_out));
        // A null or empty address falls back to the "unknown" string resource.
        fromDate.setText(StringUtil.isNullOrEmpty(getAddress()) ? context.getString(R.string.unkown) : getAddress());


        // Only null hides the remarks. An empty string leaves the view visible with no text,
        // unlike getFooter, which hides empty values too.
        if (getRemarks() == null) {
            reason.setVisibility(View.GONE);
        } else {
            reason.setVisibility(View.VISIBLE);
            reason.setText(getRemarks());
        }

        if (getRejectRemark() == null) {
            rejectReason.setVisibility(View.GONE);
        } else {
            rejectReason.setVisibility(View.VISIBLE);
            rejectReason.setText(getRejectRemark());
        }
        return view;
    }

    @Override
    public View getFooter(Context context, ViewGroup container) {
        View view = LayoutInflater.from(context).inflate(R.layout.dashboard_request_footer, container);
        TextView reason = (TextView) view.findViewById(R.id.textReason);
        TextView rejectReason = (TextView) view.findViewById(R.id.textRejectReason);

        // The footer views are only switched to visible here and never hidden, so a missing remark
        // keeps whatever visibility the footer layout sets by default.
        if (!StringUtil.isNullOrEmpty(getRemarks())) {
            reason.setVisibility(View.VISIBLE);
            // The text is the label resource followed by ": " and the remark.
            reason.setText(context.getResources().getString(R.string.reason_label) + ": " + getRemarks());
        }
        if (!StringUtil.isNullOrEmpty(getRejectRemark())) {
            rejectReason.setVisibility(View.VISIBLE);
            rejectReason.setText(context.getResources().getString(R.string.rejected_reason_label) + ": " + getRejectRemark());
        }
        return view;
    }

    @Override
    public void mailWish(Context context, CardDismissal dismissal) {
    }
    @Override
    public int getItemTypeId() {
        return 16;
    }

    @Override
    public int getViewId() {
        return 0;
    }

    @Override
    public void onClick(Context context) {

    }
}
