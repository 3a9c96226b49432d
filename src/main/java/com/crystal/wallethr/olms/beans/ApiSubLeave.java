/*
 * Holds one subordinate's leave request. It is read from the server's JSON, stored as a database
 * row, and drawn as a dashboard card where a manager can approve or reject it. During sync,
 * onBeforeSave decides whether a newly arrived pending request should raise a notification, and
 * onChanged then shows it, with the isNotification field carrying that decision between the two
 * calls. Status, day type and splits are kept as raw strings and turned into enums or lists on
 * first use, then cached in fields that are not stored. getBody reloads the stored row by
 * LeaveDetailsId and passes it to RequestHelper when a card button is tapped.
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
import com.crystal.wallethr.core.web.JsonParser;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.RequestHelper;
import com.crystal.wallethr.olms.services.LeaveTypeService;
import com.crystal.wallethr.olms.web.OLMSApiLeaveRequestWebService;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@com.crystal.wallethr.core.sync.annotation.Module(moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D", defaultSync = false)
@Sync(syncID = ApiSubLeave.$TYPE, webService = OLMSApiLeaveRequestWebService.class, syncHelper = FromDateSyncHelper.class, methodName = "SyncSubordinateLeaves", syncEvery = 0, isSecure = true)
@Table(name = ApiSubLeave.$TYPE, dataSet = WalletDatabase.class, autoIncrementID = false,
        version = 1)
public class ApiSubLeave extends AbstractDashboardCard implements ILeaveRequest, IChangeListener<ApiSubLeave> {

    public static final String $TYPE = "ApiSubLeave";

    /**
     * Public and empty, so an instance can be created without arguments and then filled field by
     * field.
     */
    public ApiSubLeave() {

    }

    /**
     * These are the two values getViewTypeId can return. Cancel is chosen only when
     * RequestedCancel is exactly TRUE.
     */
    public static final int VIEW_TYPE_REQUEST_LEAVE_APPLY = 0;
    public static final int VIEW_TYPE_REQUEST_LEAVE_CANCEL = 1;

    @FieldName("IsManager")
    @SerializedName("IsManager")
    private Boolean IsManager;

    public Boolean getIsManager() {
        return IsManager;
    }

    @FieldName("EmployeeId")
    @SerializedName("EmployeeId")
    private Integer EmployeeId;

    public Integer getEmployeeId() {
        return EmployeeId;
    }

    @FieldName("EmployeeCode")
    @SerializedName("EmployeeCode")
    private String EmployeeCode;

    public String getEmployeeCode() {
        return EmployeeCode;
    }

    @FieldName("EmployeeName")
    @SerializedName("EmployeeName")
    private String EmployeeName;

    public String getEmployeeName() {
        return EmployeeName;
    }

    /**
     * Besides being the table key, Id is what onBeforeSave looks up to tell a new request from a
     * known one, and it is passed as the notification id.
     */
    @IsID
    @FieldName("Id")
    @SerializedName("Id")
    private Integer Id;

    public Integer getId() {
        return Id;
    }


    /**
     * getBody reloads the stored copy of this request by this value, not by Id.
     */
    @FieldName("LeaveEntryId")
    @SerializedName("LeaveEntryId")
    private Integer LeaveEntryId;

    public Integer getLeaveEntryId() {
        return LeaveEntryId;
    }

    @FieldName("LeaveDetailsId")
    @SerializedName("LeaveDetailsId")
    private Integer LeaveDetailsId;

    public Integer getLeaveDetailsId() {
        return LeaveDetailsId;
    }

    /**
     * getBody uses this to look up the ApiLeaveType shown on the card.
     */
    @FieldName("LeaveDefinitionId")
    @SerializedName("LeaveDefinitionId")
    private Integer LeaveDefinitionId;

    public Integer getLeaveDefinitionId() {
        return LeaveDefinitionId;
    }

    @FieldName("FromDate")
    @SerializedName("FromDate")
    private Date FromDate;

    public Date getFromDate() {
        return FromDate;
    }

    @FieldName("ToDate")
    @SerializedName("ToDate")
    private Date ToDate;

    public Date getToDate() {
        return ToDate;
    }

    /**
     * Together with ToDayType, this raw text is read by getLeaveDayType.
     */
    @FieldName("FromDayType")
    @SerializedName("FromDayType")
    private String FromDayType;

    public String getFromDayType() {
        return FromDayType;
    }

    @FieldName("ToDayType")
    @SerializedName("ToDayType")
    private String ToDayType;

    public String getToDayType() {
        return ToDayType;
    }

    @FieldName("LeaveDays")
    @SerializedName("LeaveDays")
    private Double LeaveDays;

    public Double getLeaveDays() {
        return LeaveDays;
    }

    public void setIsDismissed(Boolean isDismissed) {
        IsDismissed = isDismissed;
    }

    @FieldVersion(version = 9)
    @FieldName("IsDismissed")
    private Boolean IsDismissed;

    @FieldVersion(version = 6)
    @FieldName("IsLastManager")
    @SerializedName("IsLastManager")
    private Boolean IsLastManager;

    /**
     * A null flag counts as last manager. Such a request is then approved outright instead of
     * forwarded, and its notification is not marked as a forward.
     */
    public Boolean isLastManager() {
        return IsLastManager == null ? true : IsLastManager;
    }


    public Boolean getIsDismissed() {
        return IsDismissed == null ? false : IsDismissed;
    }


    @FieldName("Status")
    @SerializedName("Status")
    private String Status;

    @Override
    public String getStatus() {
        return Status;
    }

    @FieldName("RejectReason")
    @SerializedName("RejectReason")
    private String RejectReason;

    @Override
    public String getRejectReason() {
        return RejectReason;
    }

    @FieldName("Type")
    @SerializedName("Type")
    private String Type;

    public String getType() {
        return Type;
    }

    @FieldName("RequestedCancel")
    @SerializedName("RequestedCancel")
    private Boolean RequestedCancel;

    public Boolean getRequestedCancel() {
        return RequestedCancel;
    }

    @FieldName("Cancelled")
    @SerializedName("Cancelled")
    private Boolean Cancelled;

    public Boolean getCancelled() {
        return Cancelled;
    }

    @FieldName("LTA")
    @SerializedName("LTA")
    private String LTA;

    public String getLTA() {
        return LTA;
    }


    @FieldVersion(version = 4)
    @FieldName("Reason")
    @SerializedName("Reason")
    private String Reason;

    @Override
    public String getReason() {
        return Reason;
    }

    /**
     * Filled from Status on the first getLeaveStatus call and kept in memory only.
     */
    @NonDatabaseField
    private RequestStatusEnum leaveStatus;

    @NonDatabaseField
    private LeaveDayTypeEnum leaveDayType;

    @FieldName("CompOffGroupId")
    @SerializedName("CompOffGroupId")
    private Integer CompOffGroupId;

    @Override
    public String getCompOffGroupId() {
        // Converts the numeric id to text for the interface, so 42 becomes "42". Null stays null
        // rather than becoming "null".
        return CompOffGroupId == null ? null : Integer.toString(CompOffGroupId);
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

    public void setReason(String reason) {
        Reason = reason;
    }

    public RequestStatusEnum getLeaveStatus() {
        // The enum is computed once. If Status is changed through setStatus after that, this
        // method still returns the earlier result.
        if (leaveStatus == null)
            leaveStatus = RequestStatusEnum.getLeaveStatus(Status);
        return leaveStatus;
    }

    public LeaveDayTypeEnum getLeaveDayType() {
        if (this.leaveDayType == null) {
            // If only one of the two day types is set, that one is used. If both are set, or
            // neither is, FromDayType is used, so ToDayType counts only when FromDayType is null.
            // The result is cached like leaveStatus.
            if (FromDayType != null && ToDayType == null)
                this.leaveDayType = LeaveDayTypeEnum.getLeaveDayType(FromDayType);
            else if (ToDayType != null && FromDayType == null)
                this.leaveDayType = LeaveDayTypeEnum.getLeaveDayType(ToDayType);
            else
                this.leaveDayType = LeaveDayTypeEnum.getLeaveDayType(FromDayType);
        }

        return this.leaveDayType;
    }

    // Moves to the first day of the month, then back to the Monday on or before it
    public static Date getFromDate(Calendar calendar) {
        // Changes the caller's Calendar in place. It uses Calendar's numbering, where Sunday is 1
        // and Monday is 2.
        calendar.set(Calendar.DATE, 1);
        // Sunday goes back six days to reach the previous Monday. Monday falls through the empty
        // branch and stays unchanged.
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
            calendar.add(Calendar.DAY_OF_MONTH, -6);
        } else if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {

        } else {
            // Other days step back (day of week − 2) days. For example, Thursday is 5, so it moves
            // back 3 days to Monday.
            calendar.add(Calendar.DAY_OF_MONTH, -calendar.get(Calendar.DAY_OF_WEEK) + 2);
        }

        return calendar.getTime();
    }

    /**
     * Goes back two months from the current month, then uses getFromDate to reach the Monday on or
     * before the first of that month. Any day in the current month gives the same result.
     */
    public static Date getDefaultFromDate() {
        Calendar cal = Calendar.getInstance();
        DateTimeHelper.getDatePart(cal);
        cal.add(Calendar.MONTH, -2);
        return getFromDate(cal);
    }

    @FieldName("Splits")
    @SerializedName("Splits")
    private String Splits;

    @NonDatabaseField
    private ApiLeaveType leaveType = null;

    public void setLeaveType(ApiLeaveType leaveType) {
        this.leaveType = leaveType;
    }

    public ApiLeaveType getLeaveType() {
        return leaveType;
    }

    @NonDatabaseField
    private List<ApiLeaveSplit> _Splits;

    /**
     * Splits holds JSON text, which is parsed once and cached. If parsing throws IOException, the
     * cache becomes an empty list, so later calls neither retry nor return null.
     */
    public List<ApiLeaveSplit> getSplits() {
        if (_Splits == null) {
            JsonParser parser = new JsonParser();
            try {
                _Splits = (List<ApiLeaveSplit>) parser.getObject(Splits);
            } catch (IOException e) {
                _Splits = new ArrayList<ApiLeaveSplit>();
            }
        }

        return _Splits;
    }

    /**
     * Set by onBeforeSave and read by onChanged, so the same instance must go through both calls,
     * in that order, for a notification to appear.
     */
    @NonDatabaseField
    boolean isNotification = false;

    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiSubLeave> helper, SQLiteDatabase db) {
        if (isNotification)
            showNotification(context);
    }

    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiSubLeave> helper, SQLiteDatabase db) {
        // Until the first sync has finished, this returns before clearing the flag, so the initial
        // download of existing requests raises no notifications.
        if (!ManualSync.firstSyncDone(context))
            return;
        isNotification = false;
        // Users without the approval menu get no notifications. The flag has already been cleared
        // above.
        if (!SettingsFragment.isHasApprovalMenuId(context))
            return;
        boolean isMgrnotification = SettingsFragment.isMgrNotificationEnabled(context);
        boolean isApprovalNotification = SettingsFragment.isSubordinateLeaveNotificationEnabled(context);
        // A notification needs both settings turned on. getItem runs before the save, so a null
        // result means no row with this Id exists yet. Only requests that are new and still
        // pending qualify.
        if (isMgrnotification && isApprovalNotification)
            if (helper.getItem(db, getId()) == null && getLeaveStatus() == RequestStatusEnum.PENDING)
                isNotification = true;
    }

    /**
     * Uses Id as the notification id. The body text joins the leave label, the from date, the "to"
     * string and the to date, all in MMM_DD_YYYY format. The last argument is true when the
     * request would be forwarded rather than approved.
     */
    public void showNotification(Context context) {
        NotificationHelper.showApproveRejectNotification(context, getId(),
                context.getString(R.string.leave), NotificationHelper.LEAVE_REQUEST, "com.crystal.wallethr.action.SUB_LEAVE_APPROVED",
                getEmployeeName() + context.getString(R.string.requested_leave),
                context.getString(R.string.leave) +
                        DateTimeHelper.MMM_DD_YYYY.format(getFromDate())
                        + context.getString(R.string.to)
                        + DateTimeHelper.MMM_DD_YYYY.format(getToDate()), context.getString(R.string.Leave_applied_by)
                        + getEmployeeName(), !isLastManager()
        );
    }

    public int getViewTypeId() {
        // Boolean.TRUE.equals treats a null RequestedCancel as a leave application.
        if(Boolean.TRUE.equals(getRequestedCancel())) {
            return VIEW_TYPE_REQUEST_LEAVE_CANCEL;
        } else
            return VIEW_TYPE_REQUEST_LEAVE_APPLY;
    }

    /**
     * Returns fixed text whatever the context is.
     */
    @Override
    public String getHeader(Context context) {
        return "Leave Request";
    }

    @Override
    public String getSubHeader() {
        return "NT";
    }

    @Override
    public void onClick(Context context) {

    }

    public void mailWish(Context context, CardDismissal cardDismissal) {

    }

    /**
     * Always returns null here. The value stored with setLeaveType is separate, and getBody looks
     * up its own leave type by LeaveDefinitionId.
     */
    @Override
    public ApiLeaveType getLeaveType(Context context) {
        return null;
    }

    @Override
    public View getBody(final Activity context, LayoutInflater inflater, ViewGroup root, final CardDismissal cardDismissal) {
        // Because root is not null, inflate attaches the layout to root and returns root. All view
        // lookups below therefore search inside root.
        View view = inflater.inflate(R.layout.sub_leave_approval_card, root);

        LeaveTypeService leaveTypeService = new LeaveTypeService(context);
        // The lookup may return null, and that case is handled when the description is set.
        final ApiLeaveType leaveType = leaveTypeService.getLeaveType(null, getLeaveDefinitionId());

        TableHelper tableHelper = WalletDatabase.getHelper(context).getTableHelper(ApiSubLeave.class);

        ApiSubLeave apiLeaveS = null;

        // Reads the stored row that shares this LeaveDetailsId and keeps the first match. If no
        // row matches or an exception is thrown, apiLeaveS stays null, and the buttons pass null
        // to RequestHelper. tableHelper is closed on every path, but db.close runs only when no
        // exception occurs.
        try {
            SQLiteDatabase db = tableHelper.getReadableDatabase();
            List<ApiSubLeave> lstLeaves = tableHelper.getList("LeaveDetailsId = ?",
                    new String[]{String.valueOf(getLeaveDetailsId())}, null, null);
            if (lstLeaves != null && lstLeaves.size() > 0)
                apiLeaveS = lstLeaves.get(0);

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            tableHelper.close();
        }

        // A final copy is needed so the anonymous click listeners below can capture the value.
        final ApiSubLeave finalApiSubLeave1 = apiLeaveS;

        final String type = context.getResources().getString(R.string.leave);

        ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(view);
        // Text is built as name then code in brackets, for example "Name (E01)", and is passed
        // through Html.fromHtml.
        viewHolder.getTextView(R.id.textEmpName).setText(Html.fromHtml(
                getEmployeeName() + " (" + getEmployeeCode() + ")"));
        if (leaveType == null) {
            viewHolder.getTextView(R.id.textLeaveTypeDesc).setText("");
        } else {
            viewHolder.getTextView(R.id.textLeaveTypeDesc).setText(
                    leaveType.getDescription());
        }

        // Both the from line and the to line show the same getLeaveDayType value, because only one
        // day type is derived per request.
        viewHolder.getTextView(R.id.textFromDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(getFromDate()) + " ("
                + getLeaveDayType() + ")");

        viewHolder.getTextView(R.id.textToDateAndType).setText(DateTimeHelper.DATE_FORMAT.format(getToDate()) + " ("
                + getLeaveDayType() + ")");

        // The reason line is hidden when the reason is null or empty, and shown with its text
        // otherwise.
        if (StringUtil.isNullOrEmpty(getReason())) {
            viewHolder.getTextView(R.id.textReason).setVisibility(View.GONE);
        } else {
            viewHolder.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
            viewHolder.getTextView(R.id.textReason).setText(getReason());
        }

        viewHolder.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);

        // When this manager is not the last approver, the approve button shows a forward icon
        // instead, to match the FORWARDED status sent on click.
        if (!isLastManager()) {
            ((ImageView) viewHolder.getView(R.id.approvalIcon)).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_forward));
        }

        viewHolder.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLastManager is checked when the button is tapped, not when the card is built.
                // A request with no IsLastManager flag is sent as APPROVED.
                if (!isLastManager()) {
                    RequestHelper.onApprove(context, finalApiSubLeave1, RequestStatusEnum.FORWARDED, type, cardDismissal);
                } else {
                    RequestHelper.onApprove(context, finalApiSubLeave1, RequestStatusEnum.APPROVED, type, cardDismissal);
                }
            }
        });

        viewHolder.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject always sends REJECTED, whatever the manager's place in the chain.
                RequestHelper.onReject(context, finalApiSubLeave1, RequestStatusEnum.REJECTED, type, cardDismissal);
            }
        });

        // The reminder and history icons are hidden on this card.
        viewHolder.getView(R.id.imgLeaveReminder).setVisibility(View.GONE);
        viewHolder.getView(R.id.imgLeaveHistory).setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDismiss() {

    }


    @Override
    public View getFooter(Context context, ViewGroup root) {
        return null;
    }

    @Override
    public int getItemTypeId() {
        return 17;
    }

    @Override
    public int getViewId() {
        return 0;
    }

}
