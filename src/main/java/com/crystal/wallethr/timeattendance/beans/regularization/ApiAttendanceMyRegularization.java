/*
 * Models one attendance regularization entry. Gson fills its fields from the server's JSON, the
 * table annotations map the same fields to local columns, and the class draws itself as a
 * dashboard card. The static date helpers build Monday-aligned week windows around the start of a
 * month. getBody fills a card layout from the fields and looks up event type and validation group
 * names through the attendance services. On save, onBeforeSave compares the incoming status with
 * the stored row of the same Id and sets a transient flag. onChanged reads that flag afterwards to
 * post a notification, so the two must run in that order on one instance.
 */
package com.crystal.wallethr.timeattendance.beans.regularization;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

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
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.ApiValidationGrouping;
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.web.AttendanceRegularizationWebService;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

@Table(autoIncrementID = true, dataSet = WalletDatabase.class, name = "AttendanceMyRegularization", version = 45)
@Sync(isSecure = true, methodName = "SyncMyRegularizationEntries", syncEvery = 0L, syncHelper = FromToDateSyncHelper.class, syncID = "ApiMyRegularizationSync", webService = AttendanceRegularizationWebService.class)
public class ApiAttendanceMyRegularization extends AbstractDashboardCard
        implements IRegularization, IChangeListener<ApiAttendanceMyRegularization> {
    /**
     * Type name constant kept with the JSON model; nothing in this class reads it.
     */
    public static final String $TYPE = "ApiMyRegularizationEntryModel";
    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    private int AssociateId;
    @FieldName("EntryDate")
    @SerializedName("EntryDate")
    private Date EntryDate;
    @FieldName("Associate")
    @SerializedName("Associate")
    private String Associate;
    @FieldName("RegularizationName")
    @SerializedName("RegularizationName")
    private String RegularizationName;
    /**
     * Nullable minute count; getBody adds an hours part only when it is non-null and non-zero.
     */
    @FieldName("Mins")
    @SerializedName("Mins")
    private Integer Mins;
    @FieldName("ShiftName")
    @SerializedName("ShiftName")
    private String ShiftName;
    @FieldName("ValidationGroupName")
    @SerializedName("ValidationGroupName")
    private String ValidationGroupName;
    @FieldName("Remarks")
    @SerializedName("Remarks")
    private String Remarks;
    @FieldName("EventTypeId")
    @SerializedName("EventTypeId")
    private String EventTypeId;
    @FieldName("EntryBy")
    @SerializedName("EntryBy")
    private String EntryBy;
    /**
     * Server key of the entry. onBeforeSave finds the stored copy by matching this against the Id
     * column, unlike _id, the local auto-increment row key.
     */
    @FieldName("Id")
    @SerializedName("Id")
    @IsSubID
    private String Id;
    @FieldName("Error")
    @SerializedName("Error")
    private String Error;
    @FieldName("EventTypeName")
    @SerializedName("EventTypeName")
    private String EventTypeName;
    @FieldName("ValidationGroupId")
    @SerializedName("ValidationGroupId")
    private String ValidationGroupId;
    @FieldName("StatusName")
    @SerializedName("StatusName")
    private String StatusName;
    /**
     * Numeric status that onBeforeSave compares with EventRequestStatusEnum values, while
     * StatusName is the text used for display and for choosing colors.
     */
    @FieldName("Status")
    @SerializedName("Status")
    private int Status;
    @FieldName("DayTypeName")
    @SerializedName("DayTypeName")
    private String DayTypeName;
    @FieldName("ApprovalLevelId")
    @SerializedName("ApprovalLevelId")
    private String ApprovalLevelId;
    @FieldName("AppliedDate")
    @SerializedName("AppliedDate")
    private Date AppliedDate;
    @FieldName("RegularizationMethod")
    @SerializedName("RegularizationMethod")
    private String RegularizationMethod;
    @FieldName("Photo")
    @SerializedName("Photo")
    private String Photo;
    @FieldName("Days")
    @SerializedName("Days")
    private Double Days;
    @IsID
    private int _id;
    /**
     * Set in onBeforeSave and read in onChanged; it is excluded from the table, so it exists only
     * on this instance between those two callbacks.
     */
    @NonDatabaseField
    private boolean isNotification;
    /**
     * Steps back one month from the current date, then snaps to the Monday on or before the 1st of
     * that month. The calendar goes through DateTimeHelper.getDatePart before the shift.
     */
    public static Date getDefaultFromDate() {
        final Calendar calendar = Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);
        calendar.add(Calendar.MONTH, -1);
        return getFromDate(calendar);
    }

    /**
     * Moves the given calendar, mutated in place, to the 1st of its month and then back to the
     * Monday of that week. Calendar numbers days with SUNDAY=1 and MONDAY=2, so a Sunday needs -6
     * days and any other day needs -(dayOfWeek-2). A 1st on a Thursday (5) moves back 3 days, and
     * a 1st on a Monday stays put.
     */
    public static Date getFromDate(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar.add(Calendar.DATE, -6);
        } else if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY);
        }
        return calendar.getTime();
    }

    /**
     * Makes the same Monday snap as getFromDate, then adds 42 days (six weeks), so the result is
     * the Monday six weeks after the week holding the 1st; the calendar is mutated.
     */
    public static Date getToDate(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar.add(Calendar.DATE, -6);
        } else if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + Calendar.MONDAY);
        }
        calendar.add(Calendar.DATE, 6 * 7);
        return calendar.getTime();
    }

    /**
     * Uses the current month. Together with getDefaultFromDate, the default span runs from the
     * Monday on or before last month's 1st to six weeks past the Monday on or before this month's
     * 1st.
     */
    public static Date getDefaultToDate() {
        Calendar c = Calendar.getInstance();
        DateTimeHelper.getDatePart(c);
        return getToDate(c);
    }

    @Override
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public String getRegularizationMethod() {
        return RegularizationMethod;
    }

    public void setRegularizationMethod(String regularizationMethod) {
        RegularizationMethod = regularizationMethod;
    }
    @Override
    public String getRegularizationName() {
        return RegularizationName;
    }

    public void setRegularizationName(String regularizationName) {
        RegularizationName = regularizationName;
    }

    @Override
    public String getEventTypeId() {
        return EventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        EventTypeId = eventTypeId;
    }

    @Override
    public String getShiftName() {
        return ShiftName;
    }

    public void setShiftName(String shiftName) {
        ShiftName = shiftName;
    }

    @Override
    public Double getDays() {
        return Days;
    }

    public void setDays(Double days) {
        Days = days;
    }

    @Override
    public String getValidationGroupId() {
        return ValidationGroupId;
    }

    public void setValidationGroupId(String validationGroupId) {
        ValidationGroupId = validationGroupId;
    }

    @Override
    public String getValidationGroupName() {
        return ValidationGroupName;
    }

    public void setValidationGroupName(String validationGroupName) {
        ValidationGroupName = validationGroupName;
    }

    @Override
    public String getAssociate() {
        return Associate;
    }

    public void setAssociate(String associate) {
        Associate = associate;
    }

    @Override
    public String getEventTypeName() {
        return EventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        EventTypeName = eventTypeName;
    }

    @Override
    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }

    @Override
    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    @Override
    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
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
    public Date getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(Date entryDate) {
        EntryDate = entryDate;
    }

    @Override
    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    @Override
    public String getApprovalLevelId() {
        return ApprovalLevelId;
    }

    public void setApprovalLevelId(String approvalLevelId) {
        ApprovalLevelId = approvalLevelId;
    }

    @Override
    public String getEntryBy() {
        return EntryBy;
    }

    public void setEntryBy(String entryBy) {
        EntryBy = entryBy;
    }

    @Override
    public Date getAppliedDate() {
        return AppliedDate;
    }

    public void setAppliedDate(Date appliedDate) {
        AppliedDate = appliedDate;
    }

    @Override
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Forwarding, approving and rejecting are reported as unavailable for this card, and the
     * click, dismiss and mail handlers below do nothing.
     */
    @Override
    public boolean isCanForward() {
        return false;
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

    @Override
    public String getHeader(Context context) {
        return "Regularization";
    }

    /**
     * Branches on StatusName: Approved matches in any case, Pending or Forwarded return the name
     * unchanged, Cancelled must match exactly, and every other value takes the red branch.
     * StatusName must be non-null, since the first check calls equalsIgnoreCase on it.
     */
    @Override
    public String getSubHeader() {
        String subHeader;
        if (getStatusName().equalsIgnoreCase("Approved")) {
            subHeader = Html.fromHtml("<font color=\"#00FF00\"><b>" + getStatusName() + "</b></font>").toString();

        } else if (getStatusName().equalsIgnoreCase("Pending") || getStatusName().equalsIgnoreCase("Forwarded")) {
            subHeader = getStatusName();
        } else if (getStatusName().equals("Cancelled")) {
            subHeader = Html.fromHtml("<font color=\"#FFFF9900\"><b>" + getStatusName() + "</b></font>").toString();

        } else {
            subHeader = Html.fromHtml("<font color=\"#FF0000\"><b>" + getStatusName() + "</b></font>").toString();
        }
        // Callers receive an empty string rather than null.
        return subHeader == null ? "" : subHeader;
    }

    @Override
    public View getBody(Activity activity, LayoutInflater layoutInflater, ViewGroup view, CardDismissal cardDismissal) {
        // inflate with a non-null root attaches the layout to that root and returns it, so view
        // stays the parent group and the lookups below search under it.
        view = (ViewGroup) layoutInflater.inflate(R.layout.my_regularization_entry, view);
        ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(view);
        AppCompatTextView textViewStatus = view.findViewById(R.id.tvHeader);
        AppCompatTextView remark = view.findViewById(R.id.tvSubheader);
        AppCompatImageButton mailButton = view.findViewById(R.id.mailBtn);
        // The fixed title is set first; setTextViewDrawableColor then replaces it with the status
        // text and tints its background.
        textViewStatus.setText("Regularization");
        // Uses the same status buckets as getSubHeader, except that Cancelled matches in any case
        // here.
        if (getStatusName().equalsIgnoreCase("Approved")) {
            setTextViewDrawableColor(textViewStatus, getStatusName(), Color.parseColor("#2E9641"));
        } else if (getStatusName().equalsIgnoreCase("Pending") || getStatusName().equalsIgnoreCase("Forwarded")) {
            setTextViewDrawableColor(textViewStatus, getStatusName(), Color.parseColor("#3164D7"));
        } else if (getStatusName().equalsIgnoreCase("Cancelled")) {
            setTextViewDrawableColor(textViewStatus, getStatusName(), Color.parseColor("#EEAA10"));

        } else {
            setTextViewDrawableColor(textViewStatus, getStatusName(), Color.parseColor("#FF0000"));
        }
        // EntryDate must be set, because it is passed straight to the shared date format.
        viewHolder.getTextView(R.id.textEntryDate).setText(
                DateTimeHelper.DATE_FORMAT.format(getEntryDate()));

        // Builds the event line in parts. First comes the looked-up event name or, only when
        // EventTypeId is empty, the shift name; then the day type, hours and days in parentheses.
        // For example, shift General, day type Weekday, no minutes and Days 0.5 give
        // "General(Weekday) (0.5 Day(s))".
        StringBuilder eventTypeBuilder = new StringBuilder();
        if (!StringUtil.isNullOrEmpty(getEventTypeId())) {
            // A new service is built on each call to read the event type from local data. If the
            // lookup finds nothing, nothing is added, and the shift name is not used instead.
            AttendanceEventService mAttendanceEventService = new AttendanceEventService(activity);
            ApiAttendanceEventType attendanceEventType = mAttendanceEventService
                    .getAttendanceEventType(getEventTypeId());
            if (attendanceEventType != null && attendanceEventType.getEventName() != null)
                eventTypeBuilder.append(attendanceEventType.getEventName()).append(" ");

        } else if (!StringUtil.isNullOrEmpty(getShiftName())) {
            eventTypeBuilder.append(getShiftName());
        }
        if (!StringUtil.isNullOrEmpty(getDayTypeName())) {
            eventTypeBuilder.append("(").append(getDayTypeName()).append(")").append(" ");
        }
        // Both checks compare unboxed values, so a zero count adds no duration part.
        if (getMins() != null && getMins() != 0) {
            eventTypeBuilder.append("(").append(DateTimeHelper.formatHoursAndMinutes(getMins()) + " Hour(s)")
                    .append(")");
        }
        if (getDays() != null && getDays() != 0) {
            eventTypeBuilder.append("(").append(getDays() + " Day(s)").append(")");
        }
        // Hides the line when every part was missing.
        if (!StringUtil.isNullOrEmpty(eventTypeBuilder.toString())) {
            viewHolder.getTextView(R.id.eventType).setText(eventTypeBuilder.toString());
        } else {
            viewHolder.getTextView(R.id.eventType).setVisibility(View.GONE);
        }
        if (StringUtil.isNullOrEmpty(getValidationGroupId())) {
            viewHolder.getTextView(R.id.textValidationGroup).setVisibility(View.GONE);
        } else {
            // The row is made visible before the lookup, so if no grouping is found it keeps
            // whatever text the layout already holds.
            viewHolder.getTextView(R.id.textValidationGroup).setVisibility(View.VISIBLE);
            AttendanceDataService attendanceDataService = new AttendanceDataService(activity);
            ApiValidationGrouping validationGrouping = attendanceDataService
                    .getValidationGrouping(getValidationGroupId());
            if (validationGrouping != null && validationGrouping.getGroupingName() != null) {
                String groupingName = validationGrouping.getGroupingName();
                viewHolder.getTextView(R.id.textValidationGroup).setText(groupingName);
            }
        }
        if (StringUtil.isNullOrEmpty(getEntryBy())) {
            viewHolder.getTextView(R.id.textEntryBy).setVisibility(View.GONE);
        } else {
            viewHolder.getTextView(R.id.textEntryBy).setVisibility(View.VISIBLE);
            viewHolder.getTextView(R.id.textEntryBy).setText("Entry By: " + getEntryBy());
        }
        // Remarks use the whitespace check, so a blank reason is hidden, whereas EntryBy above is
        // hidden only when null or empty.
        if (StringUtil.isNullOrWhitespace(getRemarks())) {
            viewHolder.getTextView(R.id.textReason).setVisibility(View.GONE);
        } else {
            viewHolder.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
            viewHolder.getTextView(R.id.textReason).setText(getRemarks());
        }
        return view;
    }

    @Override
    public View getFooter(Context context, ViewGroup footer) {
        return null;
    }

    @Override
    public int getViewId() {
        return 0;
    }

    @Override
    public int getItemTypeId() {
        return 30;
    }

    @Override
    public boolean isRejected() {
        return false;
    }

    @Override
    public boolean isCanApprove() {
        return false;
    }

    /**
     * Runs before the row is written. It looks up the stored entry with the same server Id through
     * the helper, on the same database handle. With no stored copy it returns before resetting the
     * flag, so an entry seen for the first time on a fresh instance does not notify.
     */
    @Override
    public void onBeforeSave(Context context, IDatabaseHelper<ApiAttendanceMyRegularization> helper, SQLiteDatabase db) {
        IRegularization item = helper.getItem(db, "Id = ?", new String[]{String.valueOf(getId())}, null);
        if (item == null) {
            return;
        }

        // Reset here so that a flag left over from an earlier save on this instance cannot carry
        // over.
        isNotification = false;
        boolean canShowNotification = SettingsFragment.isShowEmployeeNotificationEnabled(context);
        boolean showRegularizationStatus = SettingsFragment.isEmployeeRegularizationNotificationEnabled(context);

        // Both the general employee notification setting and the regularization-specific setting
        // must be on. For example, a stored approved row that syncs in again as approved stays
        // silent.
        if (canShowNotification && showRegularizationStatus) {
            // The incoming status must not be pending and must differ from the stored status.
            if (getStatus() != EventRequestStatusEnum.PENDING.getStatus() && item.getStatus() != getStatus()) {
                isNotification = true;
            }
        }
    }

    /**
     * Called after the change is stored. It acts only on the flag that onBeforeSave set, so it
     * does nothing if onBeforeSave did not flag this instance.
     */
    @Override
    public void onChanged(Context context, IDatabaseHelper<ApiAttendanceMyRegularization> helper, SQLiteDatabase db) {
        if (isNotification) {
            showNotification(context, db);
        }
    }

    /**
     * Reads the validation grouping through the same open database handle. When a non-empty
     * grouping name is found it goes into the message; otherwise the shorter text is used. Both
     * forms pass the local _id, the entry date and the status name to
     * NotificationHelper.showNotification.
     */
    private void showNotification(Context context, SQLiteDatabase db) {
        AttendanceDataService attendanceDataService = new AttendanceDataService(context);
        IDatabaseHelper<ApiValidationGrouping> approvalLevel = attendanceDataService
                .getApiValidationGroupingDatabase();
        // Skips the query entirely when ValidationGroupId is empty.
        ApiValidationGrouping validationGrouping = StringUtil.isNullOrEmpty(getValidationGroupId()) ? null : approvalLevel.getItem(db, "ValidationGroupingId = ?",
                new String[]{getValidationGroupId()}, null);
        String groupingName = validationGrouping != null ? validationGrouping.getGroupingName() : null;
        if (!StringUtil.isNullOrEmpty(groupingName)) {
            NotificationHelper.showNotification(context,
                    get_id(),
                    "Regularization",
                    "com.crystal.wallethr.action.REGULARIZATION_APPROVED",
                    "Regularization",
                    "Your regularization request " + groupingName + " on " +
                            DateTimeHelper.DATE_FORMAT.format(getEntryDate())
                            + " is " + getStatusName(),
                    "Regularization" + getStatusName());
        } else {
            NotificationHelper.showNotification(context,
                    get_id(),
                    "Regularization",
                    "com.crystal.wallethr.action.REGULARIZATION_APPROVED",
                    "Regularization",
                    "Your regularization request on " +
                            DateTimeHelper.DATE_FORMAT.format(getEntryDate())
                            + " is " + getStatusName(),
                    "Regularization" + getStatusName());
        }
    }

    @Override
    public String getDayTypeName() {
        return DayTypeName;
    }

    public void setDayTypeName(String dayTypeName) {
        DayTypeName = dayTypeName;
    }

    @Override
    public Integer getMins() {
        return Mins;
    }

    public void setMins(Integer mins) {
        Mins = mins;
    }

    /**
     * Sets the status text and tints the view's background. mutate() gives this drawable its own
     * state, so the tint does not spread to other views that share the same background resource.
     */
    private void setTextViewDrawableColor(TextView textView, String status, int color) {
        textView.setText(status);
        Drawable bg = DrawableCompat.wrap(textView.getBackground());
        DrawableCompat.setTint(bg.mutate(), color);
    }
}
