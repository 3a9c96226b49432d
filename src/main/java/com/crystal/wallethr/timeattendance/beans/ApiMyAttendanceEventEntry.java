/*
 * Represents one of the user's own attendance event requests: a row stored in WalletDatabase
 * through the field annotations, filled by the annotated sync from AttendanceEventEntryWebService,
 * and drawn as a dashboard card. Saving uses a two-step hook: onBeforeSave decides from the
 * notification settings and the status whether to notify, and onChanged, run afterwards on the
 * same object, posts the notification through showNotification. getBody builds the card, re-reads
 * the stored copy of the entry by its Id so cancel and delete act on it, and shows cancel, delete
 * or event-change buttons by status and event-type permissions. Static helpers compute
 * Monday-aligned from and to dates.
 */
package com.crystal.wallethr.timeattendance.beans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;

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
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.ui.fragments.my.EventChangeActivity;
import com.crystal.wallethr.timeattendance.utils.ApprovalUtils;
import com.crystal.wallethr.timeattendance.web.AttendanceEventEntryWebService;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@Table(name = "AttendanceMyEventEntry", autoIncrementID = true, dataSet = WalletDatabase.class, version = 30)
@Module (moduleId = "ff1c1a44-2cf6-4335-9c76-4c9fea003a8e", defaultSync = false)
@Sync(syncID = "ApiMyAttendanceEventEntry", methodName = "SyncMyEventEntries", syncHelper = FromToDateSyncHelper.class, isSecure = true, webService = AttendanceEventEntryWebService.class, syncEvery = 0L)
public class ApiMyAttendanceEventEntry extends AbstractDashboardCard implements IEventEntry, Serializable, IChangeListener<ApiMyAttendanceEventEntry> {

    public static final String $TYPE = "ApiEventEntryModel";

    // Local auto-incremented row key; showNotification also passes it to NotificationHelper as the
    // notification id.
    @FieldName("_id")
    @IsID
    @SerializedName("_id")
    private int _id;
    // Server identifier. getBody looks the stored row up by it and parses it with UUID.fromString,
    // so it must be a UUID string or building the card throws IllegalArgumentException.
    @FieldName("Id")
    @IsSubID
    @SerializedName("Id")
    private String Id;
    @FieldName("AppliedDate")
    @SerializedName("AppliedDate")
    private Date   appliedDate;
    @FieldName("ApproveRemarks")
    @SerializedName("ApproveRemarks")
    private String approveRemarks;
    @FieldName("CancelRemarks")
    @SerializedName("CancelRemarks")
    private String cancelRemarks;
    @FieldName("EntryDate")
    @SerializedName("EntryDate")
    private Date   entryDate;
    @FieldName("Days")
    @SerializedName("Days")
    private Double days;
    @FieldName("EventTypeId")
    @SerializedName("EventTypeId")
    private String eventTypeId;
    @FieldName("FromDate")
    @SerializedName("FromDate")
    private Date   fromDate;
    @FieldName("FromDateTime")
    @SerializedName("FromDateTime")
    private Date   fromDateTime;
    @FieldName("FromDayType")
    @SerializedName("FromDayType")
    private int    fromDayType;
    @FieldName("HideNotification")
    @SerializedName("HideNotification")
    private Boolean hideNotification;
    // Chooses between the date-based fields (FromDate, ToDate, the day types, Days) and the
    // time-based ones (EntryDate, FromDateTime, ToDateTime) when the card and the notification are
    // built.
    @FieldName("IsEventHourly")
    @SerializedName("IsEventHourly")
    private boolean isEventHourly;
    @FieldName("Minutes")
    @SerializedName("Minutes")
    private int    minutes;
    // Numeric code compared against EventRequestStatusEnum values to pick buttons and notification
    // wording, while StatusName is the display text that drives colours and the event-change
    // button.
    @FieldName("Status")
    @SerializedName("Status")
    private int    status;
    @FieldName("ToDate")
    @SerializedName("ToDate")
    private Date   toDate;
    @FieldName("ToDateTime")
    @SerializedName("ToDateTime")
    private Date   toDateTime;
    @FieldName("ToDayType")
    @SerializedName("ToDayType")
    private int    toDayType;
    // Not stored: onBeforeSave sets it and onChanged reads it, so the decision only carries over
    // when both run on the same instance.
    @NonDatabaseField
    boolean isNotification = false;
    @FieldName("IsAccepted")
    @SerializedName("IsAccepted")
    private boolean isAccepted;
    @FieldName("StatusName")
    @SerializedName("StatusName")
    private String StatusName;
    @FieldName("IsCancelledOrRejected")
    @SerializedName("IsCancelledOrRejected")
    private boolean isCancelledOrRejected;
    @FieldName("Reason")
    @SerializedName("Reason")
    private String reason;
    @FieldName("EventTypeName")
    @SerializedName("EventTypeName")
    private String EventTypeName;
    @FieldName("AllowEventChange")
    @SerializedName("AllowEventChange")
    private boolean AllowEventChange;
    @FieldName("IsAuthorized")
    @SerializedName("IsAuthorized")
    private boolean IsAuthorized;
    @FieldName("EntryMode")
    @SerializedName("EntryMode")
    private String EntryMode;

    private FragmentManager fragmentManager;

    public String getEventTypeName() {
        return EventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        EventTypeName = eventTypeName;
    }

    // Takes today's calendar, steps back one month, and returns the Monday on or before the first
    // of that month. For example, if last month began on a Wednesday, the result is the Monday two
    // days before that first.
    public static Date getDefaultFromDate()
    {
        Calendar calendar = Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);
        calendar.add(Calendar.MONTH,-1);
        return getFromDate(calendar);
    }

    // Moves the given calendar, which is changed in place, to the first of its month and then back
    // to the Monday on or before it. Calendar numbers Sunday 1 through Saturday 7, so a Wednesday
    // first (4) moves by -4 + 2 = -2 days. A Sunday first is handled separately and goes back 6
    // days, because the formula would give +1 and move forward.
    public static Date getFromDate(Calendar calendar)
    {
        calendar.set(Calendar.DATE, 1);    //Move to First date
        if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
        {
            calendar.add(Calendar.DATE, -6);
        }
        else if(calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
        {
            calendar.add(Calendar.DATE, ((-1 * calendar.get(Calendar.DAY_OF_WEEK)) + 2));    //Move back to Monday
        }
        return calendar.getTime();
    }

    // Applies the same Monday alignment as getFromDate, then adds 42 days (six whole weeks); the
    // calendar passed in is changed. Example: a month whose first is a Saturday aligns back -7 + 2
    // = -5 days to a Monday, and the result is the Monday six weeks after that.
    public static Date getToDate(Calendar calendar)
    {
        calendar.set(Calendar.DATE, 1);    //Move to First date
        if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
        {
            calendar.add(Calendar.DATE, -6);
        }
        else if(calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
        {
            calendar.add(Calendar.DATE, ((-1 * calendar.get(Calendar.DAY_OF_WEEK)) + 2));    //Move back to Monday
        }
        calendar.add(Calendar.DATE, 42);
        return calendar.getTime();
    }

    // Applies getToDate to the current month. Together with getDefaultFromDate the default range
    // runs from the Monday before last month's first to six weeks past the Monday before this
    // month's first.
    public static Date getDefaultToDate()
    {
        Calendar calendar = Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);

        return getToDate(calendar);
    }

    public boolean getAllowEventChange() {
        return AllowEventChange;
    }

    public void setAllowEventChange(boolean allowEventChange) {
    }

    public boolean getIsAuthorized() {
        return IsAuthorized;
    }

    public void setIsAuthorized(boolean isAuthorized) {
    }

    @Override
    public int get_Id() {
        return _id;
    }

    @Override
    public String getId() {
        return Id;
    }

    @Override
    public Date getAppliedDate() {
        return appliedDate;
    }

    public void setAppliedDate(Date appliedDate) {
        this.appliedDate = appliedDate;
    }

    @Override
    public String getApproveRemarks() {
        return approveRemarks;
    }

    public void setApproveRemarks(String approveRemarks) {
        this.approveRemarks = approveRemarks;
    }

    @Override
    public String getCancelRemarks() {
        return cancelRemarks;
    }

    public void setCancelRemarks(String cancelRemarks) {
        this.cancelRemarks = cancelRemarks;
    }

    @Override
    public Double getDays() {
        return days;
    }

    public void setDays(Double days) {
        this.days = days;
    }

    @Override
    public Date getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(Date entryDate) {
        this.entryDate = entryDate;
    }

    @Override
    public String getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    @Override
    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    @Override
    public Date getFromDateTime() {
        return fromDateTime;
    }

    public void setFromDateTime(Date fromDateTime) {
        this.fromDateTime = fromDateTime;
    }

    @Override
    public int getFromDayType() {
        return fromDayType;
    }

    public void setFromDayType(int fromDayType) {
        this.fromDayType = fromDayType;
    }

    @Override
    public Boolean getHideNotification() {
        return hideNotification;
    }

    public void setHideNotification(Boolean hideNotification) {
        this.hideNotification = hideNotification;
    }

    @Override
    public boolean getIsEventHourly() {
        return isEventHourly;
    }

    public void setIsEventHourly(boolean isEventHourly) {
        this.isEventHourly = isEventHourly;
    }

    @Override
    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    @Override
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    @Override
    public Date getToDateTime() {
        return toDateTime;
    }

    public void setToDateTime(Date toDateTime) {
        this.toDateTime = toDateTime;
    }

    @Override
    public int getToDayType() {
        return toDayType;
    }

    public void setToDayType(int toDayType) {
        this.toDayType = toDayType;
    }

    @Override
    public boolean getIsAccepted() {
        return isAccepted;
    }

    @Override
    public boolean getIsCancelledOrRejected(){
        return isCancelledOrRejected;
    }

    @Override
    public String getEntryMode() {
        return EntryMode;
    }

    @Override
    public String getStatusName() {
        return StatusName;
    }

    @Override
    public String getHeader(Context context) {
        // The header is the category name of the entry's event type as found by
        // AttendanceEventService, or null when no category matches.
        ApiAttendanceEventType category = new AttendanceEventService(context).getCategory(getEventTypeId());
        return category != null ? category.getCategoryName() : null;
    }

    @Override
    public String getSubHeader() {

        String title = null;
        // Status names are matched ignoring case, and any name other than Approved, Pending,
        // Forwarded or Cancelled takes the last branch. Html.fromHtml(...).toString() keeps only
        // the text, so each branch returns the status name itself.
        if (getStatusName().equalsIgnoreCase("Approved"))
        {
            title = Html.fromHtml("<font color=\"#00FF00\"><b>" + getStatusName() + "</b></font>").toString();
        }
        else if (getStatusName().equalsIgnoreCase("Pending") || getStatusName().equalsIgnoreCase("Forwarded"))
        {
            title = getStatusName();
        }
        else if (getStatusName().equalsIgnoreCase("Cancelled"))
        {
            title = Html.fromHtml("<font color=\"#FFFF9900\"><b>" + getStatusName() + "</b></font>").toString();
        }
        else
        {
            title = Html.fromHtml("<font color=\"#FF0000\"><b>" + getStatusName() + "</b></font>").toString();
        }
        if(title == null)
        {
            title = "";
        }
        return title;
    }

    // Builds the card body for this entry. The cancel and delete handlers act on the stored copy
    // read from the table, while the event-change handler starts EventChangeActivity with this
    // entry's identifiers and dates.
    @Override
    public View getBody(final Activity context, LayoutInflater inflater, ViewGroup parent, final CardDismissal cardDismissal)
    {
        View         view;
        final String         categoryName;
        TextView              leaveDaysView, leaveTypeView, fromDateView, toDateView, dateAndTypeView, reasonView, rejectReasonView;
        FrameLayout           deleteButton, cancelButton,eventButton;
        AppCompatTextView     headerView, subHeaderView;
        AppCompatImageButton  mailButton;
        TableHelper<ApiMyAttendanceEventEntry>  attendanceEventTableHelper;
        SQLiteDatabase        database = null;
        ApiAttendanceEventType attendanceEventType;
        AttendanceEventService service  = new AttendanceEventService(context);

        // inflate with a non-null root attaches the layout to parent and returns parent, so view
        // and the findViewById lookups below search the whole parent.
        view = inflater.inflate(R.layout.my_request_card, parent);

        leaveTypeView   = (TextView)   view.findViewById(R.id.leave_type);
        leaveDaysView   = (TextView)   view.findViewById(R.id.leave_days);

        fromDateView    = (TextView) view.findViewById(R.id.textFromDateAndType);
        toDateView      = (TextView) view.findViewById(R.id.textToDateAndType);
        dateAndTypeView = (TextView) view.findViewById(R.id.DateAndType);
        reasonView      = (TextView) view.findViewById(R.id.textReason);
        rejectReasonView = (TextView) view.findViewById(R.id.textRejectReason);
        deleteButton    = (FrameLayout) view.findViewById(R.id.buttonDelete);
        cancelButton    = (FrameLayout) view.findViewById(R.id.buttonCancel);
        eventButton     = (FrameLayout) view.findViewById(R.id.buttonEvent);

        headerView      = (AppCompatTextView) view.findViewById(R.id.tvHeader);
        subHeaderView   = (AppCompatTextView) view.findViewById(R.id.tvSubheader);
        mailButton      = (AppCompatImageButton) view.findViewById(R.id.mailBtn);


        // Null when the event type is not found locally; each use below checks for that, and the
        // event-type id later falls back to the entry's own.
        attendanceEventType       = service.getAttendanceEventType(getEventTypeId());

        attendanceEventTableHelper  = WalletDatabase.getHelper(context).getTableHelper(ApiMyAttendanceEventEntry.class);
        ApiMyAttendanceEventEntry eventEntry = null;

        try
        {
            database = attendanceEventTableHelper.getReadableDatabase();
            // Reads the stored copy of this entry by server Id and keeps the first match. If
            // nothing matches or the read throws, eventEntry stays null and is still handed to the
            // cancel and delete handlers.
            List<ApiMyAttendanceEventEntry> list = attendanceEventTableHelper.getList("Id = ?", new String[]{String.valueOf(getId())}, null, null);
            if(list != null && list.size() > 0)
            {
                eventEntry = list.get(0);
            }
            database.close();
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closing the helper in finally releases it whether or not the read threw.
            attendanceEventTableHelper.close();
        }

        // The status pill colour follows the same case-insensitive branches as getSubHeader: green
        // for Approved, blue for Pending or Forwarded, amber for Cancelled, red for anything else.
        if (getStatusName().equalsIgnoreCase("Approved"))
        {
            setTextViewDrawableColor(headerView, getStatusName(), Color.parseColor("#2E9641"));
        }
        else if (getStatusName().equalsIgnoreCase("Pending") || getStatusName().equalsIgnoreCase("Forwarded"))
        {
            setTextViewDrawableColor(headerView, getStatusName(), Color.parseColor("#3164D7"));
        }
        else if (getStatusName().equalsIgnoreCase("Cancelled"))
        {
            setTextViewDrawableColor(headerView, getStatusName(), Color.parseColor("#EEAA10"));
        }
        else
        {
            setTextViewDrawableColor(headerView, getStatusName(), Color.parseColor("#FF0000"));
        }

        categoryName = attendanceEventType != null ? attendanceEventType.getCategoryName() : null;

        // Hourly entries show the entry date in the leave-type slot and the event name in the days
        // slot, with times in 12-hour form. Day-based entries show the event name, the day count,
        // and each date with its day type.
        if (getIsEventHourly()) {
            if (getEntryDate() != null) {
                leaveTypeView.setText(DateTimeHelper.DATE_FORMAT.format(getEntryDate()));
            }
            if(attendanceEventType != null) {
                leaveDaysView.setText(attendanceEventType.getEventName());
            }
            if (getFromDateTime() != null && getToDateTime() != null)
            {
                dateAndTypeView.setText(DateTimeHelper.HH_MM_12_HOURS.format(getFromDateTime()) + "-" + DateTimeHelper.HH_MM_12_HOURS.format(getToDateTime()));
            }
            if (getFromDateTime() != null) {
                // Date day type is not required;
                fromDateView.setText(DateTimeHelper.HH_MM_12_HOURS.format(getFromDateTime()).toUpperCase());
            }
            if (getToDateTime() != null) {
                // Date day type is not required;
                toDateView.setText(DateTimeHelper.HH_MM_12_HOURS.format(getToDateTime()).toUpperCase());
            }
        } else {

            if (attendanceEventType != null) {
                leaveTypeView.setText(attendanceEventType.getEventName());
            }
            // getDays() is a Double, so a value of 1.5 prints as "1.5 Day(s)".
            leaveDaysView.setText(getDays() + " Day(s)");
            if (getFromDate() != null && getToDate() != null) {
                // DayTypeEnum.getDayType maps each stored integer to an enum value, and its
                // toString is shown in parentheses after the date.
                DayTypeEnum fromDayType = DayTypeEnum.getDayType(getFromDayType());
                DayTypeEnum toDayType = DayTypeEnum.getDayType(getToDayType());

                dateAndTypeView.setText(DateTimeHelper.DATE_FORMAT.format(getFromDate()) + " (" + fromDayType.toString() + ")-" + DateTimeHelper.DATE_FORMAT.format(getToDate()) + " (" + toDayType.toString() + ")");
            }
            if (getFromDate() != null) {
                DayTypeEnum dayType = DayTypeEnum.getDayType(getFromDayType());
                fromDateView.setText(DateTimeHelper.DATE_FORMAT.format(getFromDate()) + " (" + dayType.toString() + ")");
            }
            if (getToDate() != null) {
                DayTypeEnum dayType = DayTypeEnum.getDayType(getToDayType());
                toDateView.setText(DateTimeHelper.DATE_FORMAT.format(getToDate()) + " (" + dayType.toString() + ")");
            }
        }

        if (!StringUtil.isNullOrEmpty(getReason())) {
            reasonView.setVisibility(View.VISIBLE);
            reasonView.setText(context.getResources().getString(R.string.reason_label) + ": " + getReason());
        }
        // The remark row is made visible whenever approval remarks exist. Its text is set only for
        // a rejected status (approval remarks) or a cancelled status (cancel remarks).
        if (!StringUtil.isNullOrEmpty(getApproveRemarks())) {
            rejectReasonView.setVisibility(View.VISIBLE);
            if (getStatus() == EventRequestStatusEnum.REJECTED.getStatus()) {
                rejectReasonView.setText(context.getResources().getString(R.string.rejected_reason_label) + ": " + getApproveRemarks());
            } else if (getStatus() == EventRequestStatusEnum.CANCELLED.getStatus()) {
                rejectReasonView.setText(context.getResources().getString(R.string.cancelled_reason_label) + ": " + getCancelRemarks());
            }
        }

        // Cancel needs the event type's permission and a pending or approved status. Delete,
        // below, needs its permission and a pending status only, so an approved entry can be
        // cancelled but not deleted.
        if (attendanceEventType != null && attendanceEventType.getAllowCancel() && (getStatus() == EventRequestStatusEnum.PENDING.getStatus() || getStatus() == EventRequestStatusEnum.APPROVED.getStatus())) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (attendanceEventType != null && attendanceEventType.getAllowDelete() && getStatus() == EventRequestStatusEnum.PENDING.getStatus()) {
            deleteButton.setVisibility(View.VISIBLE);
        }

        // Event change is offered only when the status name is Approved and the AllowEventChange
        // value read from the server is true.
        if (getAllowEventChange() && getStatusName().equalsIgnoreCase("Approved")) {
            eventButton.setVisibility(View.VISIBLE);
        }

        // These values are computed while the card is built, so a non-UUID id throws here before
        // any listener is attached. The event-type id comes from the local event type when one was
        // found, otherwise from the entry.
        final UUID FromEventTypeId     = UUID.fromString(attendanceEventType != null ? attendanceEventType.getEventTypeId() : getEventTypeId());
        final UUID FromEventEntryId     = UUID.fromString(getId());
        final String FromEventName       = getEventTypeName();
        final boolean FromIsAuthorized     = getIsAuthorized();

        final ApiMyAttendanceEventEntry finalEventEntry = eventEntry;
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at click time. An approved entry becomes a cancellation
                // request (REQUESTED_CANCEL), and any other status is sent as CANCELLED.
                if (getStatus() == EventRequestStatusEnum.APPROVED.getStatus()) {
                    ApprovalUtils.onCancel(context, finalEventEntry, EventRequestStatusEnum.REQUESTED_CANCEL, categoryName, cardDismissal);
                } else {
                    ApprovalUtils.onCancel(context, finalEventEntry, EventRequestStatusEnum.CANCELLED, categoryName, cardDismissal);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Deletion is always sent as REQUESTED_DELETE for the stored entry, with the same
                // category name and dismissal callback the cancel path uses.
                ApprovalUtils.onDelete(context, finalEventEntry, EventRequestStatusEnum.REQUESTED_DELETE, categoryName, cardDismissal);
            }
        });

        eventButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // UUIDs and dates travel as Serializable extras. The from and to dates are
                    // read when the button is clicked, while the other values were captured when
                    // the card was built.
                    Intent intentEventChange = new Intent(context, EventChangeActivity.class);
                    intentEventChange.putExtra("FromEventTypeId",FromEventTypeId);
                    intentEventChange.putExtra("FromEventEntryId",FromEventEntryId);
                    intentEventChange.putExtra("FromEventName",FromEventName);
                    intentEventChange.putExtra("FromIsAuthorized",FromIsAuthorized);
                    intentEventChange.putExtra("EventFromDate",ApiMyAttendanceEventEntry.this.getFromDate());
                    intentEventChange.putExtra("EventToDate",ApiMyAttendanceEventEntry.this.getToDate());
                    v.getContext().startActivity(intentEventChange);
                }
            }
        );

        return view;
    }

    @Override
    public View getFooter(Context context, ViewGroup footerContainer)
    {
        return null;
    }

    @Override
    public void onClick(Context context) {

    }

    @Override
    public void mailWish(final Context context, CardDismissal cardDismissal)
    {
    }

    @Override
    public void onDismiss()
    {
    }

    @Override
    public String getApprovalRemarks() {
        return null;
    }

    @Override
    public int getAssociateId() {
        return 0;
    }

    @Override
    public String getAssociateName() {
        return null;
    }

    @Override
    public int getViewId() {
        return 0;
    }

    @Override
    public int getItemTypeId() {
        return 25;
    }

    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiMyAttendanceEventEntry> helper, SQLiteDatabase database) {
        // Runs before the row is written. The flag is cleared first so an earlier save's decision
        // never carries into this one.
        isNotification = false;
        boolean showOfflineNotification = SettingsFragment.isShowEmployeeNotificationEnabled(context);
        boolean isOfflineOnLeaveEnabled = SettingsFragment.isEmployeeLeaveNotificationEnabled(context);
        boolean isOfflinePermissionEnabled = SettingsFragment.isEmployeePermissionNotificationEnabled(context);
        boolean isOfflineOndutyEnabled = SettingsFragment.isEmployeeOndutyNotificationEnabled(context);

        // The flag is set when the main employee-notification setting is on, at least one of the
        // leave, permission or on-duty settings is on, and the status is not pending. Any one
        // category setting is enough, because the entry's own category is not compared with it.
        if(showOfflineNotification && (isOfflineOnLeaveEnabled || isOfflinePermissionEnabled || isOfflineOndutyEnabled) && getStatus() != EventRequestStatusEnum.PENDING.getStatus()){
            isNotification = true;
        }

    }

    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiMyAttendanceEventEntry> helper, SQLiteDatabase database) {

        // Depends on onBeforeSave having run on this instance first; otherwise isNotification
        // keeps its default false and nothing is shown.
        if (isNotification){
            showNotification(context, database);
        }

    }

    // The category name comes from the event-type row matching getEventTypeId(), read through the
    // database argument: onChanged runs inside the store's open transaction. Without that row no
    // notification is shown.
    public void showNotification(Context context, SQLiteDatabase database){
        TableHelper<ApiAttendanceEventType> attendanceEventTypeTableHelper = null;
        AttendanceEventService service  = new AttendanceEventService(context);
        attendanceEventTypeTableHelper = service.getApiAttendanceEventDatabase();
        ApiAttendanceEventType eventType = attendanceEventTypeTableHelper.getItem(database, "EventTypeId = ?", new String[]{getEventTypeId()}, null);
        if (eventType == null)
            return;
        String categoryName = eventType.getCategoryName();
        DayTypeEnum fromDayType = DayTypeEnum.getDayType(getFromDayType());
        DayTypeEnum toDayType   = DayTypeEnum.getDayType(getToDayType());
        String fromDatePrintable = null;
        String toDatePrintable = null;
        // Day-based entries format dates only, and hourly entries format date and time from the
        // DateTime fields.
        if(!isEventHourly)
        {
            fromDatePrintable = DateTimeHelper.MMM_DD_YYYY.format(getFromDate());
            toDatePrintable = DateTimeHelper.MMM_DD_YYYY.format(getToDate());
        }
        else
        {
            fromDatePrintable = DateTimeHelper.DD_MM_YYYY_HH_MM_12_HOURS.format(getFromDateTime());
            toDatePrintable = DateTimeHelper.DD_MM_YYYY_HH_MM_12_HOURS.format(getToDateTime());
        }
        // Status 0 gets the "requested" wording. Any other status names its StatusName, and
        // day-based entries also append each date's day type.
        if (getStatus() == 0)
        {
            NotificationHelper.showNotification(context, get_Id(), categoryName, "com.crystal.wallethr.action.EVENT_APPROVED", "You have requested " + categoryName, categoryName + " requested from " + fromDatePrintable + " to " + toDatePrintable, "You have applied for " + categoryName);
        }
        else if(!isEventHourly)
        {
            NotificationHelper.showNotification(context, get_Id(), categoryName, "com.crystal.wallethr.action.EVENT_APPROVED", categoryName + " " + getStatusName(), categoryName + " request from " + fromDatePrintable + "(" + fromDayType + ") to " + toDatePrintable + "(" + toDayType + ") is " + getStatusName(), "Your " + categoryName + " is " + getStatusName());
        }
        else
        {
            NotificationHelper.showNotification(context, get_Id(), categoryName, "com.crystal.wallethr.action.EVENT_APPROVED", categoryName + " " + getStatusName(), categoryName + " request from " + fromDatePrintable + " to " + toDatePrintable + " is " + getStatusName(), "Your " + categoryName + " is " + getStatusName());
        }
    }

    // Sets the text, then tints a mutated wrapper of the view's background so the colour does not
    // spread to other views that share the same drawable state.
    private void setTextViewDrawableColor(TextView textView, String text, int color) {
        textView.setText(text);
        DrawableCompat.setTint(DrawableCompat.wrap(textView.getBackground()).mutate(), color);
    }
}
