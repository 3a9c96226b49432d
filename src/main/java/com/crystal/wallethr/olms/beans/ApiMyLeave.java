/*
 * ApiMyLeave is one of the employee's own leave requests: stored in a database table, filled from
 * JSON by the sync annotations on the class, and shown as a dashboard card. The fields map JSON
 * keys to columns. Splits and Attachments arrive as JSON strings and are parsed on first access
 * into cached lists. During a save, onBeforeSave compares the incoming status with the stored row
 * and sets isNotification, and onChanged reads that flag to raise a notification, so both must run
 * on the same instance in that order. getSubHeader, getBody and getFooter build the card's text
 * and views from the status, dates, day types and reasons.
 */
package com.crystal.wallethr.olms.beans;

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
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.db.IDatabaseHelper;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.crystal.wallethr.core.sync.FromDateSyncHelper;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.JsonParser;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.services.LeaveTypeService;
import com.crystal.wallethr.olms.web.OLMSApiLeaveRequestWebService;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The table name and the sync ID both come from $TYPE, so changing that constant renames both.
 * With autoIncrementID false, the IsID field Id is not generated by the table and must already be
 * set when a row is saved.
 */
@Table(name = ApiMyLeave.$TYPE, autoIncrementID = false, dataSet = WalletDatabase.class, version = 1)
@Module(defaultSync = false, moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D")
@Sync(syncID = ApiMyLeave.$TYPE, syncHelper = FromDateSyncHelper.class, syncEvery = 0, isSecure = true, webService = OLMSApiLeaveRequestWebService.class, methodName = "SyncMyLeaves")
public class ApiMyLeave extends AbstractDashboardCard implements ILeaveRequest,IChangeListener<ApiMyLeave>  {
	/**
	 * Used both as the table name and as the syncID in the annotations above.
	 */
	public static final String $TYPE = "ApiMyLeave";
	@IsID
	@SerializedName("Id")
	@FieldName(value = "Id")
	private Integer Id;
	@SerializedName("LeaveDetailsId")
	@FieldName(value = "LeaveDetailsId")
	private Integer LeaveDetailsId;
	@SerializedName("LeaveDefinitionId")
	@FieldName(value = "LeaveDefinitionId")
	private Integer LeaveDefinitionId;
	@SerializedName("FromDate")
	@FieldName(value = "FromDate")
	private Date FromDate;
	@SerializedName("ToDate")
	@FieldName(value = "ToDate")
	private Date ToDate;
	@SerializedName("FromDayType")
	@FieldName(value = "FromDayType")
	private String FromDayType;
	@SerializedName("ToDayType")
	@FieldName(value = "ToDayType")
	private String ToDayType;
	@SerializedName("LeaveDays")
	@FieldName(value = "LeaveDays")
	private Double LeaveDays;
	@SerializedName("Status")
	@FieldName(value = "Status")
	private String Status;
	@SerializedName("Type")
	@FieldName(value = "Type")
	private String Type;
	@SerializedName("EmployeeId")
	@FieldName(value = "EmployeeId")
	private Integer EmployeeId;
	@SerializedName("LeaveEntryId")
	@FieldName(value = "LeaveEntryId")
	private Integer LeaveEntryId;
	@SerializedName("RejectReason")
	@FieldName(value = "RejectReason")
	private String RejectReason;
	@SerializedName("RequestedCancel")
	@FieldName(value = "RequestedCancel")
	private boolean RequestedCancel;
	@SerializedName("Cancelled")
	@FieldName(value = "Cancelled")
	private boolean Cancelled;
	@SerializedName("LTA")
	@FieldName(value = "LTA")
	private String LTA;
	@FieldVersion(version = 4)
	@SerializedName("Reason")
	@FieldName(value = "Reason")
	private String Reason;
	/**
	 * Filled from Status on the first getLeaveStatus call and kept afterwards, so a later
	 * setStatus does not change what getLeaveStatus returns. getRequestStatus recomputes the
	 * status on every call instead.
	 */
	@NonDatabaseField
	private RequestStatusEnum leaveStatus;
	@NonDatabaseField
	private LeaveDayTypeEnum leaveDayType;
	@SerializedName("CompOffGroupId")
	@FieldName(value = "CompOffGroupId")
	private Integer CompOffGroupId;
	@NonDatabaseField
	private ApiLeaveType leaveType = null;
	/**
	 * Raw JSON text as stored in the column; getSplits parses it into _Splits.
	 */
	@SerializedName("Splits")
	@FieldName(value="Splits")
	private String Splits;
	@NonDatabaseField
	private List<ApiLeaveSplit> _Splits;
	/**
	 * Has no SerializedName, unlike most fields, and its getter turns a missing value into false.
	 */
	@FieldVersion(version = 9)
	@FieldName(value = "IsDismissed")
	private Boolean IsDismissed;

	/**
	 * Raw JSON text of the attachment list, parsed lazily by getAttachments.
	 */
	@FieldVersion(version = 22)
	@SerializedName("Attachments")
	@FieldName(value = "Attachments")
	private String Attachments;

	@NonDatabaseField
	private List<Attachment> _Attachments;


	// Moves the calendar to the Monday on or before the first day of its month
	public static Date getFromDate(Calendar cal1) {
		cal1.set(Calendar.DAY_OF_MONTH, 1);
		// Calendar.SUNDAY is 1, so the general formula below would add +1 and move forward. Sunday
		// is therefore handled separately by going back 6 days. Example: if the 1st is a Thursday
		// (5), it adds -5+2 = -3 to reach the Monday before it. The passed calendar is changed in
		// place as well as read.
		if (cal1.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			cal1.add(Calendar.DAY_OF_MONTH, -6);
		else if (cal1.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
			cal1.add(Calendar.DAY_OF_MONTH,
					(-cal1.get(Calendar.DAY_OF_WEEK) + 2));
		return cal1.getTime();
	}

	/***
	 * To get Default Leave Request View Start Date
	 */
	public static Date getDefaultFromDate() {
		// Goes back two months from the current date, then to the Monday on or before the 1st of
		// that month. For example, any day in May leads to the Monday on or before March 1.
		Calendar cal = Calendar.getInstance();
		DateTimeHelper.getDatePart(cal);
		cal.add(Calendar.MONTH, -2);
		return getFromDate(cal);

	}

	/**
	 * A null column value, such as one from a row saved without this field, is reported as not
	 * dismissed.
	 */
	public Boolean getIsDismissed() {
		if (IsDismissed == null)
			return false;
		else
			return IsDismissed;
	}

	public void setIsDismissed(Boolean isDismissed) {
		IsDismissed = isDismissed;
	}


	public Integer getId() {
		return Id;
	}

	public void setId(Integer id) {
		Id = id;
	}

	public Integer getLeaveDetailsId() {
		return LeaveDetailsId;
	}

	public void setLeaveDetailsId(Integer leaveDetailsId) {
		LeaveDetailsId = leaveDetailsId;
	}

	public Integer getLeaveDefinitionId() {
		return LeaveDefinitionId;
	}

	public void setLeaveDefinitionId(Integer leaveDefinitionId) {
		LeaveDefinitionId = leaveDefinitionId;
	}

	public Date getFromDate() {
		return FromDate;
	}

	public void setFromDate(Date fromDate) {
		this.FromDate = fromDate;
	}

	public Date getToDate() {
		return ToDate;
	}

	public void setToDate(Date toDate) {
		this.ToDate = toDate;
	}

	public String getFromDayType() {
		return FromDayType;
	}

	public void setFromDayType(String fromDayType) {
		FromDayType = fromDayType;
	}

	public String getToDayType() {
		return ToDayType;
	}

	public void setToDayType(String toDayType) {
		ToDayType = toDayType;
	}

	public Double getLeaveDays() {
		return LeaveDays;
	}

	public void setLeaveDays(Double leaveDays) {
		LeaveDays = leaveDays;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getType() {
		return Type;
	}

	public Integer getEmployeeId() {
		return EmployeeId;
	}

	public void setEmployeeId(Integer employeeId) {
		EmployeeId = employeeId;
	}

	public Integer getLeaveEntryId() {
		return LeaveEntryId;
	}

	public void setLeaveEntryId(Integer leaveEntryId) {
		LeaveEntryId = leaveEntryId;
	}

	public String getRejectReason() {
		return RejectReason;
	}

	public void setRejectReason(String rejectReason) {
		RejectReason = rejectReason;
	}

	public boolean isRequestedCancel() {
		return RequestedCancel;
	}

	public void setRequestedCancel(boolean requestedCancel) {
		RequestedCancel = requestedCancel;
	}

	public boolean isCancelled() {
		return Cancelled;
	}

	public void setCancelled(boolean cancelled) {
		Cancelled = cancelled;
	}

	public String getLTA() {
		return LTA;
	}

	public void setLTA(String lTA) {
		LTA = lTA;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}

	public RequestStatusEnum getLeaveStatus() {
		if (leaveStatus == null)
			leaveStatus = RequestStatusEnum.getLeaveStatus(Status);
		return leaveStatus;
	}

	/**
	 * The result is computed once and cached. When both day types are set, FromDayType wins, and
	 * getBody prints this single value next to both the from and to dates.
	 */
	public LeaveDayTypeEnum getLeaveDayType() {
		if (leaveDayType == null)
			// In case the request is of only one day
			if (FromDayType != null && ToDayType == null)
				leaveDayType = LeaveDayTypeEnum.getLeaveDayType(FromDayType);
				// In case the request is of last day only
			else if (ToDayType != null && FromDayType == null)
				leaveDayType = LeaveDayTypeEnum.getLeaveDayType(ToDayType);
				// In case the request is for more than one day.
			else
				leaveDayType = LeaveDayTypeEnum.getLeaveDayType(FromDayType);
		return leaveDayType;
	}

	/**
	 * Returns text even though the setter takes an Integer; a null id stays null rather than
	 * becoming "null".
	 */
	public String getCompOffGroupId() {
		return CompOffGroupId == null ? null : Integer.toString(CompOffGroupId);
	}

	public void setCompOffGroupId(Integer compOffGroupId) {
		this.CompOffGroupId = compOffGroupId;
	}

	public ApiLeaveType getLeaveType() {
		return leaveType;
	}

	public void setLeaveType(ApiLeaveType leaveType) {
		this.leaveType = leaveType;
	}

	/**
	 * Parses Splits only once. Any exception while parsing, for example on null or malformed JSON,
	 * yields an empty list instead. Because the result is cached, a later setSplits does not
	 * change what this returns.
	 */
	public List<ApiLeaveSplit> getSplits() {
		if (_Splits == null) {
			try {
				JsonParser parser = new JsonParser();
				_Splits = (List<ApiLeaveSplit>) parser.getObject(Splits);
			} catch (Exception e) {
				_Splits = new ArrayList<ApiLeaveSplit>();

			}
		}
		return _Splits;
	}

	public void setSplits(String splits) {
		Splits = splits;
	}

	public RequestStatusEnum getRequestStatus() {
		return RequestStatusEnum.getLeaveStatus(getStatus());
	}

	/**
	 * Parses Attachments the same way as getSplits: once, cached, with an empty list on any
	 * parsing exception.
	 */
	public List<Attachment> getAttachments() {
		if (_Attachments == null) {
			try {
				JsonParser parser = new JsonParser();
				_Attachments = (List<Attachment>) parser.getObject(Attachments);
			} catch (Exception e) {
				_Attachments = new ArrayList<>();

			}
		}
		return _Attachments;
	}

	/**
	 * Written by onBeforeSave and read by onChanged, so it carries the decision between the two
	 * save callbacks.
	 */
	boolean isNotification = false;

	@Override
	public void onBeforeSave(Context context, IDatabaseHelper<ApiMyLeave> dataHelper, SQLiteDatabase db) {
		// Before the first sync has finished, no notification is decided, so the initial download
		// of requests stays silent. This early return leaves isNotification as it was.
		if (!ManualSync.firstSyncDone(context))
			return;
		ILeaveRequest oldRequest = dataHelper.getItem(db, getId());
		// Requests not yet stored never notify; only status changes on rows already in the table
		// can.
		if (oldRequest == null)
			return;
		isNotification = false;
		boolean notificationEnabled = SettingsFragment.isShowEmployeeNotificationEnabled(context);
		boolean leaveNotificationEnabled = SettingsFragment.isEmployeeLeaveNotificationEnabled(context);
		if (notificationEnabled && leaveNotificationEnabled) {
			// Notifies only when the status changed and the new status is not PENDING. For
			// example, a move from PENDING to an approved status notifies, while a move back to
			// PENDING does not.
			if (oldRequest.getLeaveStatus() != getLeaveStatus()
					&& getLeaveStatus() != RequestStatusEnum.PENDING)
				isNotification = true;
		}
	}

	@Override
	public void onChanged(Context context, IDatabaseHelper<ApiMyLeave> dataHelper, SQLiteDatabase db) {
		if (isNotification)
		{
			leaveType = getLeaveType();
			showNotification(context);
		}
	}

	/**
	 * The request's Id is passed as the notification id. The body reads "<from date> to <to date>
	 * is <status>", with both dates in MMM_DD_YYYY format.
	 */
	public void showNotification(Context context ) {
		String notificationTitle = "Your Leave status ";
		String tickerTitle = "Your Leave is " + getRequestStatus().toString();
		String bodyTitle = DateTimeHelper.MMM_DD_YYYY.format(getFromDate()) + " to " + DateTimeHelper.MMM_DD_YYYY.format(getToDate()) + " is " + getRequestStatus().toString();
		NotificationHelper.showNotification(context, getId(), "leave", "com.crystal.wallethr.action.LEAVE_APPROVED", notificationTitle, bodyTitle, tickerTitle);
	}
	@Override
	public int getItemTypeId() {
		return 11;
	}

	/**
	 * Always returns null here; getBody looks up the leave type itself through LeaveTypeService.
	 */
	@Override
	public ApiLeaveType getLeaveType(Context context) {
		return null;
	}

	@Override
	public void onDismiss() {

	}

	@Override
	public Boolean isLastManager() {
		return null;
	}

	@Override
	public int getViewId() {
		return 4;
	}

	@Override
	public void onClick(Context context) {

	}

	@Override
	public void mailWish(Context context, CardDismissal dismissal) {

	}

	@Override
	public String getHeader(Context context) {
		return "Leave";
	}

	/**
	 * Approved statuses get green bold markup, intermediate ones plain text, and all others red
	 * bold markup. Calling toString on the Html.fromHtml result drops the spans, so the returned
	 * string carries no colour.
	 */
	@Override
	public String getSubHeader() {
		String subHeader = null;
		if (getRequestStatus().isApproved())
			subHeader = Html.fromHtml(
					"<font color=\"#00FF00\"><b>"
							+ getRequestStatus().getToString()
							+ "</b></font>").toString();
		else if (getRequestStatus().isIntermediate()) {
			subHeader = getRequestStatus().getToString();
		} else
			subHeader = Html.fromHtml(
					"<font color=\"#FF0000\"><b>"
							+ getRequestStatus().getToString()
							+ "</b></font>").toString();
		// Covers a null getToString result, which would otherwise come back from this method as
		// null.
		if (subHeader == null)
			return "";
		else
			return subHeader;
	}

	@Override
	public View getBody(Activity activity, LayoutInflater layoutInflater, ViewGroup div, CardDismissal dismissal) {
		// With a root and no attachToRoot argument, inflate attaches the layout to div and returns
		// div. The lookups below therefore search the whole container.
		View view = layoutInflater.inflate(R.layout.dashboard_request_body, div);
		TextView textPendingRequest = (TextView) view.findViewById(R.id.leave_type);
		TextView leaveDuration = (TextView) view.findViewById(R.id.leave_days);
		TextView textFromDate = (TextView) view.findViewById(R.id.textFromDateAndType);
		TextView textToDate = (TextView) view.findViewById(R.id.textToDateAndType);
		TextView tvHeader = (TextView) view.findViewById(R.id.tvHeader);
		TextView tvSubheader = (TextView) view.findViewById(R.id.tvSubheader);

		LeaveTypeService service1 = new LeaveTypeService(activity);
		// The description comes from the leave definition id. When no type is found, the leave
		// type text keeps whatever the layout sets.
		ApiLeaveType type = service1.getLeaveType(null, getLeaveDefinitionId());
		CharSequence subHeader = null;
		// Same branching as getSubHeader, but the Spanned result is kept, so the colour is shown
		// in tvHeader.
		if (getRequestStatus().isApproved())
			subHeader = Html.fromHtml(
					"<font color=\"#00FF00\"><b>"
							+ getRequestStatus().getToString()
							+ "</b></font>");
		else if (getRequestStatus().isIntermediate()) {
			subHeader = getRequestStatus().getToString();
		} else
			subHeader = Html.fromHtml(
					"<font color=\"#FF0000\"><b>"
							+ getRequestStatus().getToString()
							+ "</b></font>");
		if (subHeader == null) {
			tvHeader.setText("");
		} else {
			tvHeader.setText(subHeader);
		}
		if (type != null) {
			textPendingRequest.setText(type.getDescription());
		}
		// The Double is joined directly to the label, so 1.5 days becomes "1.5Day(s)".
		leaveDuration.setText(getLeaveDays() + "Day(s)");
		// Each date is printed only if present, followed by the same day type from
		// getLeaveDayType.
		if (getFromDate() != null)
			textFromDate.setText(DateTimeHelper.DATE_FORMAT
					.format(getFromDate())
					+ " ("
					+ this.getLeaveDayType().toString()
					+ ")");
		if (getToDate() != null)
			textToDate.setText(DateTimeHelper.DATE_FORMAT
					.format(getToDate())
					+ " ("
					+ this.getLeaveDayType().toString()
					+ ")");
		return view;
	}

	@Override
	public View getFooter(Context context, ViewGroup div) {
		// Each reason line is made visible and filled only when its text is non-empty; otherwise
		// it keeps the visibility set in the layout.
		View convertFooterView = LayoutInflater.from(context).inflate(R.layout.dashboard_request_footer, div);
		TextView textReason = (TextView) convertFooterView.findViewById(R.id.textReason);
		TextView textRejectReason = (TextView) convertFooterView.findViewById(R.id.textRejectReason);
		if (!StringUtil.isNullOrEmpty(getReason())) {
			textReason.setVisibility(View.VISIBLE);
			textReason.setText(context.getResources().getString(R.string.reason_label) + ": " + getReason());
		}
		if (!StringUtil.isNullOrEmpty(getRejectReason())) {
			textRejectReason.setVisibility(View.VISIBLE);
			textRejectReason.setText(context.getResources().getString(R.string.rejected_reason_label) + ": " + getRejectReason());
		}
		return convertFooterView;
	}


}
