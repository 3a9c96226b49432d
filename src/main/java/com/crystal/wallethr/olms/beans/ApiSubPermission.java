/*
 * Holds one subordinate's permission request as a row in the ApiSubPermission table, filled from
 * the OLMSApiPermissionWebService sync and shown as an approve/reject dashboard card. During a
 * save, onBeforeSave decides whether the incoming row should raise a notification and records that
 * in the transient isNotification flag. onChanged then reads that flag on the same instance, so
 * the two must run in that order. getBody builds the card from this instance but reloads the
 * stored row by Id and passes that copy to RequestHelper for approve, forward or reject.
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
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.sync.FromDateSyncHelper;
import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.RequestHelper;
import com.crystal.wallethr.olms.web.OLMSApiPermissionWebService;
import com.crystal.wallethr.sync.ManualSync;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

/**
 * The table uses the server-supplied Id as its key because autoIncrementID is false, so saving a
 * row whose Id already exists is how helper.getItem later finds it as an existing request.
 */
@com.crystal.wallethr.core.db.annotations.Table(name = "ApiSubPermission", version = 1, dataSet = WalletDatabase.class, autoIncrementID = false)
@com.crystal.wallethr.core.sync.annotation.Module(moduleId = "E4E5B55D-9734-4A01-9E93-534F94994E5D", defaultSync = false)
@com.crystal.wallethr.core.sync.annotation.Sync(webService = OLMSApiPermissionWebService.class, syncID = ApiSubPermission.$TYPE, isSecure = true, methodName = "SyncSubordinatePermissions", syncEvery = 0L, syncHelper = FromDateSyncHelper.class)
public class ApiSubPermission extends AbstractDashboardCard implements IPermissionOnDuty, IChangeListener<ApiSubPermission> {

    @SerializedName("EmployeeId")
    @FieldName("EmployeeId")
    private Integer EmployeeId;

    @SerializedName("EmployeeCode")
    @FieldName("EmployeeCode")
    private String EmployeeCode;


    @FieldName("IsManager")
    @SerializedName("IsManager")
    private Boolean IsManager;

    @SerializedName("EmployeeName")
    @FieldName("EmployeeName")
    private String EmployeeName;

    /**
     * This is the row key and must be non-null, because onBeforeSave and getBody both call
     * intValue() on it to look up the stored copy.
     */
    @SerializedName("Id")
    @IsID
    @FieldName("Id")
    private Integer Id;

    @SerializedName("PODUPId")
    @FieldName("PODUPId")
    private Integer PODUPId;

    @SerializedName("OLMSPODUPId")
    @FieldName("OLMSPODUPId")
    private Integer OLMSPODUPId;

    @SerializedName("EntryDate")
    @FieldName("EntryDate")
    private Date EntryDate;

    @SerializedName("FromTime")
    @FieldName("FromTime")
    private Date FromTime;

    @SerializedName("ToTime")
    @FieldName("ToTime")
    private Date ToTime;

    @SerializedName("Hours")
    @FieldName("Hours")
    private String Hours;

    @SerializedName("Status")
    @FieldName("Status")
    private String Status;

    @SerializedName("RejectReason")
    @FieldName("RejectReason")
    private String RejectReason;

    @SerializedName("Type")
    @FieldName("Type")
    private String Type;

    @SerializedName("Special")
    @FieldName("Special")
    private Boolean Special;

    @FieldName("RequestedCancel")
    @SerializedName("RequestedCancel")
    private Boolean RequestedCancel;

    @FieldName("Cancelled")
    @SerializedName("Cancelled")
    private Boolean Cancelled;

    /**
     * This column is declared at table field version 4. It may be null or empty, in which case
     * getBody hides the reason text.
     */
    @FieldName("Reason")
    @SerializedName("Reason")
    @com.crystal.wallethr.core.db.annotations.FieldVersion(version = 4)
    private String Reason;

    /**
     * This column is declared at field version 6 and can be null. isLastManager maps null to true.
     */
    @FieldName("IsLastManager")
    @SerializedName("IsLastManager")
    @com.crystal.wallethr.core.db.annotations.FieldVersion(version = 6)
    private Boolean IsLastManager;
    
    /**
     * This is a per-instance flag that is not persisted. onBeforeSave sets it and onChanged reads
     * it during the same save.
     */
    @NonDatabaseField
	boolean isNotification = false;
    
    public static final String $TYPE = "ApiSubPermission";
    /**
     * These values are returned by getViewTypeId to tell a cancellation request from a new
     * application.
     */
    public static final int VIEW_TYPE_REQUEST_PERMISSION_APPLY = 6;
	public static final int VIEW_TYPE_REQUEST_PERMISSION_CANCEL = 7;


    public Boolean getIsManager() {
        return IsManager;
    }

    @Override
    public Integer getEmployeeId() {
        return EmployeeId;
    }

    @Override
    public String getEmployeeCode() {
        return EmployeeCode;
    }

    @Override
    public String getEmployeeName() {
        return EmployeeName;
    }

    @Override
    public Integer getId() {
        return Id;
    }

    @Override
    public Integer getPODUPId() {
        return PODUPId;
    }

    @Override
    public Integer getOLMSPODUPId() {
        return OLMSPODUPId;
    }

    @Override
    public Date getEntryDate() {
        return EntryDate;
    }

    @Override
    public Date getFromTime() {
        return FromTime;
    }

    @Override
    public Date getToTime() {
        return ToTime;
    }

    @Override
    public String getHours() {
        return Hours;
    }

    @Override
    public String getStatus() {
        return Status;
    }

    @Override
    public String getRejectReason() {
        return RejectReason;
    }

    @Override
    public String getType() {
        return Type;
    }

    @Override
    public Boolean getSpecial() {
        return Special;
    }

    @Override
    public Boolean getRequestedCancel() {
        return RequestedCancel;
    }

    @Override
    public Boolean getCancelled() {
        return Cancelled;
    }

    @Override
    public String getReason() {
        return Reason;
    }

    public void setIsManager(Boolean isManager) {
        IsManager = isManager;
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
	
	@Override
	public Boolean isLastManager() {
    	// A missing value counts as the last manager. Approving then sends APPROVED rather than
    	// FORWARDED, and the notification receives false for its final argument.
    	if(this.IsLastManager == null)
    	{
    		return true;
    	}
    	else
    	{
    		return this.IsLastManager;
    	}
	}


    
    /**
     * Builds the default lower bound as the Monday on or before the first day of the month two
     * months before now. The calendar is passed through DateTimeHelper.getDatePart before the
     * month is moved back.
     */
    public static Date getDefaultFromDate() 
    {
    	
    	Calendar cal = Calendar.getInstance();
    	DateTimeHelper.getDatePart(cal);
    	cal.add(Calendar.MONTH, -2);
    	return getFromDate(cal);
    	
    }
    
    
    // Moves to the Monday on or before the first day of the given month
    public static Date getFromDate(Calendar c) 
    {
        // The passed Calendar is changed in place and its time is returned. Calendar numbers
        // SUNDAY as 1 and MONDAY as 2.
        c.set(Calendar.DATE, 1);

        // Sunday is the only weekday after Monday whose DAY_OF_WEEK is smaller, so it needs its
        // own step of 6 days back.
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                c.add(Calendar.DATE, -6);
        } else if (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                // For any other day, 2 - DAY_OF_WEEK is the negative distance back to Monday. For
                // example, a Thursday (5) moves 2 - 5 = -3 days, and a Saturday (7) moves -5 days.
                c.add(Calendar.DATE, 2 - c.get(Calendar.DAY_OF_WEEK));
        }

        return c.getTime();

    }
	
	
	@Override
	public RequestStatusEnum getRequestStatus() {
		// The raw Status string is mapped through the same helper used for leave status. That
		// result is what the PENDING check in onBeforeSave compares against.
		return RequestStatusEnum.getLeaveStatus(getStatus());
	}
	
	
	@Override
	public void onBeforeSave(Context context, IDatabaseHelper<ApiSubPermission> helper, SQLiteDatabase db) {
		

			//Eliminate changes for first sync
		if(!ManualSync.firstSyncDone(context)){ return; }
		
		// The flag is cleared here so a previous save on this instance cannot trigger a second
		// alert.
		isNotification = false;
		
		if(!SettingsFragment.isHasApprovalMenuId(context)){ return;}
		
		boolean onPermApplied = SettingsFragment.isSubordinatePermissionNotificationEnabled(context);
		
		boolean alertMgr = SettingsFragment.isMgrNotificationEnabled(context);
		
		// Looking up the row before it is written tells a new request from an update. Only a
		// request not yet stored can raise an alert, so re-syncing the same Id stays silent.
		IPermissionOnDuty item = (IPermissionOnDuty) helper.getItem(db, getId().intValue());
		if(item == null)
		{
			// All three conditions are required: the subordinate-permission setting, the
			// manager-alert setting, and a PENDING status.
			if(onPermApplied && alertMgr && getRequestStatus()==RequestStatusEnum.PENDING)
			{
				isNotification = true;
			}
		}
		
	}
	
	@Override
	public void onChanged(Context context, IDatabaseHelper<ApiSubPermission> helper, SQLiteDatabase db) {
		
		// This only reacts to the flag computed in onBeforeSave. It does nothing if the save path
		// returned early.
		if(isNotification)
		{
			showNotification(context);
		}
	}

	public void showNotification(Context context) {
		
			// The notification is keyed by this request's Id and labelled as a permission. Its
			// text is built from the employee name, the 12-hour from/to times in upper case, and
			// the day taken from ToTime. The final argument is true when the request still has a
			// later manager to forward to.
			NotificationHelper.showApproveRejectNotification(context, getId(),
					context.getString(R.string.permission),
					NotificationHelper.PERMISSION,
					"com.crystal.wallethr.action.SUB_PERMISSION_APPROVED",
					getEmployeeName() + context.getString(R.string.requested_permission),
					context.getString(R.string.permission) + ": "
							+ DateTimeHelper.HH_MM_12_HOURS.format(getFromTime()).toUpperCase() + context.getString(R.string.to)
							+ DateTimeHelper.HH_MM_12_HOURS.format(getToTime()).toUpperCase() + context.getString(R.string.on)
							+ DateTimeHelper.MMM_DD_YYYY.format(getToTime())
					, context.getString(R.string.permission_applied_by) + getEmployeeName(), !isLastManager());
			
	}

	@Override
	public void onDismiss() {

	}

	@Override
	public int getItemTypeId() {
		return 18;
	}

	public int getViewTypeId() {
		// Using TRUE.equals treats a null RequestedCancel as a normal application instead of
		// failing on unboxing.
		if (Boolean.TRUE.equals(getRequestedCancel()))
			return VIEW_TYPE_REQUEST_PERMISSION_CANCEL;
		else
			return VIEW_TYPE_REQUEST_PERMISSION_APPLY;
	}

	@Override
	public String getHeader(Context context) {
		return "Permission Request";
	}

	@Override
	public String getSubHeader() {
		return "NT";
	}

	@Override
	public void onClick(Context context) {
	}

	@Override
	public View getBody(Activity context, LayoutInflater inflater, ViewGroup body, CardDismissal cardDismissal) {

		// The card layout is inflated directly into the body container supplied by the dashboard.
		View view = inflater.inflate(R.layout.sub_permission_approval_card, body);

		ViewHolderMap viewMap = ViewHolderMap.getViewHolder(view);

		final ApiSubPermission approvalObj = this;

		TableHelper helper = WalletDatabase.getHelper(context).getTableHelper(ApiSubPermission.class);

		ApiSubPermission tempObj = null;
		// The stored copy is reloaded so the approve and reject handlers act on the saved row. If
		// the lookup throws or finds nothing, the handlers receive null. The helper is closed in
		// finally either way.
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			tempObj = (ApiSubPermission) helper.getItem(db, this.getId().intValue());
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
		final ApiSubPermission finalApiSubPermission = tempObj;

		final String type = context.getResources().getString(R.string.permission);

		// Special is unboxed here, so this card expects the field to be set. A true value shows
		// the header with the special-permission title.
		if(this.getSpecial())
		{
			viewMap.getView(R.id.layoutheader).setVisibility(View.VISIBLE);
			viewMap.getTextView(R.id.textTitle).setText(context.getResources().getString(R.string.special_permission));
		}
		
		// The name and code are passed through Html.fromHtml, so any markup in them is interpreted
		// rather than shown literally.
		viewMap.getTextView(R.id.textEmpName).setText(
				Html.fromHtml(approvalObj.getEmployeeName()+" ("+approvalObj.getEmployeeCode()+")"));

		viewMap.getTextView(R.id.textDate).setText(DateTimeHelper.DATE_FORMAT.format(approvalObj.getEntryDate()));
		viewMap.getTextView(R.id.textFromTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(approvalObj.getFromTime()).toUpperCase());
		viewMap.getTextView(R.id.textToTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(approvalObj.getToTime()).toUpperCase());

		// An empty or missing reason removes the row from the layout with GONE instead of showing
		// a blank line.
		if (StringUtil.isNullOrEmpty(approvalObj.getReason())) {
			viewMap.getTextView(R.id.textReason).setVisibility(View.GONE);
		} else {
			viewMap.getTextView(R.id.textReason).setVisibility(View.VISIBLE);
			viewMap.getTextView(R.id.textReason).setText(approvalObj.getReason());
		}

		viewMap.getView(R.id.buttonApprove).setVisibility(View.VISIBLE);
		// A request that is not at its last manager shows a forward icon on the approve button.
		// This matches the FORWARDED status sent on click.
		if(!this.isLastManager())
		{
			((ImageView)viewMap.getView(R.id.approvalIcon)).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_forward));
		}

		viewMap.getView(R.id.buttonApprove).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status chosen here follows isLastManager at click time: FORWARDED when
				// another manager remains, APPROVED otherwise.
				if(!isLastManager())
					RequestHelper.onApprove(context, finalApiSubPermission, RequestStatusEnum.FORWARDED, type, cardDismissal);
				else {
					RequestHelper.onApprove(context, finalApiSubPermission, RequestStatusEnum.APPROVED, type, cardDismissal);
				}
			}
		});

		viewMap.getView(R.id.buttonReject).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestHelper.onReject(context, finalApiSubPermission, RequestStatusEnum.REJECTED, type, cardDismissal);
			}
		});

		// The reminder and history icons in this shared layout are hidden for this card.
		viewMap.getView(R.id.imgPODReminder).setVisibility(View.GONE);
		viewMap.getView(R.id.imgPermHistory).setVisibility(View.GONE);

		return view;
	}

	@Override
	public View getFooter(Context context, ViewGroup group) {
		return null;
	}

	@Override
	public int getViewId() {
		return 0;
	}

	@Override
	public void mailWish(Context context, CardDismissal cardDismissal) {

	}
}
