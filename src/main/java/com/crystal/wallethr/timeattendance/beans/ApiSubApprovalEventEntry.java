/*
 * Local SQLite entity, synced through the annotated web service, for a subordinate's attendance
 * request that awaits the user's approval; it is also drawn as a dashboard approval card. getBody
 * reads back the stored row with the same Id, fills the card layout and wires the approve and
 * reject buttons to ApprovalUtils, picking the target status from this card's status, acceptance
 * and forward flags. On save, onBeforeSave decides from settings and request state whether a
 * notification is due and keeps that in isNotification. onChanged later reads the flag and calls
 * showNotification, so the two must run in that order for a given save. Static helpers build a
 * default sync date window, and the eventDays JSON text is parsed lazily into a cached list.
 */
package com.crystal.wallethr.timeattendance.beans;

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
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.web.JsonParser;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.utils.ApprovalUtils;
import com.crystal.wallethr.timeattendance.web.AttendanceEventEntryWebService;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Attendance Approval Card Entity.
 */
@Table(name = "AttendanceApprovalEntry", version = 30, autoIncrementID = true, dataSet = WalletDatabase.class)
@Sync(webService = AttendanceEventEntryWebService.class, methodName = "SyncApprovalEntries", syncID = "ApiSubApprovalEventEntry", isSecure = true, syncEvery = 0L, syncHelper = FromToDateSyncHelper.class)
public class ApiSubApprovalEventEntry extends AbstractDashboardCard implements
        ISubEventEntry, IChangeListener<ApiSubApprovalEventEntry> {

    public static final String $TYPE = "ApiApprovalEventEntry";

    @FieldName("_id")
    @IsID
    @SerializedName("_id")
    private int _id;
    @FieldName("AppliedDate")
    @SerializedName("AppliedDate")
    private Date appliedDate;
    @FieldName("ApprovalRemarks")
    @SerializedName("ApprovalRemarks")
    private String approvalRemarks;
    @FieldName("CanForward")
    @SerializedName("CanForward")
    private boolean canForward;
    @FieldName("CanApprove")
    @SerializedName("CanApprove")
    private boolean canApprove;
    /**
     * JSON text of the per-day breakdown; it is stored as is and only turned into objects by
     * getEventsDays.
     */
    @FieldName("EventDays")
    @SerializedName("EventDays")
    private String eventDays;
    /**
     * Parsed cache of eventDays, not stored; null means not parsed yet, and once filled it is
     * reused until set_EventDay replaces it.
     */
    @NonDatabaseField
    private List<SubAttendanceEventDay> _EventDay;
    @FieldName("EventTypeId")
    @SerializedName("EventTypeId")
    private String eventTypeId;
    @FieldName("EventTypeName")
    @SerializedName("EventTypeName")
    @FieldVersion(version = 48)
    private String EventTypeName;
    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    private int AssociateId;
    @FieldName("AssociateName")
    @SerializedName("AssociateName")
    private String AssociateName;
    @FieldName("AssociateCode")
    @SerializedName("AssociateCode")
    private String AssociateCode;
    @FieldName("CategoryId")
    @SerializedName("CategoryId")
    @FieldVersion(version = 48)
    private String CategoryId;
    @FieldName("CategoryShortName")
    @SerializedName("CategoryShortName")
    @FieldVersion(version = 48)
    private String CategoryShortName;
    @FieldName("CategoryName")
    @SerializedName("CategoryName")
    @FieldVersion(version = 48)
    private String CategoryName;
    @FieldName("ShortName")
    @SerializedName("ShortName")
    @FieldVersion(version = 48)
    private String ShortName;
    @FieldName("FormId")
    @SerializedName("FormId")
    @FieldVersion(version = 48)
    private String FormId;
    /**
     * Combined with status, this separates a cancel request on an accepted entry from other
     * requests in the click handler, in onBeforeSave and in showNotification.
     */
    @FieldName("IsAccepted")
    @SerializedName("IsAccepted")
    private boolean isAccepted;
    @FieldName("IsCancelledOrRejected")
    @SerializedName("IsCancelledOrRejected")
    private boolean isCancelledOrRejected;
    /**
     * Chooses between time-based display (entryDate, fromDateTime, toDateTime) and day-based
     * display (fromDate, toDate, day types) in getBody and showNotification.
     */
    @FieldName("IsHourly")
    @SerializedName("IsHourly")
    private boolean isHourly;
    @FieldName("IsSpecial")
    @SerializedName("IsSpecial")
    private boolean isSpecial;
    @FieldName("Days")
    @SerializedName("Days")
    private Double days;
    @FieldName("EntryDate")
    @SerializedName("EntryDate")
    private Date entryDate;
    /**
     * Server-side id used as the sub-ID; getBody and onBeforeSave find the stored copy by matching
     * this column with "Id = ?".
     */
    @FieldName("Id")
    @SerializedName("Id")
    @IsSubID
    private String Id;
    @FieldName("FromDate")
    @SerializedName("FromDate")
    private Date fromDate;
    @FieldName("FromDateTime")
    @SerializedName("FromDateTime")
    private Date fromDateTime;
    /**
     * Day-type code, turned into a label through DayTypeEnum.getDayType when the card shows a
     * non-hourly request; toDayType works the same way.
     */
    @FieldName("FromDayType")
    @SerializedName("FromDayType")
    private int fromDayType;
    @FieldName("Minutes")
    @SerializedName("Minutes")
    private int minutes;
    @FieldName("Reason")
    @SerializedName("Reason")
    private String reason;
    @FieldName("Remarks")
    @SerializedName("Remarks")
    private String Remarks;
    @FieldName("ToDate")
    @SerializedName("ToDate")
    private Date toDate;
    @FieldName("ToDateTime")
    @SerializedName("ToDateTime")
    private Date toDateTime;
    @FieldName("ToDayType")
    @SerializedName("ToDayType")
    private int toDayType;
    /**
     * Request status code, always compared with EventRequestStatusEnum.getStatus() values; it
     * decides the card header, view type, button action and notification text.
     */
    @FieldName("Status")
    @SerializedName("Status")
    private int status;

    /**
     * Not stored; onBeforeSave clears and recomputes it at the start of every save, and onChanged
     * reads it to decide whether to notify.
     */
    @NonDatabaseField
    private boolean isNotification = false;

    /**
     * View types returned by getViewTypeId for delete requests, cancel requests and everything
     * else.
     */
    public static final int VIEW_TYPE_REQUEST_APPLY = 0;
    public static final int VIEW_TYPE_REQUEST_CANCEL = 1;
    public static final int VIEW_TYPE_REQUEST_DELETE = 2;

    /**
     * Start of the default window: today's calendar, after DateTimeHelper.getDatePart is applied
     * to it, moves back one month and is then snapped by getFromDate to the Monday on or before
     * the 1st of that month.
     */
    public static Date getDefaultFromDate() {
        Calendar calendar = Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);
        calendar.add(Calendar.MONTH, -1);
        return getFromDate(calendar);
    }

    /**
     * Mutates the passed calendar: it sets day 1, then steps back to that week's Monday, using
     * Calendar.SUNDAY = 1 and MONDAY = 2. A Sunday goes back 6 days; any other day d goes back d -
     * 2, so a Thursday 1st (5) moves back 3 days, a Saturday 1st (7) moves back 5, and a Monday
     * 1st stays. The time of day is kept as given.
     */
    public static Date getFromDate(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar.add(Calendar.DATE, -6);
        } else if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 2);
        }
        return calendar.getTime();
    }

    /**
     * Same Monday snap as getFromDate on the passed calendar, then 42 days (six weeks) forward.
     * For example, when the 1st is a Wednesday the result is the Monday two days before it plus 42
     * days.
     */
    public static Date getToDate(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar.add(Calendar.DATE, -6);
        } else if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 2);
        }
        calendar.add(Calendar.DATE, 42);
        return calendar.getTime();
    }

    /**
     * End of the default window uses the current month, while getDefaultFromDate uses the previous
     * one. Together the two defaults run from the Monday of last month's first week to six weeks
     * after the Monday of this month's first week.
     */
    public static Date getDefaultToDate() {
        Calendar calendar = Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);
        return getToDate(calendar);
    }

    /**
     * Prefers the event name of the event type that AttendanceEventService returns for
     * eventTypeId. It then falls back to the stored EventTypeName, and returns an empty string
     * when neither is available.
     */
    public String getEventName(Context context) {
        AttendanceEventService service = new AttendanceEventService(context);
        ApiAttendanceEventType eventType = service.getAttendanceEventType(getEventTypeId());
        if (eventType != null) {
            return eventType.getEventName();
        } else if (getEventTypeName() != null) {
            return getEventTypeName();
        }
        return "";
    }

    @Override
    public int get_Id() {
        return _id;
    }

    @Override
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    @Override
    public int getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(int associateId) {
        AssociateId = associateId;
    }

    @Override
    public String getAssociateName() {
        return AssociateName;
    }

    public void setAssociateName(String associateName) {
        AssociateName = associateName;
    }

    @Override
    public String getAssociateCode() {
        return AssociateCode;
    }

    public void setAssociateCode(String associateCode) {
        AssociateCode = associateCode;
    }

    @Override
    public Date getAppliedDate() {
        return appliedDate;
    }

    public void setAppliedDate(Date appliedDate) {
        this.appliedDate = appliedDate;
    }

    @Override
    public String getApprovalRemarks() {
        return approvalRemarks;
    }

    public void setApprovalRemarks(String approvalRemarks) {
        this.approvalRemarks = approvalRemarks;
    }

    @Override
    public boolean getCanApprove() {
        return canApprove;
    }

    public void setCanApprove(boolean canApprove) {
        this.canApprove = canApprove;
    }

    @Override
    public boolean getCanForward() {
        return canForward;
    }

    public void setCanForward(boolean canForward) {
        this.canForward = canForward;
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
    public String getEventDays() {
        return eventDays;
    }

    public void setEventDays(String eventDays) {
        this.eventDays = eventDays;
    }

    @Override
    public String getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    @Override
    public String getEventTypeName() {
        return EventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        EventTypeName = eventTypeName;
    }

    @Override
    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    @Override
    public String getCategoryShortName() {
        return CategoryShortName;
    }

    public void setCategoryShortName(String categoryShortName) {
        CategoryShortName = categoryShortName;
    }

    @Override
    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    @Override
    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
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
    public boolean getIsAccepted() {
        return isAccepted;
    }

    @Override
    public boolean getIsCancelledOrRejected() {
        return isCancelledOrRejected;
    }

    @Override
    public boolean getIsHourly() {
        return isHourly;
    }

    @Override
    public boolean getIsSpecial() {
        return isSpecial;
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
    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * Parses eventDays with JsonParser on the first call and caches the result; if the parse
     * throws, an empty list is cached instead. setEventDays does not clear the cache, so
     * set_EventDay(null) is needed before a changed eventDays is parsed again.
     */
    public List<SubAttendanceEventDay> getEventsDays() {
        if (_EventDay == null) {
            try {
                _EventDay = (List<SubAttendanceEventDay>) new JsonParser().getObject(eventDays);
            } catch (Exception ex) {
                _EventDay = new ArrayList<SubAttendanceEventDay>();
            }
        }
        return _EventDay;
    }

    public void set_id(int id) {
        this._id = id;
    }

    public void setAccepted(boolean isAccepted) {
        this.isAccepted = isAccepted;
    }

    public void setCancelledOrRejected(boolean isCancelledOrRejected) {
        this.isCancelledOrRejected = isCancelledOrRejected;
    }

    public void setHourly(boolean isHourly) {
        this.isHourly = isHourly;
    }

    public void setSpecial(boolean isSpecial) {
        this.isSpecial = isSpecial;
    }

    public void set_EventDay(List<SubAttendanceEventDay> _EventDay) {
        this._EventDay = _EventDay;
    }

    public String getFormId() {
        return FormId;
    }

    public void setFormId(String formId) {
        FormId = formId;
    }

    /**
     * Delete and cancel requests are labelled by status first; every other status falls through to
     * the event name.
     */
    @Override
    public String getHeader(Context context) {
        if (getStatus() == EventRequestStatusEnum.REQUESTED_DELETE.getStatus())
            return "Requested Delete";
        else if (getStatus() == EventRequestStatusEnum.REQUESTED_CANCEL.getStatus())
            return "Requested Cancel";

        return getEventName(context);
    }

    @Override
    public String getSubHeader() {
        return "NT";
    }

    /**
     * Builds the card body from this object's fields, while the button handlers act on a fresh
     * copy read back from the table by Id. That copy is null when no row matches or the read
     * fails, and ApprovalUtils then receives null.
     */
    @Override
    public View getBody(final Activity context, LayoutInflater inflater,
                        ViewGroup parent, final CardDismissal cardDismissal) {
        // With a non-null parent, LayoutInflater.inflate attaches the layout to parent and returns
        // parent itself, so the view lookups below search inside parent.
        View view = inflater.inflate(R.layout.sub_leave_approval_card, parent);
        TableHelper tableHelper = WalletDatabase.getHelper(context).getTableHelper(
                ApiSubApprovalEventEntry.class);
        ApiSubApprovalEventEntry entry = null;
        // The inner catch only logs read errors, and the outer finally closes the table helper
        // whether or not the read succeeded; db.close is skipped when getList throws.
        try {
            try {
                SQLiteDatabase db = tableHelper.getReadableDatabase();
                List<ApiSubApprovalEventEntry> list = tableHelper.getList("Id = ?",
                        new String[]{String.valueOf(getId())}, null, null);
                // Only the first matching row is used.
                if (list != null && list.size() > 0)
                    entry = list.get(0);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            tableHelper.close();
        }
        final ApiSubApprovalEventEntry finalEventEntry = entry;
        AttendanceEventService service = new AttendanceEventService(context);
        // Category name captured once for the handlers: it comes from the category
        // AttendanceEventService returns for eventTypeId, or else from this entry's own
        // CategoryName.
        ApiAttendanceEventType eventType = service.getCategory(getEventTypeId());
        final String categoryName;
        if (eventType != null) {
            categoryName = eventType.getCategoryName();
        } else {
            categoryName = getCategoryName();
        }
        ViewHolderMap mapHolder = ViewHolderMap.getViewHolder(view);
        // Shows the name with the associate code in italics, parsed as HTML.
        mapHolder.getTextView(R.id.textEmpName).setText(
                Html.fromHtml(getAssociateName() + " (<i>" + getAssociateCode() + "</i>)"));

        // Hourly requests show the entry date plus 12-hour start and end times and reveal the
        // entryDate view. Day requests show the event name, hide entryDate, and show each date
        // with its day-type label.
        if (getIsHourly()) {
            mapHolder.getTextView(R.id.textLeaveTypeDesc).setText(
                    DateTimeHelper.DATE_FORMAT.format(getEntryDate()));
            mapHolder.getTextView(R.id.textFromDateAndType).setText(
                    DateTimeHelper.HH_MM_12_HOURS.format(getFromDateTime()));
            mapHolder.getTextView(R.id.textToDateAndType).setText(
                    DateTimeHelper.HH_MM_12_HOURS.format(getToDateTime()));
            mapHolder.getTextView(R.id.entryDate).setVisibility(View.VISIBLE);
            mapHolder.getTextView(R.id.entryDate).setText(
                    DateTimeHelper.DATE_FORMAT.format(getEntryDate()));
        } else {
            if (getEventName(context) == null)
                mapHolder.getTextView(R.id.textLeaveTypeDesc).setText("");
            else
                mapHolder.getTextView(R.id.textLeaveTypeDesc).setText(
                        getEventName(context));
            mapHolder.getTextView(R.id.entryDate).setVisibility(View.GONE);

            DayTypeEnum dayTypeEnumFrom = DayTypeEnum.getDayType(getFromDayType());
            mapHolder.getTextView(R.id.textFromDateAndType).setText(
                    DateTimeHelper.DATE_FORMAT.format(getFromDate()) + " ("
                            + dayTypeEnumFrom.toString() + ")");
            DayTypeEnum dayTypeEnumTo = DayTypeEnum.getDayType(getToDayType());
            mapHolder.getTextView(R.id.textToDateAndType).setText(
                    DateTimeHelper.DATE_FORMAT.format(getToDate()) + " ("
                            + dayTypeEnumTo.toString() + ")");
        }
        // The reason line is hidden when the reason is null or empty.
        if (StringUtil.isNullOrEmpty(getReason())) {
            mapHolder.getTextView(R.id.textReason).setVisibility(View.GONE);
        } else {
            mapHolder.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
            mapHolder.getTextView(R.id.textReason).setText(getReason());
        }
        // Approve is visible in every case; canForward only swaps its icon to the forward
        // drawable, and the click handler reads the same flag.
        mapHolder.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);
        if (getCanForward()) {
            ((ImageView) mapHolder.getView(R.id.approvalIcon)).setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ic_forward));
        }
        mapHolder.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {

            // Status is chosen at click time from this card's own fields, not from
            // finalEventEntry. A delete request becomes DELETED and an accepted cancel request
            // becomes CANCELLED. Anything else, including a cancel request that was never
            // accepted, becomes FORWARDED when canForward is set and APPROVED otherwise. Each
            // result goes to its own ApprovalUtils method.
            @Override
            public void onClick(View v) {
                EventRequestStatusEnum status = null;
                if (ApiSubApprovalEventEntry.this.getStatus() == EventRequestStatusEnum.REQUESTED_DELETE.getStatus()) {
                    status = EventRequestStatusEnum.DELETED;
                    ApprovalUtils.onDeleteApprove(context, finalEventEntry, status,
                            categoryName, cardDismissal);
                } else if (getIsAccepted() && ApiSubApprovalEventEntry.this.getStatus() == EventRequestStatusEnum.REQUESTED_CANCEL.getStatus()) {
                    status = EventRequestStatusEnum.CANCELLED;
                    ApprovalUtils.onCancelApprove(context, finalEventEntry, status,
                            categoryName, cardDismissal);
                } else {
                    if (getCanForward()) {
                        status = EventRequestStatusEnum.FORWARDED;

                    } else {
                        status = EventRequestStatusEnum.APPROVED;
                    }
                    ApprovalUtils.onApprove(context, finalEventEntry, status,
                            categoryName, cardDismissal);
                }

            }
        });
        mapHolder.getView(R.id.buttonReject).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reject sends REJECTED whatever the current status.
                        EventRequestStatusEnum status = EventRequestStatusEnum.REJECTED;
                        ApprovalUtils.onReject(context, finalEventEntry, status,
                                categoryName, cardDismissal);
                    }
                });
        // Reminder and history icons are hidden on approval cards.
        mapHolder.getView(R.id.imgLeaveReminder).setVisibility(View.GONE);
        mapHolder.getView(R.id.imgLeaveHistory).setVisibility(View.GONE);
        return view;
    }

    @Override
    public View getFooter(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public int getItemTypeId() {
        return 26;
    }

    @Override
    public int getViewId() {
        return 0;
    }

    @Override
    public void onClick(Context context) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {

    }

    /**
     * Decides, before each save, whether onChanged should notify. The flag is cleared first so
     * that a true value from an earlier save on this object cannot carry over, and it stays false
     * when the user has no approval menu.
     */
    @Override
    public void onBeforeSave(Context context,
                             IDatabaseHelper<ApiSubApprovalEventEntry> dbHelper, SQLiteDatabase db) {
        isNotification = false;
        if (!SettingsFragment.isHasApprovalMenuId(context))
            return;
        ISubEventEntry existingItem = dbHelper.getItem(db, "Id = ?",
                new String[]{String.valueOf(getId())}, null);
        // Notifying needs the manager switch plus at least one of the leave, permission or on-duty
        // subordinate switches; which of the three is on is not matched against this entry's
        // category.
        boolean mgrNotification = SettingsFragment
                .isMgrNotificationEnabled(context);
        boolean subLeaveNotification = SettingsFragment
                .isSubordinateLeaveNotificationEnabled(context);
        boolean subPermissionNotification = SettingsFragment
                .isSubordinatePermissionNotificationEnabled(context);
        boolean subAODNotification = SettingsFragment
                .isSubordinateOndutyNotificationEnabled(context);
        boolean isEnable = mgrNotification == true
                && (subLeaveNotification
                || subPermissionNotification || subAODNotification);
        // The flag is set for an entry not yet accepted whose status is anything but CANCELLED, or
        // for an accepted entry whose status is REQUESTED_CANCEL. Example: not accepted with
        // PENDING sets it, while accepted with APPROVED does not.
        if (isEnable
                && ((!isAccepted && getStatus() != EventRequestStatusEnum.CANCELLED
                .getStatus()) || (isAccepted && getStatus() == EventRequestStatusEnum.REQUESTED_CANCEL
                .getStatus()))) {
            this.isNotification = true;

        }
    }

    /**
     * Shows a notification only when the preceding onBeforeSave set isNotification.
     */
    @Override
    public void onChanged(Context context,
                          IDatabaseHelper<ApiSubApprovalEventEntry> dbHelper, SQLiteDatabase db) {
        if (isNotification) {
            showNotification(context, db);
        }

    }

    /**
     * The event type is read through the passed db, the store's open transaction. The title
     * stays an empty string when the type is not stored or the read throws.
     */
    public void showNotification(Context context, SQLiteDatabase db) {
        // The title text is the event type's category name, not its event name.
        TableHelper tableHelper = WalletDatabase.getHelper(context)
                .getTableHelper(ApiAttendanceEventType.class);
        String eventTypeName = "";
        try {
            ApiAttendanceEventType eventType = (ApiAttendanceEventType) tableHelper.getItem(db,
                    "EventTypeId = ?",
                    new String[]{getEventTypeId()}, null);
            if (eventType != null)
                eventTypeName = eventType.getCategoryName();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            tableHelper.close();
        }
        String fromDate = null;
        String toDate = null;
        // Day requests format the two dates and hourly requests the two date-times; the same from
        // and to text goes into whichever notification below fires.
        if (!isHourly) {
            fromDate = DateTimeHelper.MMM_DD_YYYY.format(getFromDate());
            toDate = DateTimeHelper.MMM_DD_YYYY.format(getToDate());
        } else {
            fromDate = DateTimeHelper.DD_MM_YYYY_HH_MM_12_HOURS
                    .format(getFromDateTime());
            toDate = DateTimeHelper.DD_MM_YYYY_HH_MM_12_HOURS
                    .format(getToDateTime());
        }
        // With distinct status codes, at most one notification fires. A non-accepted
        // REQUESTED_DELETE gives the deletion text and a non-accepted PENDING gives the request
        // text. REQUESTED_CANCEL gives the cancellation text whether or not the entry is accepted.
        // Any other status, such as a non-accepted REJECTED entry that onBeforeSave still flagged,
        // shows nothing.
        if (!getIsAccepted() && getStatus() == EventRequestStatusEnum.REQUESTED_DELETE.getStatus())
            NotificationHelper.showNotification(context, get_Id(),
                    eventTypeName, "com.crystal.wallethr.action.EVENT_REQUEST",
                    getAssociateName() + " requested "
                            + eventTypeName + " deletion", "From " + fromDate
                            + " To " + toDate, eventTypeName + " "
                            + getAssociateName());
        if (!getIsAccepted() && getStatus() == EventRequestStatusEnum.PENDING.getStatus())
            NotificationHelper.showNotification(context, get_Id(),
                    eventTypeName, "com.crystal.wallethr.action.EVENT_REQUEST",
                    getAssociateName() + " requested " + eventTypeName,
                    "From " + fromDate + " To " + toDate, eventTypeName + " "
                            + getAssociateName());
        else if (getStatus() == EventRequestStatusEnum.REQUESTED_CANCEL.getStatus())
            NotificationHelper.showNotification(context, get_Id(),
                    eventTypeName, "com.crystal.wallethr.action.EVENT_REQUEST",
                    getAssociateName() + " requested " + eventTypeName
                            + " cancellation", "From " + fromDate + " To " + toDate,
                    eventTypeName + " " + getAssociateName());

    }

    /**
     * Same precedence as getHeader: a delete request maps to VIEW_TYPE_REQUEST_DELETE, a cancel
     * request to VIEW_TYPE_REQUEST_CANCEL, and every other status to VIEW_TYPE_REQUEST_APPLY.
     */
    public int getViewTypeId() {
        if (getStatus() == EventRequestStatusEnum.REQUESTED_DELETE.getStatus()) {
            return VIEW_TYPE_REQUEST_DELETE;
        } else if (getStatus() == EventRequestStatusEnum.REQUESTED_CANCEL.getStatus()) {
            return VIEW_TYPE_REQUEST_CANCEL;
        } else {
            return VIEW_TYPE_REQUEST_APPLY;
        }
    }

}
