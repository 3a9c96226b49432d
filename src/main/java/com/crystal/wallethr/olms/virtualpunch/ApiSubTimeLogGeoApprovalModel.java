/*
 * Holds one subordinate's geo punch awaiting manager approval as a table row tied to a sync web
 * method. It raises or cancels an approve/reject notification when saved, and renders itself as a
 * dashboard card. On save, onBeforeSave decides from first-sync state and settings whether a
 * notification is due and stores that in the unsaved isNotification flag. onChanged reads the
 * flag, so it relies on onBeforeSave having run first on the same instance. getBody reloads the
 * stored row by RecordId and gives the approve and reject buttons that reloaded model.
 */
package com.crystal.wallethr.olms.virtualpunch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.db.IDatabaseHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.RequestHelper;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.web.OLMSApiTimeLogWebService;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

/**
 * Maps the class to the SubTimeLogGeoApproval table and the SyncSubTimeLogApproval web method,
 * with _id as the auto-incremented local key.
 */
@com.crystal.wallethr.core.sync.annotation.Module(defaultSync = false, moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D")
@Table(name = "SubTimeLogGeoApproval", version = 19, autoIncrementID = true, dataSet = WalletDatabase.class)
@Sync(syncID = "ApiSubTimeLogGeoApprovalSync", methodName = "SyncSubTimeLogApproval",
        isSecure = true, syncHelper = SyncHelper.class, webService = OLMSApiTimeLogWebService.class, syncEvery = 0)
public class
ApiSubTimeLogGeoApprovalModel extends AbstractDashboardCard implements IChangeListener<ApiSubTimeLogGeoApprovalModel> {

    public static final int VIEW_TYPE_GEOPUNCH_APPROVAL = 10;
    public static final String $TYPE = "ApiSubTimeLogGeoApproval";
    String TAG = "RequestHelper";

    /**
     * Server record key; getBody looks up the stored row by its string form.
     */
    @FieldName("RecordId")
    @SerializedName("RecordId")
    @IsSubID
    private UUID RecordId;

    @FieldName("Id")
    @SerializedName("Id")
    private int Id;
    /**
     * 0 means pending, per the check in onBeforeSave; any non-zero value makes onChanged cancel
     * the notification.
     */
    @FieldName("ApprovalStatus")
    @SerializedName("ApprovalStatus")
    private int ApprovalStatus;
    @FieldName("RejectRemark")
    @SerializedName("RejectRemark")
    private String RejectRemark;
    @FieldName("EmployeeName")
    @SerializedName("EmployeeName")
    private String EmployeeName;
    @FieldName("EmployeeCode")
    @SerializedName("EmployeeCode")
    private String EmployeeCode;
    @FieldName("EmployeeId")
    @SerializedName("EmployeeId")
    private int EmployeeId;
    @FieldName("InOutDateTime")
    @SerializedName("InOutDateTime")
    private Date InOutDateTime;
    /**
     * 1 is shown as punch in; every other value is shown as punch out.
     */
    @FieldName("InOut")
    @SerializedName("InOut")
    private int InOut;
    /**
     * A latitude and longitude both under 1e-9 in magnitude count as no recorded location, which
     * hides the card's location button.
     */
    @FieldName("Latitude")
    @SerializedName("Latitude")
    private double Latitude;
    @FieldName("Longitude")
    @SerializedName("Longitude")
    private double Longitude;
    @FieldName("Accuracy")
    @SerializedName("Accuracy")
    private double Accuracy;
    @FieldName("Provider")
    @SerializedName("Provider")
    private String Provider;
    @FieldName("Address")
    @SerializedName("Address")
    private String Address;
    @FieldName("Remarks")
    @SerializedName("Remarks")
    private String Remarks;
    @FieldName("IsGeo")
    @SerializedName("IsGeo")
    private boolean IsGeo;
    @FieldName("DeviceId")
    @SerializedName("DeviceId")
    private int DeviceId;
    @FieldName("DeviceName")
    @SerializedName("DeviceName")
    private String DeviceName;
    /**
     * Not stored; carries the decision from onBeforeSave to onChanged.
     */
    @NonDatabaseField
    private boolean isNotification;

    /**
     * Local row key with no setter in this class; onChanged uses it to tell this record's
     * notification apart.
     */
    @IsID
    private int _id;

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

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String getEmployeeCode() {
        return EmployeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        EmployeeCode = employeeCode;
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

    public int get_id() {
        return _id;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * Decides whether this save should notify. If ManualSync.firstSyncDone is false, it returns
     * without touching the flag, which is false on a fresh instance. Otherwise it sets the flag
     * only when the approval menu is present, both notification settings are on and the status is
     * pending. Example: status 0 with both settings on sets it, while status 0 with either setting
     * off leaves it false.
     */
    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiSubTimeLogGeoApprovalModel> helper, SQLiteDatabase sqLiteDatabase) {
        if (!ManualSync.firstSyncDone(context)) {
            return;
        }

        // Reset before the later checks so that a value left from an earlier save on this instance
        // cannot carry over.
        isNotification = false;

        if (!SettingsFragment.isHasApprovalMenuId(context)) {
            return;
        }
        boolean notification = SettingsFragment.isSubordinatePunchApprovalStatusRequestNotificationEnabled(context);
        boolean notificationManager = SettingsFragment.isMgrNotificationEnabled(context);

        // 0 = pending approval
        if (this.getApprovalStatus() == 0 && (notification && notificationManager)) {
            isNotification = true;
        }


    }

    /**
     * Shows the notification when onBeforeSave flagged one; otherwise, once the status is no
     * longer pending, cancels this row's notification. With the flag false and status 0, nothing
     * happens.
     */
    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiSubTimeLogGeoApprovalModel> helper, SQLiteDatabase sqLiteDatabase) {
        if (isNotification) {
            // The address and remark are appended only when they contain non-whitespace text.
            String geoPunchMessage = getEmployeeName() + " punched at " + DateTimeHelper.MMM_DD_YYYY_HH_MM_12_HOURS.format(this.getInOutDateTime());
            if (!StringUtil.isNullOrWhitespace(this.getAddress()))
                geoPunchMessage += ". Location: " + this.getAddress();
            if (!StringUtil.isNullOrWhitespace(this.getRemarks()))
                geoPunchMessage += ". Remark: " + this.getRemarks();
            // SUB_GEOPUNCH_APPROVAL (600000) is the id passed here and when cancelling below, paired with
            // get_id(). Both must stay equal for the cancel to find this notification.
            NotificationHelper.showApproveRejectNotification(context, this.get_id(), "GeoPunch Approval", NotificationHelper.SUB_GEOPUNCH_APPROVAL, "com.crystal.wallethr.action.SUB_GEOPUNCH_APPROVED", getEmployeeName() + context.getString(R.string.requested_geopunch_approval), geoPunchMessage, context.getString(R.string.geopunch_applied_by) + getEmployeeName(), false);
        } else if (getApprovalStatus() != 0) {
            NotificationHelper.cancelNotification(context, NotificationHelper.SUB_GEOPUNCH_APPROVAL, this.get_id());
        }

    }

    @Override
    public int getViewId() {
        return 0;
    }

    @Override
    public String getHeader(Context context) {
        return "Geo";
    }

    @Override
    public String getSubHeader() {
        return "NT";
    }

    /**
     * Inflates the card, reloads this record from its table by RecordId and wires up the buttons.
     * If the lookup throws, the error is logged and finalModel stays null, and that null is what
     * the approve and reject handlers receive.
     */
    @Override
    public View getBody(Activity context, LayoutInflater inflater, ViewGroup root, CardDismissal cardDismissal) {
        // With a non-null root, this two-argument inflate attaches the layout to root and returns
        // root, so view and viewHolder below refer to root.
        View view = inflater.inflate(R.layout.adapter_sub_geo_punch_approve, root);

        TableHelper helper = WalletDatabase.getHelper(context).getTableHelper(ApiSubTimeLogGeoApprovalModel.class);
        SQLiteDatabase db;
        ApiSubTimeLogGeoApprovalModel model = null;
        try {
            db = helper.getReadableDatabase();
            model = (ApiSubTimeLogGeoApprovalModel) helper.getItem(db, "RecordId = ?", new String[]{String.valueOf(RecordId)}, null);
            db.close();
        } catch (Exception e) {
            Log.e("Geo Exception", e.getMessage());
        } finally {
            // The table helper is closed in finally, whether or not the lookup succeeded.
            helper.close();
        }

        final ApiSubTimeLogGeoApprovalModel finalModel = model;

        ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(view);
        // A blank or whitespace-only name shows as empty text.
        if (StringUtil.isNullOrWhitespace(getEmployeeName())) {
            viewHolder.getTextView(R.id.textEmployeeName).setText("");
        } else {
            viewHolder.getTextView(R.id.textEmployeeName).setText(getEmployeeName());

        }
        viewHolder.getTextView(R.id.text_timeLog).setText(DateTimeHelper.MMM_DD_YYYY_HH_MM_12_HOURS.format(getInOutDateTime()).toUpperCase());
        String punchType = context.getString(getInOut() == 1 ? R.string.punch_in : R.string.punch_out);
        viewHolder.getTextView(R.id.textPunchType).setText(punchType);
        // Only null or empty addresses fall back to the unknown label, while onChanged also leaves
        // out whitespace-only addresses.
        viewHolder.getTextView(R.id.textPunchAddress).setText(StringUtil.isNullOrEmpty(getAddress()) ? context.getString(R.string.unkown) : getAddress());
        if (StringUtil.isNullOrWhitespace(getRemarks())) {
            viewHolder.getTextView(R.id.textRemarks).setVisibility(View.GONE);
        } else {
            viewHolder.getTextView(R.id.textRemarks).setVisibility(View.VISIBLE);
            viewHolder.getTextView(R.id.textRemarks).setText(getRemarks());

        }
        // Hide the location button when no coordinates were recorded
        if (Math.abs(getLatitude()) < 0.000000001 && Math.abs(getLongitude()) < 0.000000001) {
            viewHolder.getView(R.id.buttonLocation).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.buttonLocation).setVisibility(View.VISIBLE);
        }

        Util.setPositionForView(viewHolder.getView(R.id.buttonLocation), cardDismissal.position);
        viewHolder.getView(R.id.buttonLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the punch coordinates with the punch time as a label; failing to start the
                // activity, for example when no app can handle the intent, is logged instead of
                // crashing.
                Intent intent = MapHelper.showLocationIntent(getLatitude(), getLongitude(), DateTimeHelper.TimeFormat.format(getInOutDateTime()));
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    CrystalLog.e(TAG, "showLocation on click: ", e);
                }
            }
        });

        // Approve and reject pass the reloaded finalModel, not this instance, along with the card
        // dismissal.
        viewHolder.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestHelper.onApprove(context, finalModel, RequestStatusEnum.APPROVED, "GeoPunch", cardDismissal);
            }
        });
        viewHolder.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestHelper.onReject(context, finalModel, RequestStatusEnum.REJECTED, "GeoPunch", cardDismissal);
            }
        });

        return view;
    }

    /**
     * Returns null because this card has no footer.
     */
    @Override
    public View getFooter(Context context, ViewGroup root) {
        return null;
    }

    @Override
    public int getItemTypeId() {
        return 22;
    }

    /**
     * Dismissal, card clicks and mailWish do nothing for this card; its actions go through the
     * body's buttons.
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
}
