/*
 * Fetches the punch records for one attendance day through TimeLogService and lists them, in time
 * order, in an alert dialog. showDialog gives a callback to the subclass's loadData, which is
 * passed the shift punch-in and punch-out from the IAggregateData and returns whether a progress
 * indicator is needed. The callback hides that indicator on the fragment and, unless it was
 * cancelled, shows the sorted list or handles the error. The static Adapter switches between a
 * plain time row and a geo-punch row that also has punch type, address, remarks and a map button.
 * The three subclasses differ only in which service query they issue.
 */
package com.crystal.wallethr.olms.ui.fragments.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.beans.ITimeLog;
import com.crystal.wallethr.olms.services.TimeLogService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public abstract class AbstractDayTimeLogDialog extends ContextWrapper {

	public static final String TAG = AbstractDayTimeLogDialog.class.getSimpleName();

	/**
	 * An inOut value equal to this constant is labelled "Punch In"; the adapter labels every other
	 * value "Punch Out".
	 */
	private static final int IN_OUT_PUNCH_IN = 1;
	private static final int IN_OUT_PUNCH_OUT = 0;
	protected TimeLogService timeLogService;
	/**
	 * Supplies the shift punch times passed to loadData and the date used as the dialog title.
	 */
	private IAggregateData data;

	/**
	 * Holds loadData's result; when false, the callbacks show their result without checking the
	 * progress indicator.
	 */
	private boolean showProgress;
	/**
	 * Set by the progress indicator's cancel listener; once true, the callbacks stop right after
	 * hiding the indicator.
	 */
	private boolean requestCancelled;
	/**
	 * Lets showDialog skip the progress indicator when the callback already ran inside loadData.
	 */
	private boolean requestCompleted = false;
	/**
	 * Kept for the maintenance-screen intent and the Common.NewCookie call in onError.
	 */
	private Context context;

	public AbstractDayTimeLogDialog(Context context, IAggregateData data) {
		super(context);
		this.context=context;

		this.data = data;
		timeLogService = new TimeLogService(context);
	}

	public IAggregateData getData() {
		return data;
	}

	public void showDialog(final AbstractAggregateDataFragment abstractFragment) {
		// Both flags are reset first so one instance can be shown repeatedly.
		requestCancelled = false;
		requestCompleted = false;

		/*
		 * Call the loadData method on the concrete class. This method
		 * will return a list of time logs for the specified shift punch in and
		 * shift punch out time.
		 */
		RequestListener<List<ITimeLog>> listener = new RequestListener<List<ITimeLog>>() {
			@Override
			public void onSuccess(String success, List<ITimeLog> response) {
				requestCompleted = true;
				// Hiding comes before the cancellation check, so the indicator is always
				// dismissed; the returned flag tells whether it was still up.
				boolean isDialogShowing = abstractFragment.hideProgress();
				if(requestCancelled) return;
				
				
				if(!showProgress || isDialogShowing){
				showTimeLogs(getData().getDate(), response);

			}}

			@Override
			public void onError(String errorResponse, int errorCode) {
				requestCompleted = true;
				boolean isDialogShowing = abstractFragment.hideProgress();
				if(requestCancelled) return;
				
				
				// A 503 opens the maintenance screen, and execution still continues to the checks
				// below.
				if ((!showProgress || isDialogShowing) && errorCode == 503) {
					Intent stockActivityIntent = new Intent(context,
							ServerUnderMaintenanceActivity.class);
					startActivity(stockActivityIntent);

				}
				// Unlike the leave dialog, the forbidden branch does not replace the error dialog;
				// the next line still shows errorResponse.
				if (errorResponse.equals(getString(R.string.REQUEST_FORBIDDEN)) || errorCode==403){
					Common.NewCookie(context);

				}
				// Shown for every error that was not cancelled, including the 503 and 403 cases
				// above.
				DialogHelper.showDialog(getBaseContext(), null, errorResponse);

			}
		};

		// Each subclass uses only the day that contains the punch-in time.
		showProgress = loadData(data.getShiftPunchIn(), data.getShiftPunchOut(),listener);

		// No indicator is opened when the result has already arrived, because nothing would be
		// left to hide it.
		if (showProgress && !requestCompleted)
			abstractFragment.showProgress(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					requestCancelled = true;
				}
			});
	}

	/**
	 * This method shows a dialog for the selected day, listing all the time
	 * logs of that day
	 * 
	 * @param date
	 * @param timeLogList
	 */
	protected void showTimeLogs(Date date, List<ITimeLog> timeLogList) {
		// The adapter keeps a reference to this same list, so the in-place sort that follows still
		// sets the row order.
		Adapter adapter = new Adapter(this, timeLogList);
		// The sort is ascending by punch time: a 09:00 punch is listed before an 18:30 one. Unlike
		// the leave dialog, there is no empty check, so an empty list still opens a dialog with
		// only a title and an OK button.
		Collections.sort(timeLogList, new Comparator<ITimeLog>() {
			@Override
			public int compare(ITimeLog lhs, ITimeLog rhs) {
				return lhs.getInOutDateTime().compareTo(rhs.getInOutDateTime());
			}
		});

		try {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
			builder.setAdapter(adapter, null);

			builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int item) {
					dialog.dismiss();
				}
			});
			builder.setCancelable(true);
			builder.show();
		} catch (Exception e) {
			CrystalLog.e(TAG, "Alert Dialog failed", e);
		}

	}

	protected abstract boolean loadData(Date shiftPunchIn, Date shiftPunchOut, RequestListener<List<ITimeLog>> listener);

	/**
	 * Being static, this adapter keeps its own context field for colors and for starting the map
	 * activity.
	 */
	public static class Adapter extends BaseAdapter implements View.OnClickListener {
		private static final String TAG = Adapter.class.getSimpleName();
		public static final int ITEM_NORMAL = 0;
		public static final int ITEM_GEOPUNCH = 1;

		private Context context;
		private List<ITimeLog> arrayData = new ArrayList<ITimeLog>();
		private LayoutInflater inflater;

		public Adapter(Context context, List<ITimeLog> data) {
			this.context = context;
			arrayData = data;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return arrayData.size();
		}

		@Override
		public ITimeLog getItem(int position) {
			return arrayData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types let the list recycle rows only into the matching layout, which
			// getView relies on when it reuses a view without re-inflating it.
			return 2;
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			int viewType = getItemViewType(position);
			if (view == null) {
				if (viewType == ITEM_NORMAL) {
					view = inflater.inflate(R.layout.my_timelog_list_item, group, false);
				} else {
					view = inflater.inflate(R.layout.virtual_punch_item, group, false);
				}
			}

			ITimeLog timeLog = arrayData.get(position);
			ViewHolderMap viewHolder = null;
			// Plain rows show only the upper-cased 12-hour time; geo rows fill the same field and
			// then several more.
			if (viewType == ITEM_NORMAL) {
				viewHolder = ViewHolderMap.getViewHolder(view);
				viewHolder.getTextView(R.id.text_timeLog).setText(DateTimeHelper.HH_MM_12_HOURS.format(timeLog.getInOutDateTime()).toUpperCase());
			} else {
				viewHolder = ViewHolderMap.getViewHolder(view);
				viewHolder.getTextView(R.id.text_timeLog).setText(DateTimeHelper.HH_MM_12_HOURS.format(timeLog.getInOutDateTime()).toUpperCase());
				int inOut = timeLog.getInOut();
				// For example, inOut 1 gives "Punch In", while 0 or any other value gives "Punch
				// Out".
				viewHolder.getTextView(R.id.textPunchType).setText(inOut == IN_OUT_PUNCH_IN ? "Punch In" : "Punch Out");
				viewHolder.getTextView(R.id.textPunchAddress).setText(StringUtil.isNullOrEmpty(timeLog.getAddress()) ? "Unknown" : timeLog.getAddress());

				if (!StringUtil.isNullOrEmpty(timeLog.getRemark())) {
					// Html.fromHtml makes only the "Remarks:" label bold; the remark text itself
					// is appended unstyled after a space.
					SpannableStringBuilder remarksBuilder = new SpannableStringBuilder();
					remarksBuilder.append(Html.fromHtml("<b>Remarks:</b>"));
					remarksBuilder.append(" " + timeLog.getRemark());
					viewHolder.getTextView(R.id.textRemarks).setText(remarksBuilder);
					viewHolder.getTextView(R.id.textRemarks).setVisibility(View.VISIBLE);

				} else {
					viewHolder.getTextView(R.id.textRemarks).setVisibility(View.GONE);
				}

				// All three values below 1e-9 count as no recorded location; for example, 0, 0, 0
				// hides the button, but one larger value shows it.
				if (timeLog.getLatitude() < 0.000000001 && timeLog.getLongitude() < 0.000000001
						&& timeLog.getAccuracy() < 0.000000001) {
					viewHolder.getView(R.id.buttonLocation).setVisibility(View.GONE);
				} else {
					viewHolder.getView(R.id.buttonLocation).setVisibility(View.VISIBLE);
				}
				// The row position is stored on the button on every bind, because a recycled
				// button would otherwise keep an older row's position for the shared onClick.
				Util.setPositionForView(viewHolder.getView(R.id.buttonLocation), position);
				viewHolder.getView(R.id.buttonLocation).setOnClickListener(this);
			}

			// Rows alternate shading by position: 0, 2, 4 use the even color and 1, 3, 5 use the
			// odd color.
			if (position % 2 == 0) {
				view.setBackgroundColor(context.getResources().getColor(R.color.even_list_color));
			} else {
				view.setBackgroundColor(context.getResources().getColor(R.color.odd_list_color));
			}

			return view;
		}

		@Override
		public void onClick(View view) {
			// The row comes back from the clicked button through Util.getPositionFromView, and a
			// negative result leads to no action.
			int position = Util.getPositionFromView(view);
			if (position >= 0) {
				ITimeLog timeLog = arrayData.get(position);
				// The formatted punch time is given to MapHelper together with the coordinates.
				Intent trackMapIntent = MapHelper.showLocationIntent(timeLog.getLatitude(), timeLog.getLongitude(),
						DateTimeHelper.TimeFormat.format(timeLog.getInOutDateTime()));
				// If the map activity cannot be started, the failure is logged and reported to the
				// user.
				try {
					context.startActivity(trackMapIntent);
				} catch (Exception e) {
					Log.e(TAG, "getAttendanceEventType(): ", e);
					Toast.makeText(context, "Unable to show location", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public int getItemViewType(int position) {
			// The row's getIsGeo flag alone decides which of the two layouts it uses.
			return getItem(position).getIsGeo() ? ITEM_GEOPUNCH : ITEM_NORMAL;
		}

	}

	/**
	 * Concrete Class for getting logged in user Time-Logs
	 * 
	 */
	public static class MyDayTimeLogDialog extends AbstractDayTimeLogDialog {

		public MyDayTimeLogDialog(FragmentActivity contextWrapper, IAggregateData data) {
			super(contextWrapper, data);
		}

		@Override
		protected boolean loadData(Date shiftPunchIn, Date shiftPunchOut, RequestListener<List<ITimeLog>> listener) {
			// shiftPunchOut is not used; the range runs from the start to the end of the day that
			// contains shiftPunchIn.
			Date shiftPunchOutDate = DateTimeHelper.getDayEndTime(shiftPunchIn);
			Date shiftPunchInDate = DateTimeHelper.getDatePart(shiftPunchIn);
			return timeLogService.getMyDataInRange(shiftPunchInDate, shiftPunchOutDate, listener);
		}

	}

	/**
	 * Concrete Class for getting Time-Logs of any employee (for Manager)
	 * 
	 */
	public static class EmployeeDayTimeLogDialog extends AbstractDayTimeLogDialog {

		private int employeeId;

		public EmployeeDayTimeLogDialog(Context contextWrapper, int employeeId, IAggregateData data) {
			super(contextWrapper, data);
			this.employeeId = employeeId;
		}

		@Override
		protected boolean loadData(Date shiftPunchIn, Date shiftPunchOut, RequestListener<List<ITimeLog>> listener) {
			// This manager variant builds the same whole-day range and adds the employee id to the
			// query.
			Date shiftPunchOutDate = DateTimeHelper.getDayEndTime(shiftPunchIn);
			Date shiftPunchInDate = DateTimeHelper.getDatePart(shiftPunchIn);
			return timeLogService.getDataInRange(employeeId, shiftPunchInDate, shiftPunchOutDate, listener);
		}
	}

	public static class HREmployeeDayTimeLogDialog extends AbstractDayTimeLogDialog {

		private int employeeId;

		public HREmployeeDayTimeLogDialog(Context contextWrapper, int employeeId, IAggregateData data) {
			super(contextWrapper, data);
			this.employeeId = employeeId;
		}

		@Override
		protected boolean loadData(Date shiftPunchIn, Date shiftPunchOut, RequestListener<List<ITimeLog>> listener) {
			Date shiftPunchOutDate = DateTimeHelper.getDayEndTime(shiftPunchIn);
			Date shiftPunchInDate = DateTimeHelper.getDatePart(shiftPunchIn);
			// This variant uses the same day range but sends it to the HR time-log query for the
			// given employee.
			return timeLogService.getHRTimeLogDataFromServer(employeeId, shiftPunchInDate, shiftPunchOutDate, listener);
		}

	}
}
