/*
 * Holds one subordinate's field-punch approval request as a stored row and shows it as a dashboard
 * card with approve, forward and reject actions. getBody re-reads the stored row whose Id matches
 * this card, fills the card from this instance's fields, and hands that re-read row to
 * ApprovalUtils when a button is tapped. As a change listener, onBeforeSave works out from Status
 * and the user's settings whether a notification is due and keeps the answer in the unsaved
 * isNotification flag. onChanged then reads that flag to post a notification, or cancels one for a
 * request that is no longer pending, so it relies on onBeforeSave having run first on the same
 * instance.
 */
package com.crystal.wallethr.timeattendance.fieldpunch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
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
import com.crystal.wallethr.olms.virtualpunch.ApiSubTimeLogGeoApprovalModel;
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.timeattendance.utils.ApprovalUtils;
import com.crystal.wallethr.timeattendance.web.AttendanceTimeLogWebService;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The web service method name, syncID and table name are plain strings, so the compiler does not
 * check a rename here against the code that looks them up.
 */
@Sync(webService = AttendanceTimeLogWebService.class, methodName = "SyncApprovalFieldPunchEntries", syncID = "ApiSubFieldPunchApprovalSync", syncHelper = SyncHelper.class, syncEvery = 0, isSecure = true)
@Table(name = "AttendanceSubFieldPunchApproval", dataSet = WalletDatabase.class, version = 33, autoIncrementID = true)

public class ApiSubFieldPunchApproval extends AbstractDashboardCard implements IChangeListener<ApiSubTimeLogGeoApprovalModel>
{

    public final static String $TYPE = "ApiApprovalFieldPunchModel";
    public final static int VIEW_TYPE_GEOPUNCH_APPROVAL = 10;

    /**
     * Server-side key of the request; getBody uses it to find the stored copy of this row.
     */
    @FieldName("Id")
    @SerializedName("Id")
    @IsSubID
    private String Id;
    @FieldName("AssociateName")
    @SerializedName("AssociateName")
    private String AssociateName;
    @FieldName("AssociateCode")
    @SerializedName("AssociateCode")
    private String AssociateCode;
    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    private String AssociateId;
    @FieldName("ApprovalLevelId")
    @SerializedName("ApprovalLevelId")
    private String ApprovalLevelId;

    @FieldName("WorkflowTypeId")
    @SerializedName("WorkflowTypeId")
    private String WorkflowTypeId;

    @FieldName("EntryBy")
    @SerializedName("EntryBy")
    private String EntryBy;

    /**
     * getBody and onChanged format this value directly, so rows are expected to carry it.
     */
    @FieldName("InOutDateTime")
    @SerializedName("InOutDateTime")
    private Date InOutDateTime;

    /**
     * getBody treats "I" as a punch in, ignoring case and surrounding spaces; any other text shows
     * as a punch out. It is trimmed without a null check, so it must be set.
     */
    @FieldName("InOut")
    @SerializedName("InOut")
    private String InOut;

    @FieldName("Address")
    @SerializedName("Address")
    private String Address;

    @FieldName("AppliedDate")
    @SerializedName("AppliedDate")
    private Date AppliedDate;

    @FieldName("EntryDate")
    @SerializedName("EntryDate")
    private Date EntryDate;

    @FieldName("Remarks")
    @SerializedName("Remarks")
    private String Remarks;

    /**
     * Status 0 is the only value that can raise a new notification; any other value makes
     * onChanged cancel the notification instead.
     */
    @FieldName("Status")
    @SerializedName("Status")
    private int Status;

    @FieldName("CanApprove")
    @SerializedName("CanApprove")
    private boolean CanApprove;

    /**
     * When true, the approve button shows a forward icon and sends FORWARDED rather than APPROVED.
     */
    @FieldName("CanForward")
    @SerializedName("CanForward")
    private boolean CanForward;

    @FieldName("IsAccepted")
    @SerializedName("IsAccepted")
    private boolean IsAccepted;

    @FieldName("IsCancelledOrRejected")
    @SerializedName("IsCancelledOrRejected")
    private boolean IsCancelledOrRejected;

    @FieldName("FormId")
    @SerializedName("FormId")
    private String FormId;

    @FieldName("DataId")
    @SerializedName("DataId")
    private String DataId;

    @FieldName("SyncDateOffset")
    @SerializedName("SyncDateOffset")
    private Date SyncDateOffset;

    /**
     * The column name and the JSON key both end in a space, so only a key spelled with that
     * trailing space fills this field.
     */
    @FieldName("ApprovalRemarks ")
    @SerializedName("ApprovalRemarks ")
    private String ApprovalRemarks;

    /**
     * Latitude and Longitude both within 1e-09 of zero mean no location, and the map button is
     * hidden.
     */
    @FieldName("Latitude")
    @SerializedName("Latitude")
    private double Latitude;
    @FieldName("Longitude")
    @SerializedName("Longitude")
    private double Longitude;


    /**
     * Not stored; carries the decision made in onBeforeSave over to onChanged for the same save.
     */
    @NonDatabaseField
    private boolean isNotification;

    /**
     * Local auto-increment key, also used as the notification id, so posting and cancelling
     * address the same notification.
     */
    @IsID
    private int _id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public void setAssociateName(String associateName) {
        this.AssociateName = associateName;
    }

    public String getAssociateCode() {
        return AssociateCode;
    }

    public void setAssociateCode(String associateCode) {
        this.AssociateCode = associateCode;
    }

    public String getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(String associateId) {
        this.AssociateId = associateId;
    }

    public String getApprovalLevelId() {
        return ApprovalLevelId;
    }

    public void setApprovalLevelId(String approvalLevelId) {
        this.ApprovalLevelId = approvalLevelId;
    }

    public String getWorkflowTypeId() {
        return WorkflowTypeId;
    }

    public void setWorkflowTypeId(String workflowTypeId) {
        this.WorkflowTypeId = workflowTypeId;
    }

    public String getEntryBy() {
        return EntryBy;
    }

    public void setEntryBy(String entryBy) {
        this.EntryBy = entryBy;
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
        this.InOut = inOut;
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

    public void setRemarks(String remarks) {
        Remarks = remarks;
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

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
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

    /**
     * Log tag for failures when the map is opened.
     */
    String TAG = "ApiSubFieldPunchApproval";

    @Override
    public String getHeader(Context context) {
        return "Field Punch";
    }

    @Override
    public String getSubHeader() {
        return "NT";
    }

    @Override
    public View getBody(Activity context, LayoutInflater inflater, ViewGroup body, CardDismissal cardDismissal) {
        // Because a non-null root is passed, inflate attaches the layout to body and returns body
        // itself, so view is the card body container.
        final View view = inflater.inflate(R.layout.adapter_sub_geo_punch_approve, body);
        final TableHelper tableHelper = WalletDatabase.getHelper(context).getTableHelper(ApiSubFieldPunchApproval.class);
        ApiSubFieldPunchApproval approval = null;
        try {

            SQLiteDatabase liteDatabase = tableHelper.getReadableDatabase();
            // Loads the stored row whose Id matches this card. If the read throws, the error is
            // logged and approval stays null, but the card is still drawn from this instance's own
            // fields.
            approval = (ApiSubFieldPunchApproval) tableHelper.getItem(liteDatabase, "Id = ?", new String[]{String.valueOf(getId())}, null);
            // Only the database handle is closed here; the helper is closed in finally whether or
            // not the read succeeded.
            liteDatabase.close();

        } catch (Exception e)
        { Log.e("FieldPunch Exception", e.getMessage()); }
        finally {
            tableHelper.close();
        }

        final ViewHolderMap holderMap = ViewHolderMap.getViewHolder(view);
        // A blank name shows as empty text.
        if (StringUtil.isNullOrWhitespace(getAssociateName()))
        {
            holderMap.getTextView(R.id.textEmployeeName).setText(("") );
        } else
        {
            holderMap.getTextView(R.id.textEmployeeName).setText(getAssociateName());
        }
        // The formatted time is upper-cased before display.
        holderMap.getTextView(R.id.text_timeLog).setText(DateTimeHelper.MMM_DD_YYYY_HH_MM_12_HOURS.format(getInOutDateTime()).toUpperCase());
        // Example: " i " trims to "i", which matches "I" ignoring case, so it shows punch in; "O"
        // shows punch out.
        holderMap.getTextView(R.id.textPunchType).setText(getInOut().trim().equalsIgnoreCase("I") ? context.getString(R.string.punch_in) : context.getString(R.string.punch_out));
        // A null or empty address shows the localized unknown text.
        holderMap.getTextView(R.id.textPunchAddress).setText(StringUtil.isNullOrEmpty(getAddress()) ? context.getString(R.string.unkown) : getAddress());

        // Blank remarks hide the remarks line, and non-blank remarks show it. Both branches set
        // visibility, so whatever a view showed before is overwritten.
        if (StringUtil.isNullOrWhitespace(getRemarks()))
            holderMap.getTextView(R.id.textRemarks).setVisibility(View.GONE);
        else {
            holderMap.getTextView(R.id.textRemarks).setVisibility(View.VISIBLE);
            holderMap.getTextView(R.id.textRemarks).setText(getRemarks());
        }

        // No location is stored as (0, 0)
        if (Math.abs(getLatitude()) < 1e-09 && Math.abs(getLongitude()) < 1e-09)
        {
            // Both coordinates must be near zero to hide the button. For example, 0.0 and 0.0 hide
            // it, while 0.0 and 77.5 still show it.
            holderMap.getView(R.id.buttonLocation).setVisibility(View.GONE);
        }
        else{
            holderMap.getView(R.id.buttonLocation).setVisibility(View.VISIBLE);
        }

        Util.setPositionForView(holderMap.getView(R.id.buttonLocation),cardDismissal.position);
        holderMap.getView(R.id.buttonLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a map intent from the coordinates, labelled with the punch time. If no
                // activity can start it, the exception is caught and logged, so the tap does
                // nothing instead of crashing.
                Intent intent = MapHelper.showLocationIntent(getLatitude(), getLongitude(), DateTimeHelper.TimeFormat.format(getInOutDateTime()));
                try
                {
                context.startActivity(intent);
                }catch (Exception e)
                {
                    CrystalLog.e(TAG, "showLocation on click: ", e);
                }
            }
        });
        // The approve button is always visible; only its icon changes, to forward, when CanForward
        // is set.
        holderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);
        if (isCanForward()) {
            ((ImageView)holderMap.getView(R.id.approvalIcon)).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_forward));
        }
        // A final copy lets the click listeners capture the re-read row. It is null if the lookup
        // failed.
        final ApiSubFieldPunchApproval fieldPunchApproval = approval;
        holderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CanForward is read again when the button is tapped, so the status sent follows
                // the value at that moment.
                if (isCanForward()) {
                    ApprovalUtils.onApprove(context, fieldPunchApproval, EventRequestStatusEnum.FORWARDED, "GeoPunch", cardDismissal);
                } else
                    ApprovalUtils.onApprove(context, fieldPunchApproval, EventRequestStatusEnum.APPROVED, "GeoPunch", cardDismissal);
            }
        });
        holderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject always sends REJECTED. All three actions pass the same "GeoPunch" tag and
                // cardDismissal.
                ApprovalUtils.onReject(context, fieldPunchApproval, EventRequestStatusEnum.REJECTED, "GeoPunch", cardDismissal);
            }
        });
        return view;
    }

    @Override
    public View getFooter(Context context, ViewGroup footer) {
        // The card has no footer.
        return null;
    }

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
    public void onBeforeSave(Context context, IDatabaseHelper<ApiSubTimeLogGeoApprovalModel> didatabasehelper, SQLiteDatabase sqlitedatabase)
    {
        // Reset first, so a true value left from an earlier save cannot trigger a second
        // notification.
        isNotification = false;
        // Without approval menu access it returns with the flag false, so onChanged can only
        // cancel a notification for this request, never post one.
        if (!SettingsFragment.isHasApprovalMenuId(context))
            return;
        boolean isEnabled = SettingsFragment.isSubordinatePunchApprovalStatusRequestNotificationEnabled(context);
        boolean isMgrEnabled = SettingsFragment.isMgrNotificationEnabled(context);

        // Example: Status 0 with both settings on sets the flag. Status 0 with manager
        // notifications off leaves it false, and onChanged then neither posts nor cancels.
        if(this.getStatus()== 0 && isEnabled && isMgrEnabled)
            isNotification = true;
    }

    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiSubTimeLogGeoApprovalModel> didatabasehelper, SQLiteDatabase sqlitedatabase) {
        // There are three outcomes: post when flagged, cancel when Status is non-zero, and do
        // nothing for an unflagged pending request.
        if (isNotification)
        {
            String message ="";
            // Example: a name, then " punched at " and the time, then ". Location: " plus the
            // address and ". Remark: " plus the remarks, each added only when it is not blank.
            message = getAssociateName() + " punched at " + DateTimeHelper.MMM_DD_YYYY_HH_MM_12_HOURS.format(getInOutDateTime());
            if(!StringUtil.isNullOrWhitespace(getAddress()))
            {
                message += ". Location: " + getAddress();
            }
            if(!StringUtil.isNullOrWhitespace(getRemarks()))
            {
                message += ". Remark: " + getRemarks();
            }
            // The SUB_GEOPUNCH_APPROVAL and get_id() pair must match the one in cancelNotification below, or a
            // handled request would leave its notification on screen.
            NotificationHelper.showApproveRejectNotification(context, get_id(), "GeoPunch Approval", NotificationHelper.SUB_GEOPUNCH_APPROVAL, "com.crystal.wallethr.action.FIELD_PUNCH_REQUEST", getAssociateName() + context.getString(R.string.requested_geopunch_approval), message, context.getString(R.string.geopunch_applied_by) + getAssociateName(), false);
        }
        else if (this.getStatus() != 0)
        {
            // Uses the same notification type and _id as the post above.
            NotificationHelper.cancelNotification(context, NotificationHelper.SUB_GEOPUNCH_APPROVAL, get_id());
        }
    }

    @Override
    public int getViewId() {
        // Returns 0.
        return 0;
    }

    @Override
    public int getItemTypeId() {
        return 28;
    }



}
