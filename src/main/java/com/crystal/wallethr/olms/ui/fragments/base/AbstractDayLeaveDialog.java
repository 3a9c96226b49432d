/*
 * Fetches one day's leave requests through LeaveRequestService and lists them in an alert dialog.
 * showDialog hands a callback to the subclass's loadData, whose boolean result says whether a
 * progress indicator is needed. The callback hides that indicator on the owning fragment and,
 * unless the user cancelled it, either opens the list through showLeaveLogs or handles the error.
 * The three nested subclasses differ only in which service query loadData issues, each widening
 * the day to the span from its start to its end. The inner Adapter renders each request as one
 * non-clickable row.
 */
package com.crystal.wallethr.olms.ui.fragments.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.olms.beans.ApiLeaveType;
import com.crystal.wallethr.olms.beans.ILeaveRequest;
import com.crystal.wallethr.olms.beans.LeaveDayTypeEnum;
import com.crystal.wallethr.olms.services.LeaveRequestService;

import java.util.Date;
import java.util.List;

/**
 * Extending ContextWrapper lets the dialog builder, string lookups and activity starts all run
 * against the context given to the constructor.
 */
public abstract class AbstractDayLeaveDialog extends ContextWrapper {

	public static final String TAG = AbstractDayLeaveDialog.class.getSimpleName();

	/**
	 * Created once per instance in the constructor; subclasses use it in loadData to issue their
	 * query.
	 */
	protected LeaveRequestService service;
	/**
	 * The day shown: showDialog passes it as both ends of the range, and showLeaveLogs formats it
	 * into the dialog title.
	 */
	Date date;
	/**
	 * Holds loadData's result; when false, the callbacks show their result without checking
	 * whether a progress indicator is still up.
	 */
	private boolean showProgress;
	/**
	 * Set by the progress indicator's cancel listener; once true, both callbacks stop right after
	 * hiding the indicator.
	 */
	private boolean requestCancelled;
	/**
	 * Set by either callback, so showDialog can tell that loadData already delivered its result
	 * before returning and skip the progress indicator.
	 */
	private boolean requestCompleted = false;

	public AbstractDayLeaveDialog(Context context, Date date) {
		super(context);
		this.date = date;
		service = new LeaveRequestService(context);
	}



	/**
	 * Both flags are reset first so the same instance can be shown again after an earlier request.
	 */
	public void showDialog(final AbstractAggregateDataFragment fragment) {
		requestCancelled = false;
		requestCompleted = false;

		RequestListener<List<ILeaveRequest>> listener = new RequestListener<List<ILeaveRequest>>() {

			@Override
			public void onSuccess(String success, List<ILeaveRequest> response) {
				requestCompleted = true;
				// hideProgress runs before the cancellation check, so the indicator is dismissed
				// in every case; its result tells whether it was still showing.
				boolean isDialogShowing = fragment.hideProgress();
				if(requestCancelled) return;
				
				// The list opens only when no indicator was used, or when the indicator was still
				// up and so not dismissed by the user.
				if(!showProgress || isDialogShowing){
					showLeaveLogs(date, response);
				}
			}

			@Override
			public void onError(String errorResponse, int errorCode) {
				requestCompleted = true;
				boolean isDialogShowing = fragment.hideProgress();
				if(requestCancelled) return;
				
				// A 503 opens the maintenance screen, but execution still falls through to the
				// checks below, so the error dialog is shown as well.
				if ((!showProgress || isDialogShowing) && errorCode == 503) {
					Intent stockActivityIntent = new Intent(getApplicationContext(),
							ServerUnderMaintenanceActivity.class);
					startActivity(stockActivityIntent);

				}
				// A forbidden message or a 403 code calls Common.NewCookie instead of showing the
				// error text; only the cancellation check guards this branch.
				if (errorResponse.equals(getString(R.string.REQUEST_FORBIDDEN)) || errorCode==403){
					Common.NewCookie(getApplicationContext());

				}
				else{
					DialogHelper.showDialog(getBaseContext(), null, errorResponse);
				}
			}
		};

		// Both ends are the same date; each subclass stretches the range to cover the whole day.
		showProgress = loadData(date, date, listener);
		// If the callback already ran inside loadData, requestCompleted is true and no indicator
		// is opened, since nothing would be left to hide it.
		if (showProgress && !requestCompleted)
			fragment.showProgress(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					requestCancelled = true;
				}
			});
	}

	/**
	 * This method shows a dialog for the selected day, listing all the leave
	 * requests of that day
	 *
	 * @param date
	 * @param leaveList
	 */
	protected void showLeaveLogs(Date date, List<ILeaveRequest> leaveList) {
		// A null or empty list opens no dialog at all, so a day without leave gives no visible
		// response.
		if (leaveList != null && leaveList.size() > 0) {
			try {
				Adapter adapter = new Adapter(AbstractDayLeaveDialog.this, leaveList);

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // No item click listener is set; Adapter.isEnabled also disables every row.
                builder.setAdapter(adapter, null);
                builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));

                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int item) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(true);
                builder.show();
			} catch (Exception e) {
				// Any failure while building or showing the dialog is logged here and not
				// rethrown.
				CrystalLog.e(TAG, "Alert Dialog failed", e);
			}
		}
	}
	
	protected abstract boolean loadData(Date fromDate, Date toDate, RequestListener<List<ILeaveRequest>> listener);

	/**
	 * This class is a non-static inner class, so getString in getView resolves through the
	 * enclosing ContextWrapper.
	 */
	public class Adapter extends BaseAdapter {
		private List<ILeaveRequest> lvRequests;
		private LayoutInflater inflater;

		public Adapter(Context context, List<ILeaveRequest> lvRequests) {
			this.lvRequests = lvRequests;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return lvRequests.size();
		}

		@Override
		public Object getItem(int position) {
			return lvRequests.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			if (view == null) {
				// A row layout is inflated only when no recycled view is passed in; ViewHolderMap
				// then supplies the child views.
				view = inflater.inflate(R.layout.my_leave_list_item, viewgroup, false);
			}
			ILeaveRequest lvRequest = lvRequests.get(position);
			ApiLeaveType leaveType = lvRequest.getLeaveType();
			
			ViewHolderMap holder = ViewHolderMap.getViewHolder(view);
			
			// A request with no leave type shows the localized unknown label instead of a
			// description.
			if (leaveType == null){
				holder.getTextView(R.id.text_LeaveType).setText(getString(R.string.unkown));
			}else{
				holder.getTextView(R.id.text_LeaveType).setText(leaveType.getDescription());
			}
			
			LeaveDayTypeEnum fromDayType = LeaveDayTypeEnum.getLeaveDayType(lvRequest.getFromDayType());
			// The day-type label is appended in italics after the formatted date, and
			// Html.fromHtml turns that markup into styled text.
			String htmlFromDate = DateTimeHelper.MMM_DD_YYYY.format(lvRequest.getFromDate()) + "<i> (" + fromDayType.toString() + ")</i>";
			holder.getTextView(R.id.text_FromDate).setText(Html.fromHtml(htmlFromDate));
			
			LeaveDayTypeEnum toDayType = LeaveDayTypeEnum.getLeaveDayType(lvRequest.getToDayType());
			String htmlToDate = DateTimeHelper.MMM_DD_YYYY.format(lvRequest.getToDate()) + "<i> (" + toDayType.toString() + ")</i>";
			holder.getTextView(R.id.text_ToDate).setText(Html.fromHtml(htmlToDate));

			holder.getTextView(R.id.text_LeaveDays).setText(String.valueOf(lvRequest.getLeaveDays()));
			holder.getTextView(R.id.text_Status).setText(lvRequest.getLeaveStatus().toString().trim());
			
			// Visibility is set on both branches because a recycled row may still carry the
			// previous request's hidden or shown state.
			if (StringUtil.isNullOrEmpty(lvRequest.getReason())){
				holder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
			} else {
				holder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
				holder.getTextView(R.id.textRemarks).setText(lvRequest.getReason());
			}
			
			if (StringUtil.isNullOrEmpty(lvRequest.getRejectReason())){
				holder.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
			} else {
				holder.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
				holder.getTextView(R.id.textRejectReason).setText(lvRequest.getRejectReason());
			}
			return view;
		}

		@Override
		public boolean isEnabled(int position) {
			// Every row is disabled, so tapping an entry in the dialog list does nothing.
			return false;
		}
	}

	/**
	 * Concrete Class for getting logged in user's leave request
	 * 
	 */
	public static class MyDayLeaveDialog extends AbstractDayLeaveDialog {

		public MyDayLeaveDialog(FragmentActivity contextWrapper, Date date) {
			super(contextWrapper, date);
		}

		@Override
		protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<ILeaveRequest>> listener) {
			// Both ends are derived from fromDate, so toDate is not used; because showDialog
			// passes the same date twice, the range is still that one day.
			Date toDateEndOfDay = DateTimeHelper.getDayEndTime(fromDate);
			Date fromDateBeginning = DateTimeHelper.getDatePart(fromDate);
			return service.getMyLeaveDataInRange(fromDateBeginning, toDateEndOfDay, listener);
		}
	}

	/**
	 * Concrete Class for getting leave request of any employee (for HR)
	 * 
	 */
	public static class HREmployeeLeaveDialog extends AbstractDayLeaveDialog {
		
		private int employeeId;

		public HREmployeeLeaveDialog(Context contextWrapper, int employeeId, Date date) {
			super(contextWrapper, date);
			this.employeeId = employeeId;
		}

		@Override
		protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<ILeaveRequest>> listener) {
			// This variant takes the end from toDate; with the same date passed for both ends, it
			// queries the same single day.
			Date toDateEndOfDay = DateTimeHelper.getDayEndTime(toDate);
			Date fromDateBeginning = DateTimeHelper.getDatePart(fromDate);
			return service.getHRLeaveDataInRange(employeeId, fromDateBeginning, toDateEndOfDay, listener);
		}
	}

	/**
	 * Concrete Class for getting leave request of any employee (for Manager)
	 * 
	 */
	public static class EmployeeLeaveDialog extends AbstractDayLeaveDialog {
		
		private int employeeId;

		public EmployeeLeaveDialog(Context contextWrapper, int employeeId, Date date) {
			super(contextWrapper, date);
			this.employeeId = employeeId;
		}

		@Override
		protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<ILeaveRequest>> listener) {
			// The subordinate query for managers uses the same whole-day range built from
			// fromDate.
			Date toDateEndOfDay = DateTimeHelper.getDayEndTime(fromDate);
			Date fromDateBeginning = DateTimeHelper.getDatePart(fromDate);
			return service.getSubordinateLeaveDataInRange(employeeId, fromDateBeginning, toDateEndOfDay, listener);
		}
	}
}
