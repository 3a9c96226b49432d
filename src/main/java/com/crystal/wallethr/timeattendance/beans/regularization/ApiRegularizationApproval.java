/*
 * Represents one regularization request awaiting approval, as a dashboard card. It is stored in a
 * local table and filled through the sync service named in its annotations. When a synced row is
 * saved, onBeforeSave runs first: it checks whether the row is new and whether approval
 * notifications are switched on, and leaves the answer in the unstored isNotification flag.
 * onChanged then reads that flag and calls showNotification, so both must run in that order on the
 * same instance. getBody builds the card from this object's fields and reloads the stored row with
 * the same Id, which it hands to ApprovalUtils when Approve or Reject is tapped. Static helpers
 * compute a six-week date window that starts on a Monday.
 */
package com.crystal.wallethr.timeattendance.beans.regularization;

import android.app.Activity;
import android.content.Context;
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
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.SyncHelper;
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
import com.crystal.wallethr.timeattendance.utils.ApprovalUtils;
import com.crystal.wallethr.timeattendance.web.AttendanceRegularizationWebService;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

@Table(name = "AttendanceRegularizationApproval", dataSet = WalletDatabase.class, version = 45, autoIncrementID = true)
@Sync(webService = AttendanceRegularizationWebService.class,
        syncEvery = 0, methodName = "SyncMyApprovalRegularizationEntries", syncID = "ApiRegularizationApprovalSync",
        syncHelper = SyncHelper.class, isSecure = true)
public class ApiRegularizationApproval extends AbstractDashboardCard
        implements IRegularization,IChangeListener<ApiRegularizationApproval>{
    public static final String $TYPE = "RegularizationApprovalEntryModel";
    public static final int VIEW_TYPE_REGULARIZATION_APPROVAL=20;

    @IsID
    private int _id;
    /**
     * Each mapped field uses the same name for its column and its JSON key, so changing either
     * annotation value alone detaches the field from the existing column or from the server's
     * JSON.
     */
    @FieldName("Id")
    @SerializedName("Id")
    @IsSubID
    private String Id;

    @FieldName("RegularizationMethod")
    @SerializedName("RegularizationMethod")
    private String RegularizationMethod;
    @FieldName("RegularizationName")
    @SerializedName("RegularizationName")
    private String RegularizationName;

    @FieldName("EventTypeId")
    @SerializedName("EventTypeId")
    private String EventTypeId;
    @FieldName("ShiftName")
    @SerializedName("ShiftName")
    private String ShiftName;
    /**
     * Days and Mins are boxed and may be null; getBody treats null and zero alike and prints
     * nothing for them.
     */
    @FieldName("Days")
    @SerializedName("Days")
    private Double Days;
    @FieldName("Mins")
    @SerializedName("Mins")
    private Integer Mins;
    @FieldName("DayTypeName")
    @SerializedName("DayTypeName")
    private String DayTypeName;

    @FieldName("IsRejected")
    @SerializedName("IsRejected")
    private boolean IsRejected;

    @FieldName("ValidationGroupId")
    @SerializedName("ValidationGroupId")
    private String ValidationGroupId;

    @FieldName("ValidationGroupName")
    @SerializedName("ValidationGroupName")
    private String  ValidationGroupName;

    @FieldName("Remarks")
    @SerializedName("Remarks")
    private String Remarks;

    @FieldName("Associate")
    @SerializedName("Associate")
    private String Associate;

    @FieldName("EventTypeName")
    @SerializedName("EventTypeName")
    private String  EventTypeName;

    @FieldName("Error")
    @SerializedName("Error")
    private String  Error;

    @FieldName("StatusName")
    @SerializedName("StatusName")
    private String StatusName;

    @FieldName("Photo")
    @SerializedName("Photo")
    private String Photo;

    @FieldName("AssociateId")
    @SerializedName("AssociateId")
    private int AssociateId;

    @FieldName("EntryDate")
    @SerializedName("EntryDate")
    private Date EntryDate;

    @FieldName("ApprovalLevelId")
    @SerializedName("ApprovalLevelId")
    private String ApprovalLevelId;

    @FieldName("EntryBy")
    @SerializedName("EntryBy")
    private String EntryBy;

    @FieldName("AppliedDate")
    @SerializedName("AppliedDate")
    private Date AppliedDate;

    @FieldName("Status")
    @SerializedName("Status")
    private int Status;

    @FieldName("CanApprove")
    @SerializedName("CanApprove")
    private boolean CanApprove;

    /**
     * In getBody this flag decides whether Approve sends FORWARDED instead of APPROVED, and
     * whether the approve icon is swapped for the forward icon.
     */
    @FieldName("CanForward")
    @SerializedName("CanForward")
    private boolean   CanForward;


    /**
     * Not stored; onBeforeSave sets it and onChanged reads it, so it carries the notification
     * decision only between those two calls on the same instance.
     */
    @NonDatabaseField
    private boolean isNotification;

    public ApiRegularizationApproval() {}
    /**
     * Default start of the window: the calendar is passed through DateTimeHelper.getDatePart,
     * moved back one month, then aligned to the Monday on or before that month's first day.
     */
    public static Date getDefaultFromDate(){
        Calendar calendar=Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);
        calendar.add(Calendar.MONTH,-1);
        return getFromDate(calendar);

    }
    // Monday on or before the first day of the calendar's month
    public static Date getFromDate(Calendar calendar){
        // Both getFromDate and getToDate change the Calendar they receive, so a caller must not
        // reuse it expecting the original date; DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        if (calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
            // A Sunday first day is six days after the Monday that starts its week, so the window
            // begins six days earlier.
            calendar.add(Calendar.DAY_OF_MONTH,-6);
        } else if(calendar.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY){
            // With MONDAY = 2, adding 2 minus the weekday lands on Monday; a Thursday first day
            // (5) moves by 2 - 5 = -3.
            int dayDifference=-calendar.get(Calendar.DAY_OF_WEEK)+2;
            calendar.add(Calendar.DAY_OF_MONTH, dayDifference);
        }
        Date date=calendar.getTime();
        return date;

    }
    // Six weeks after the Monday on or before the first day of the calendar's month
    public static Date getToDate(Calendar calendar){
        // Aligns to the same Monday as getFromDate does, then adds six weeks.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        if (calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
            calendar.add(Calendar.DAY_OF_MONTH,-6);
        } else if(calendar.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY){
            int dayDifference=-calendar.get(Calendar.DAY_OF_WEEK)+2;
            calendar.add(Calendar.DAY_OF_MONTH, dayDifference);
        }
        // 42 days is six full weeks, so the end is also a Monday; if the first day is a Thursday,
        // the Monday three days earlier plus 42 lands 39 days after the first.
        calendar.add(Calendar.DAY_OF_MONTH,42);
        Date date=calendar.getTime();
        return date;
    }
    /**
     * Default end: six weeks after the Monday-aligned start of the current month, so with
     * getDefaultFromDate the window runs from last month's first week to six weeks past this
     * month's.
     */
    public static Date getDefaultToDate(){
        Calendar calendar=Calendar.getInstance();
        DateTimeHelper.getDatePart(calendar);
        return getToDate(calendar);
    }


    public int get_id() {
        return _id;
    }

    public void set_id(int id) {
        this._id = id;
    }

    public String getRegularizationMethod() {
        return RegularizationMethod;
    }

    public void setRegularizationMethod(String regularizationMethod) {
        this.RegularizationMethod = regularizationMethod;
    }

    public String getRegularizationName() {
        return RegularizationName;
    }

    public void setRegularizationName(String regularizationName) {
        this.RegularizationName = regularizationName;
    }

    public String getEventTypeId() {
        return EventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        this.EventTypeId = eventTypeId;
    }

    public String getShiftName() {
        return ShiftName;
    }

    public void setShiftName(String shiftName) {
        this.ShiftName = shiftName;
    }

    public Double getDays() {
        return Days;
    }

    public void setDays(Double days) {
        this.Days = days;
    }

    public boolean isRejected() {
        return IsRejected;
    }

    public void setRejected(boolean rejected) {
        this.IsRejected = rejected;
    }

    public String getValidationGroupId() {
        return ValidationGroupId;
    }

    public void setValidationGroupId(String validationGroupId) {
        this.ValidationGroupId = validationGroupId;
    }

    public String getValidationGroupName() {
        return ValidationGroupName;
    }

    public void setValidationGroupName(String validationGroupName) {
        this.ValidationGroupName = validationGroupName;
    }

    public String getAssociate() {
        return Associate;
    }

    public void setAssociate(String associate) {
        this.Associate = associate;
    }

    public String getEventTypeName() {
        return EventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        this.EventTypeName = eventTypeName;
    }

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        this.Error = error;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        this.StatusName = statusName;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public int getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(int associateId) {
        AssociateId = associateId;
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

    public String getApprovalLevelId() {
        return ApprovalLevelId;
    }

    public void setApprovalLevelId(String approvalLevelId) {
        ApprovalLevelId = approvalLevelId;
    }

    public String getEntryBy() {
        return EntryBy;
    }

    public void setEntryBy(String entryBy) {
        EntryBy = entryBy;
    }

    public Date getAppliedDate() {
        return AppliedDate;
    }

    public void setAppliedDate(Date appliedDate) {
        AppliedDate = appliedDate;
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

    @Override
    public String getHeader(Context context) {
        return "Regularization";
    }

    /**
     * Never returns null: an unset or empty event type name gives an empty string.
     */
    @Override
    public String getSubHeader() {
        if(!StringUtil.isNullOrEmpty(getEventTypeName())){
            return getEventTypeName() ;
        }
        return "";
    }

    @Override
    public View getBody(final Activity context, LayoutInflater layoutInflater, ViewGroup parent, final CardDismissal cardDismissal) {
        // With a non-null parent, LayoutInflater.inflate(int, ViewGroup) attaches the layout to
        // parent and returns parent, so window, the lookups below and the returned view all refer
        // to the parent.
        final View window = layoutInflater.inflate(R.layout.sub_regularization_approve, parent);
        // Reloads the stored row with this card's Id; the buttons pass that copy, not this
        // instance, to ApprovalUtils, and it stays null when no row matches or the read throws.
        final TableHelper<ApiRegularizationApproval> tableHelper = WalletDatabase.getHelper(context).getTableHelper(ApiRegularizationApproval.class);
        ApiRegularizationApproval approval = null;
        try {
            final SQLiteDatabase database = tableHelper.getReadableDatabase();
            approval = tableHelper.getItem(database,"Id = ?", new String[]{String.valueOf(this.getId())}, null);

            database.close();
        } catch (Exception e) {
            Log.e("RegularizationException", e.getMessage());
        }finally {
            // The table helper is closed on every path, including after a failed read.
            tableHelper.close();
        }
        ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(window);
        // A blank or whitespace-only name shows empty text rather than hiding the view.
        if (StringUtil.isNullOrWhitespace(getAssociate())) {
            viewHolderMap.getTextView(R.id.textEmpName).setText("");

        } else {
            viewHolderMap.getTextView(R.id.textEmpName).setText(getAssociate());
        }
        viewHolderMap.getTextView(R.id.textEntryDate).setText(DateTimeHelper.DATE_FORMAT.format(getEntryDate()));
        StringBuilder sb = new StringBuilder();
        // The event text is built from up to four parts in order: event name or shift name, day
        // type, hours and days, each added only when present.
        if (!StringUtil.isNullOrEmpty(getEventTypeId())) {
            AttendanceEventService attendanceEventService = new AttendanceEventService(context);
            // With an event type id the local event name is shown when that type is stored;
            // without one, the shift name.
            ApiAttendanceEventType attendanceEventType = attendanceEventService.getAttendanceEventType(getEventTypeId());
            // If the event type is not stored locally, nothing is added for it and the shift name
            // is not used in its place.
            if (attendanceEventType != null)
                sb.append(attendanceEventType.getEventName()).append(" ");
        }else if (getShiftName() != null) {
            sb.append(getShiftName());
        }
        if (!StringUtil.isNullOrEmpty(getDayTypeName())){
            sb.append("(").append(getDayTypeName()).append(") ");
        }
        if (getMins()!= null && getMins() != 0){
            sb.append("(").append(DateTimeHelper.formatHoursAndMinutes(getMins())+" Hour(s)").append(")");
        }
        // The Double is appended with its toString, so 1.0 prints "(1.0 Day)"; for example, day
        // type "Weekly Off" with Days 1.0 and no event, shift or minutes gives "(Weekly Off) (1.0
        // Day)".
        if (getDays()!= null && getDays()!= 0){
            sb.append("(").append(getDays()+" Day").append(")");
        }
        // The line is hidden when none of the parts contributed any text.
        if (!StringUtil.isNullOrEmpty(sb.toString())) {
            viewHolderMap.getTextView(R.id.eventTypes).setText(sb.toString());
        } else {
            viewHolderMap.getTextView(R.id.eventTypes).setVisibility(View.GONE);
        }

        // Without a group id the line is hidden; with one it is shown, and keeps whatever text the
        // layout gives it if the group is not stored locally or has no name.
        if (StringUtil.isNullOrEmpty(getValidationGroupId())){
            viewHolderMap.getTextView(R.id.textValidationGroup).setVisibility(View.GONE);
        }else {
            viewHolderMap.getTextView(R.id.textValidationGroup).setVisibility(View.VISIBLE);
            ApiValidationGrouping apiValidationGrouping=new AttendanceDataService(context).getValidationGrouping(getValidationGroupId());
            if(apiValidationGrouping!=null && apiValidationGrouping.getGroupingName()!=null){
                String validationGroupName = new AttendanceDataService(context).getValidationGrouping(getValidationGroupId()).getGroupingName();

                viewHolderMap.getTextView(R.id.textValidationGroup).setText(validationGroupName);
            }

        }
        if(StringUtil.isNullOrEmpty(getEntryBy())) {
            viewHolderMap.getTextView(R.id.textEntryBy).setVisibility(View.GONE);
        } else{
            viewHolderMap.getTextView(R.id.textEntryBy).setVisibility(View.VISIBLE);
            viewHolderMap.getTextView(R.id.textEntryBy).setText("Entry By: " + getEntryBy());
        }
        // Remarks are checked for whitespace, not just emptiness, so blank remarks hide the reason
        // line.
        if (StringUtil.isNullOrWhitespace(getRemarks())) {
            viewHolderMap.getTextView(R.id.textReason).setVisibility(View.GONE);
        } else {
            viewHolderMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
            viewHolderMap.getTextView(R.id.textReason).setText(getRemarks());
        }
        // Approve is always shown; a forwardable request keeps the same button but gets the
        // forward icon.
        viewHolderMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);
        if(isCanForward()){
            ((ImageView)viewHolderMap.getView(R.id.approvalIcon)).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_forward));
        }
        // The anonymous listeners can only capture a final local, hence this copy of the reloaded
        // row.
        final ApiRegularizationApproval regularizationApproval = approval;
        viewHolderMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice reads this card's CanForward flag, while the request object passed on
                // is the reloaded row, which may be null.
                if(ApiRegularizationApproval.this.isCanForward()){
                    ApprovalUtils.onApprove(context, regularizationApproval, EventRequestStatusEnum.FORWARDED, "Regualrization", cardDismissal);
                }else{
                    ApprovalUtils.onApprove(context, regularizationApproval, EventRequestStatusEnum.APPROVED, "Regualrization", cardDismissal);
                }

            }
        });
        // Reject always sends REJECTED, whether or not the request could be forwarded.
        viewHolderMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApprovalUtils.onReject(context, regularizationApproval,
                        EventRequestStatusEnum.REJECTED, "Regualrization", cardDismissal);
            }
        });
        return window;
    }

    @Override
    public View getFooter(Context context, ViewGroup parentView) {
        return null;
    }

    @Override
    public int getItemTypeId() {
        return 29;
    }

    @Override
    public int getViewId() {
        return 0;
    }

    /**
     * Dismissal, wish mailing and card clicks do nothing for this card; only the Approve and
     * Reject buttons act.
     */
    @Override
    public void onDismiss() {

    }

    @Override
    public void mailWish(Context context, CardDismissal cardDismissal) {

    }

    @Override
    public void onClick(Context context) {

    }
    public  void onBeforeSave(Context context, IDatabaseHelper<ApiRegularizationApproval> databaseHelper, SQLiteDatabase database){
        // Reset first, so a flag left over from an earlier save cannot raise a second
        // notification.
        isNotification=false;
        if(SettingsFragment.isHasApprovalMenuId(context)){
            // Queries through the caller's database handle; a match means the request is already
            // stored, so updates to known requests never notify. New rows are only detected if
            // this runs before the row is written.
            ApiRegularizationApproval approval=databaseHelper.getItem(database, "Id = ?",
                    new String[]{String.valueOf(getId())}, null);
            boolean isMgrEnabled= SettingsFragment.isMgrNotificationEnabled(context);
            boolean isRegularizationEnabled= SettingsFragment.isSubordinateRegularizationNotificationEnabled(context);
            // A notification needs all three conditions: no stored row, manager notifications on,
            // and subordinate regularization notifications on.
            if (approval == null  && isMgrEnabled && isRegularizationEnabled) {
                isNotification=true;
            }
        }
    }
    /**
     * Shows the notification only when the preceding onBeforeSave set the flag; otherwise it does
     * nothing.
     */
    public void onChanged(Context context, IDatabaseHelper<ApiRegularizationApproval> databaseHelper, SQLiteDatabase sqLiteDatabase){
        if (isNotification){
            showNotification(context, sqLiteDatabase);
        }

    }
    /**
     * Builds the notification text from the event type or method and from the validation group,
     * reading both through the given database handle.
     */
    public void showNotification(Context context,SQLiteDatabase database){
        String eventName="";
        String detail="";
        if (!StringUtil.isNullOrEmpty(getEventTypeId())) {
            AttendanceEventService attendanceEventService = new AttendanceEventService(context);
            // Read through the database handle passed in: onChanged runs inside the store's transaction.
            ApiAttendanceEventType eventType = attendanceEventService.getApiAttendanceEventDatabase().getItem(database, "EventTypeId = ?", new String[]{getEventTypeId()}, null);
            if (eventType != null) {
                eventName= eventType.getEventName();
            }
            detail = eventName;
        }else {
            // Without an event type, the detail depends on the regularization method id: one fixed
            // id uses the shift name, another uses "As per rule", and any other id leaves it
            // empty.
            if(getRegularizationMethod().equalsIgnoreCase("5e12cbba-454e-4aa1-8111-cdaf2f8cecaa")){
                detail=getShiftName();
            }else if(getRegularizationMethod().equalsIgnoreCase("753c7afa-c873-4a1d-a175-0abf7eef5371")){
                detail = "As per rule";
            }
        }
        String grouping="";
        // The group is looked up only when an id is present; otherwise grouping stays empty and
        // the shorter message is used.
        ApiValidationGrouping validationGrouping=StringUtil.isNullOrEmpty(getValidationGroupId()) ? null : new AttendanceDataService(context).getApiValidationGroupingDatabase().getItem(database,
                "ValidationGroupingId = ?", new String[]{getValidationGroupId()}, null);
        if(validationGrouping!=null && !StringUtil.isNullOrEmpty(validationGrouping.getGroupingName())){
            grouping=validationGrouping.getGroupingName();
        }

        // No notification is raised when Associate is null.
        if(getAssociate()!=null){
            if(!StringUtil.isNullOrEmpty(grouping)){
                // The notification id is the local _id, so each stored row gets its own; with
                // grouping G and detail D the text reads "<associate> requested Regularization
                // from G to D on <entry date>".
                NotificationHelper.showNotification(context, get_id(),"Regularization",
                        "com.crystal.wallethr.action.REGULARIZATION",
                        "Regularization Request", getAssociate() + " requested Regularization from "+grouping+" to "+detail+" on " + DateTimeHelper.DATE_FORMAT.format(getEntryDate()),
                        "Regularization" + getAssociate());
            }else {
                // Without a grouping name the text omits the from/to part and gives only the
                // associate and entry date.
                NotificationHelper.showNotification(context, get_id(),"Regularization",
                        "com.crystal.wallethr.action.REGULARIZATION",
                        "Regularization Request", getAssociate() + " requested Regularization on " + DateTimeHelper.DATE_FORMAT.format(getEntryDate()),
                        "Regularization" + getAssociate());
            }

        }
    }
    public String getDayTypeName() {
        return DayTypeName;
    }

    public void setDayTypeName(String dayTypeName) {
        DayTypeName = dayTypeName;
    }

    /**
     * May return null; getBody checks for null before comparing with zero, so callers must do the
     * same before unboxing.
     */
    public Integer getMins() {
        return Mins;
    }

    public void setMins(Integer mins) {
        Mins = mins;
    }
}
