/*
 * Models one excess-time request awaiting a manager's decision in two roles: a row of a local
 * table tied to a web service through the sync declaration, and a dashboard card showing the
 * request with approve and reject buttons. The request detail sits in the Blocks JSON string,
 * which getBlockData parses once and caches for both the card and the notification. The change
 * hooks work as a pair. onBeforeSave checks whether the row is already stored and sets a flag, and
 * onChanged then shows a notification only when that flag is set, so onBeforeSave has to run first
 * on the same instance.
 */
package com.crystal.wallethr.timeattendance.beans.excesstime;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.web.JsonParser;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.utils.ApprovalUtils;
import com.crystal.wallethr.timeattendance.web.AttendanceExcessTimeWebService;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * IChangeListener supplies the onBeforeSave and onChanged hooks below, which receive this table's
 * helper and an open database.
 */
@Table(name = "AttendanceExcessTimeApproval", version = 45, autoIncrementID = true, dataSet = WalletDatabase.class)
@Sync(syncID = "ApiExcessTimeApprovalSync", webService = AttendanceExcessTimeWebService.class, methodName = "SyncMyExcesstimeApprovalEntries", isSecure = true , syncHelper = SyncHelper.class, syncEvery = 0)
public class ApiExcessTimeApproval extends AbstractDashboardCard implements IExcessTime, IChangeListener<ApiExcessTimeApproval> {
    public static final String $TYPE = "ApiExcessTimeApprovalModel";
    public static final int VIEW_TYPE_EXCESSTIME_APPROVAL = 30;

    /**
     * Local key; the table is declared with autoIncrementID, and showNotification passes this
     * value to NotificationHelper.
     */
    @IsID
     private int _id;

    @Override
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @FieldName("ExcessTimeApprovalId")
    @SerializedName("ExcessTimeApprovalId")
    @IsSubID
    private String ExcessTimeApprovalId;

    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    private int AssociateId;

    @FieldName("RequestedMins")
    @SerializedName("RequestedMins")
    private int RequestedMins;

    @FieldName("EntryBy")
    @SerializedName("EntryBy")
    private int EntryBy;

    @FieldName("Status")
    @SerializedName("Status")
    private int Status;

    @FieldName("IsSelfEntry")
    @SerializedName("IsSelfEntry")
    private boolean IsSelfEntry;

    /**
     * Raw JSON of the request's blocks, stored as text; getBlockData turns it into ApiBlocks
     * objects on demand.
     */
    @FieldName("Blocks")
    @SerializedName("Blocks")
    private String Blocks;

    @FieldName("CanApprove")
    @SerializedName("CanApprove")
    private boolean CanApprove;

    @FieldName("CanForward")
    @SerializedName("CanForward")
    private boolean CanForward;

    @FieldName("Photo")
    @SerializedName("Photo")
    private String Photo;

    @FieldName("ApprovalLevelId")
    @SerializedName("ApprovalLevelId")
    private UUID ApprovalLevelId;

    @FieldName("WorkflowType")
    @SerializedName("WorkflowType")
    private int WorkflowType;

    @FieldName("StatusName")
    @SerializedName("StatusName")
    private String StatusName;

    @FieldName("Associate")
    @SerializedName("Associate")
    private String Associate;

    @FieldName("NO_OverTime")
    @SerializedName("NO_OverTime")
    private int NO_OverTime;

    @FieldName("IsRequestRemarksMandatory")
    @SerializedName("IsRequestRemarksMandatory")
    private boolean IsRequestRemarksMandatory;

    @FieldName("EntryType")
    @SerializedName("EntryType")
    private int EntryType;

    /**
     * Parsed form of Blocks, kept out of the table; filled once by getBlockData or getBlockData1
     * and then reused by both.
     */
    @NonDatabaseField
    private List<ApiBlocks> _BlockData;

    @FieldName("RejectRemarks")
    @SerializedName("RejectRemarks")
    private String RejectRemarks;

    @FieldName("AssociateCode")
    @SerializedName("AssociateCode")
    private String AssociateCode;

    @FieldName("AssociateName")
    @SerializedName("AssociateName")
    private String AssociateName;

    /**
     * Carries the result of onBeforeSave to onChanged; it is not stored, so it only means
     * something between those two calls on the same instance.
     */
    @NonDatabaseField
    private boolean isNotification = false;

    @Override
    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    @Override
    public String getExcessTimeApprovalId() {
        return ExcessTimeApprovalId;
    }

    public void setExcessTimeApprovalId(String excessTimeApprovalId) {
        ExcessTimeApprovalId = excessTimeApprovalId;
    }

    @Override
    public int getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(int associateId) {
        AssociateId = associateId;
    }

    @Override
    public int getRequestedMins() {
        return RequestedMins;
    }

    public void setRequestedMins(int requestedMins) {
        RequestedMins = requestedMins;
    }

    @Override
    public int getEntryBy() {
        return EntryBy;
    }

    public void setEntryBy(int entryBy) {
        EntryBy = entryBy;
    }

    @Override
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public boolean isSelfEntry() {
        return IsSelfEntry;
    }

    public void setSelfEntry(boolean selfEntry) {
        IsSelfEntry = selfEntry;
    }

    @Override
    public String getBlocks() {
        return Blocks;
    }

    public void setBlocks(String blocks) {
        Blocks = blocks;
    }

    @Override
    public boolean isCanApprove() {
        return CanApprove;
    }

    public void setCanApprove(boolean canApprove) {
        CanApprove = canApprove;
    }

    @Override
    public boolean isCanForward() {
        return CanForward;
    }

    public void setCanForward(boolean canForward) {
        CanForward = canForward;
    }

    @Override
    public UUID getApprovalLevelId() {
        return ApprovalLevelId;
    }

    public void setApprovalLevelId(UUID approvalLevelId) {
        ApprovalLevelId = approvalLevelId;
    }

    @Override
    public int getWorkflowType() {
        return WorkflowType;
    }

    public void setWorkflowType(int workflowType) {
        WorkflowType = workflowType;
    }

    @Override
    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    @Override
    public String getAssociate() {
        return Associate;
    }

    public void setAssociate(String associate) {
        Associate = associate;
    }

    @Override
    public int getNO_OverTime() {
        return NO_OverTime;
    }

    public void setNO_OverTime(int NO_OverTime) {
        this.NO_OverTime = NO_OverTime;
    }

    @Override
    public boolean isRequestRemarksMandatory() {
        return IsRequestRemarksMandatory;
    }

    public void setRequestRemarksMandatory(boolean isRequestRemarksMandatory) {
        this.IsRequestRemarksMandatory = isRequestRemarksMandatory;
    }

    @Override
    public int getEntryType() {
        return EntryType;
    }

    public void setEntryType(int entryType) {
        this.EntryType = entryType;
    }

    @Override
    public String getAssociateCode() {
        return AssociateCode;
    }

    public void setAssociateCode(String associateCode) {
        this.AssociateCode = associateCode;
    }

    @Override
    public String getAssociateName() {
        return AssociateName;
    }

    public void setAssociateName(String associateName) {
        this.AssociateName = associateName;
    }

    /**
     * The card title is fixed text and the sub-header below is always empty.
     */
    @Override
    public String getHeader(Context context) {
        return "Excess Time";
    }

    @Override
    public String getSubHeader() {
        return "";
    }

    @Override
    public View getBody(final Activity context, LayoutInflater inflater, final ViewGroup parent, final CardDismissal cardDismissal) {
        // With a non-null root, LayoutInflater attaches the layout to parent and returns parent
        // itself, so later findViewById calls on v search the whole parent.
        View v = inflater.inflate(R.layout.sub_excesstime_approval, parent);
        // Re-reads this request's stored row so the button handlers act on the persisted record
        // rather than on this instance; if the query throws, the message is logged and approval
        // stays null.
        ApiExcessTimeApproval approval = null;
        final TableHelper<ApiExcessTimeApproval> database = WalletDatabase.getHelper(context).getTableHelper(ApiExcessTimeApproval.class);
        try {
            SQLiteDatabase sqliteDatabase = database.getReadableDatabase();
            approval = database.getItem(sqliteDatabase, "ExcessTimeApprovalId = ?", new String[]{String.valueOf(getExcessTimeApprovalId())}, null);
            sqliteDatabase.close();
        } catch (Exception e) {
            Log.e("ExcessTimeException", e.getMessage());
        } finally {
            database.close();
        }
        // Java lets anonymous classes capture only effectively final locals, and approval is
        // reassigned above, hence this final copy for the click listeners.
        final ApiExcessTimeApproval excessTimeApproval = approval;
        List<ApiBlocks> list = getBlockData();
        ViewHolderMap holder = ViewHolderMap.getViewHolder(v);
        // A null, empty or whitespace-only name is shown as blank rather than as the raw value.
        if (StringUtil.isNullOrWhitespace(getAssociateName())) {
            holder.getTextView(R.id.textEmpName).setText("");
        } else {
            holder.getTextView(R.id.textEmpName).setText(getAssociateName());
        }

        // Each block contributes one row per excess-time entry to excessTimeLayout and one row per
        // conversion to conversionLayout, so rows from all blocks land in the same two containers
        // in block order.
        for (ApiBlocks blocks : list) {
            List<ApiExcessTime> excessTime = blocks.getExcessTime();
            for (ApiExcessTime excessTime1 : excessTime) {
                LinearLayout excessTimeLayout;
                excessTimeLayout = (LinearLayout) v.findViewById(R.id.excessTimeLayout);
                // Rows are inflated without a parent and attached by addView, one new view per
                // entry.
                View view =  context.getLayoutInflater().inflate (R.layout.excess_time_data, null);
                TextView date = (TextView) view.findViewById(R.id.entryDate);
                TextView dayType = (TextView) view.findViewById(R.id.dayType);
                // Row text is the formatted entry date, a dash, then the requested minutes as
                // formatted by DateTimeHelper; the day type goes in its own view.
                date.setText(DateTimeHelper.DATE_FORMAT.format(excessTime1.getEntryDate())+" - "+ DateTimeHelper.formatHoursAndMinutes(excessTime1.getExcessTimeRequestMins()));
                dayType.setText(excessTime1.getDayType());
                excessTimeLayout.addView(view);
            }
            List<ApiConversion> conversion = blocks.getConversion();
            for (ApiConversion conversion1 : conversion) {
                LinearLayout excessTimeLayout;

                excessTimeLayout = (LinearLayout) v.findViewById(R.id.conversionLayout);
                View view =  context.getLayoutInflater().inflate (R.layout.excess_time_conversion, null);
                TextView eventType = (TextView) view.findViewById(R.id.eventType);
                // The label is the event name looked up from the event type id when one is set,
                // otherwise Overtime when the overtime id is non-empty, otherwise blank.
                String type = "";
                if (conversion1.getEventTypeId() != null) {
                    type = new AttendanceEventService(context).getAttendanceEventType(conversion1.getEventTypeId().toString()).getEventName();
                } else if (!StringUtil.isNullOrEmpty(conversion1.getOverTimeId())) {
                    type = "Overtime";
                }
                // Hours are shown only for an hourly conversion with non-zero used minutes;
                // otherwise non-zero used days are shown. For example, an hourly conversion with 0
                // used minutes and 1.5 used days reads label - 1.5Day(s), and with neither value
                // only the label remains.
                if (conversion1.isHourly() && conversion1.getUsedMins() != 0) {
                    eventType.setText(type + " - " + DateTimeHelper.formatHoursAndMinutes(conversion1.getUsedMins()) + "Hour(s)");
                } else if (conversion1.getUsedDays().doubleValue() != 0.0) {
                    eventType.setText(type + " - " + conversion1.getUsedDays() + "Day(s)");
                } else {
                    eventType.setText(type);
                }

                excessTimeLayout.addView(view);

            }
        }

        // The entry-by line appears only when Associate holds text; otherwise it is removed from
        // the layout with GONE.
        if (StringUtil.isNullOrEmpty(getAssociate())) {
            holder.getTextView(R.id.textEntryBy).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.textEntryBy).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.textEntryBy).setText("Entry By: " + getAssociate());
        }

        // The reason line is always hidden on this card.
        holder.getTextView(R.id.textReason).setVisibility(View.GONE);

        holder.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);
        // When the request can be forwarded, the approve button shows the forward icon, and its
        // click below sends FORWARDED instead of APPROVED.
        if (isCanForward()) {
            ImageView approvalIcon = (ImageView) holder.getView(R.id.approvalIcon);
            Drawable icon = context.getResources().getDrawable(R.drawable.ic_forward);
            approvalIcon.setImageDrawable(icon);
        }

        // Both handlers pass the re-read row, the ExcessTime label and cardDismissal to
        // ApprovalUtils; reject always sends REJECTED, whatever CanForward says.
        holder.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanForward()) {
                    ApprovalUtils.onApprove(context, excessTimeApproval, EventRequestStatusEnum.FORWARDED, "ExcessTime", cardDismissal);
                } else {
                    ApprovalUtils.onApprove(context, excessTimeApproval, EventRequestStatusEnum.APPROVED, "ExcessTime", cardDismissal);
                }
            }
        });

        holder.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApprovalUtils.onReject(context, excessTimeApproval, EventRequestStatusEnum.REJECTED, "ExcessTime", cardDismissal);
            }
        });
        return v;
    }

    @Override
    public View getFooter(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public int getItemTypeId() {
        return 31;
    }

    /**
     * Tapping the card, mailWish and dismissal have no behaviour of their own here.
     */
    @Override
    public void onClick(Context context) {

    }

    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiExcessTimeApproval> provider, SQLiteDatabase database) {

        // Resets first so a flag left over from an earlier save on this instance cannot trigger a
        // notification.
        isNotification = false;
        // When SettingsFragment reports no approval menu, no lookup is made and the flag stays
        // false.
        if (!SettingsFragment.isHasApprovalMenuId(context))
            return;

        // Notify only for approvals not yet stored locally
        IExcessTime model = provider.getItem(database, "ExcessTimeApprovalId = ?", new String[]{String.valueOf(getExcessTimeApprovalId())}, null);
        boolean notificationEnabled = SettingsFragment.isMgrNotificationEnabled(context);
        // The flag is set only for a row not yet in the table while manager notifications are
        // enabled; an update to a row already stored, or notifications turned off, leaves it
        // false.
        if (model == null && notificationEnabled) {
            isNotification = true;
        }
    }

    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiExcessTimeApproval> provider, SQLiteDatabase database) {
        // Shows the notification only when onBeforeSave flagged this save, passing on the same
        // open database.
        if (isNotification) {
            showNotification(context, database);
        }
    }

    public void showNotification(Context context, SQLiteDatabase database) {
        String categoryName = "";
        // The category comes only from the first conversion of the first block. It is OverTime
        // when that conversion has an overtime id, otherwise the category of its event type.
        // Without a block that has a conversion, no notification is shown.
        List<ApiBlocks> blockData = getBlockData();
        if (blockData == null || blockData.isEmpty() || blockData.get(0).getConversion() == null
                || blockData.get(0).getConversion().isEmpty())
            return;
        ApiBlocks blocks = blockData.get(0);
        ApiConversion typeOfTime = blocks.getConversion().get(0);
        if (typeOfTime.getOverTimeId() != null) {
            categoryName = "OverTime";
        } else {
            // Without an overtime id, the category comes from the event type row whose EventTypeId
            // equals the conversion's type id, read through the AttendanceEventService helper
            // against the database handed to this method.
            TableHelper<ApiAttendanceEventType> database1 = new AttendanceEventService(context).getApiAttendanceEventDatabase();
            ApiAttendanceEventType model = database1.getItem(database, "EventTypeId = ?", new String[]{typeOfTime.getTypeId()}, null);
            categoryName = model.getCategoryName();

        }

        // A notification is posted only when the associate name is non-null; the title is fixed
        // and the text is the associate name followed by requested Excess Time.
        if (getAssociateName() != null)
            NotificationHelper.showNotification(context, get_id(), categoryName, "com.crystal.wallethr.action.EXCESS_TIME",
                    "ExcessTime Request", getAssociateName() + " requested Excess Time", categoryName + getAssociateName());

    }

    /**
     * Parses Blocks on the first call and caches the list in _BlockData; any exception, such as
     * one from malformed JSON, caches an empty list instead. Later calls return the cached list
     * even after setBlocks, so the string must be set before the first read.
     */
    public List<ApiBlocks> getBlockData() {
        if (_BlockData == null) {
            try {
                _BlockData = (List<ApiBlocks>) new JsonParser().getObject(Blocks);
            } catch (Exception e) {
                _BlockData = new ArrayList<>();
            }
        }
        return _BlockData;
    }

    // Same as getBlockData, but strips all double quotes from the raw JSON first
    public List<ApiBlocks> getBlockData1() {
        // Shares _BlockData with getBlockData, so whichever runs first decides the list both
        // return.
        if (_BlockData == null) {
            try {
                // A null Blocks makes replaceAll throw, which the catch turns into an empty list.
                String data = Blocks.replaceAll("\"", "");
                _BlockData = (List<ApiBlocks>) new JsonParser().getObject(data);
            } catch (Exception e) {
                _BlockData = new ArrayList<>();
            }
        }
        return _BlockData;
    }

    public String getRejectRemarks() {
        return RejectRemarks;
    }

    public void setRejectRemarks(String rejectRemarks) {
        RejectRemarks = rejectRemarks;
    }

    /**
     * This model supplies no request data and reports view id 0.
     */
    @Override
    public String getRequestDataModel() {
        return null;
    }

    @Override
    public int getViewId() {
        return 0;
    }
}
