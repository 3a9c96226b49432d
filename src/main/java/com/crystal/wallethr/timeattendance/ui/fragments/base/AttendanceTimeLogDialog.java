/*
 * Loads the punch time logs for one attendance day and shows them, sorted by time, in a list
 * dialog. showDialog passes the attendance record's shift punch times to the subclass's loadData
 * and asks the fragment for a cancelable progress indicator if the request has not already
 * completed. On success the logs go to showTimeLogs, which sorts them and builds an AlertDialog
 * over the static Adapter. The requestCompleted and requestCancelled flags are shared by
 * showDialog, the listener and the cancel callback. Three subclasses choose the service call: own
 * logs, an associate's logs, or an employee's logs through the HR call.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.base;

import android.app.ProgressDialog;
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.timeattendance.beans.IAttendanceTimeLog;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public abstract class AttendanceTimeLogDialog extends ContextWrapper {
	public static final String TAG = AttendanceTimeLogDialog.class.getSimpleName();
	/**
	 * Value of getInOut that the adapter labels Punch In; any other value is labelled Punch Out.
	 */
	private static final int IN_OUT_PUNCH_IN = 0;
	private static final int IN_OUT_PUNCH_OUT = 1;
	protected AttendanceTimeLogService service;
	private ITimeAttendance data;
	private boolean requestCompleted = false;
	/**
	 * Dialog managed only by showProgress and hideProgress, separate from the fragment's indicator
	 * used in showDialog.
	 */
	private ProgressDialog progressDialog;
	private boolean requestCancelled;
	private Context context;

	/**
	 * Constructor which initializes Time attendance Time log dialog window
	 * 
	 * @param context
	 * @param data
	 *            Time Attendance Instance
	 */
	public AttendanceTimeLogDialog(Context context, ITimeAttendance data) {
		super(context);
		this.data = data;

		this.context = context;
		service = new AttendanceTimeLogService(context);
	}

	public ITimeAttendance getData() {
		return data;
	}

	/**
	 * Show dialog
	 */
	public void showDialog(final AbstractAttendanceDataFragment fragment) {
		requestCancelled = false;
		// The subclasses derive the whole day range from the shift punch-in alone; loadData's
		// boolean result is not used here.
		loadData(data.getShiftPunchIn(), data.getShiftPunchOut(), new RequestListener<List<IAttendanceTimeLog>>() {

			@Override
			public void onSuccess(String message, List<IAttendanceTimeLog> resultData) {
				requestCompleted = true;
				// Hidden before the cancel check, so the indicator is dismissed even when the
				// result is dropped.
				fragment.hideProgress();
				if (requestCancelled)
					return;
				showTimeLogs(getData().getAttendanceDate(), resultData);
			}

			@Override
			public void onError(String message, int errorCode) {
				requestCompleted = true;
				// Here the cancel check comes before hiding the fragment's progress, unlike
				// onSuccess.
				if (requestCancelled)
					return;
				fragment.hideProgress();
				DialogHelper.showDialog(getBaseContext(), null, message);
			}
		});

		// Skipped when a callback already ran inside loadData; requestCompleted is never reset, so
		// later calls skip it too.
		if (!requestCompleted) {
			fragment.showProgress(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					requestCancelled = true;
				}
			});
		}
	}

	protected abstract boolean loadData(Date startDate, Date endDate, RequestListener<List<IAttendanceTimeLog>> requestListener);

	protected void showTimeLogs(Date date, List<IAttendanceTimeLog> timeLogs) {

		// The adapter keeps this same list, so the in-place sort below is the order it displays.
		Adapter adapter = new Adapter(this, timeLogs);
		// Ascending by getInOutDateTime: logs at 18:05, 09:02 and 13:30 are shown as 09:02, 13:30,
		// 18:05.
		Collections.sort(timeLogs, new Comparator<IAttendanceTimeLog>() {

			@Override
			public int compare(IAttendanceTimeLog object1, IAttendanceTimeLog object2) {
				return object1.getInOutDateTime().compareTo(object2.getInOutDateTime());
			}
		});
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
			builder.setAdapter(adapter, null);
			builder.setPositiveButton(getString(R.string.ok), new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			builder.setCancelable(true);
			builder.show();
		} catch (Exception e) {
			CrystalLog.e(TAG, "Alert Dialog failed", e);
		}
	}

	public void showProgress(Context baseContext, String message) {
		// An already visible dialog is hidden first; a new one is created only when the field is
		// null.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.hide();
		}
		// With a null context nothing is shown.
		if (baseContext == null) {
			return;
		}

		if (progressDialog == null) {
			// Indeterminate and cancelable by the back key, but not by touching outside.
			progressDialog = ProgressDialog.show(baseContext, null, message, true, true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
	}

	public void hideProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
		// Cleared so the next showProgress creates a fresh dialog.
		progressDialog = null;
	}

	public static class MyDayTimeLogDialog extends AttendanceTimeLogDialog {

		public MyDayTimeLogDialog(FragmentActivity activity, ITimeAttendance data) {
			super(activity, data);
		}

		@Override
		protected boolean loadData(Date startDate, Date endDate, RequestListener<List<IAttendanceTimeLog>> requestListener) {
			// The passed endDate is replaced by the day end of startDate and startDate is cut to
			// its date part, so the request covers that one day.
			endDate = DateTimeHelper.getDayEndTime(startDate);
			startDate = DateTimeHelper.getDatePart(startDate);
			return service.getMyDataInRange(startDate, endDate, requestListener);
		}
	}

	public static class EmployeeDayTimeLogDialog extends AttendanceTimeLogDialog {
		/**
		 * Passed to getDataInRange to select whose logs are fetched.
		 */
		private int associateId;

		public EmployeeDayTimeLogDialog(Context context, int associateId, ITimeAttendance data) {
			super(context, data);
			this.associateId = associateId;
		}

		@Override
		protected boolean loadData(Date startDate, Date endDate, RequestListener<List<IAttendanceTimeLog>> requestListener) {
			// Same one-day range derivation as MyDayTimeLogDialog.
			endDate = DateTimeHelper.getDayEndTime(startDate);
			startDate = DateTimeHelper.getDatePart(startDate);

			return service.getDataInRange(associateId, startDate, endDate, requestListener);
		}
	}

	public static class HREmployeeDayTimeLogDialog extends AttendanceTimeLogDialog {
		/**
		 * Passed to getHRTimeLogDataFromServer to select whose logs are fetched.
		 */
		private int employeeId;

		public HREmployeeDayTimeLogDialog(Context context, int employeeId, ITimeAttendance data) {
			super(context, data);
			this.employeeId = employeeId;
		}

		@Override
		protected boolean loadData(Date startDate, Date endDate, RequestListener<List<IAttendanceTimeLog>> requestListener) {
			endDate = DateTimeHelper.getDayEndTime(startDate);
			startDate = DateTimeHelper.getDatePart(startDate);
			return service.getHRTimeLogDataFromServer(employeeId, startDate, endDate, requestListener);
		}
	}

	/**
	 * Static adapter over the sorted logs; it is also the click listener of every row's location
	 * button, finding the row from the position stored on the button.
	 */
	public static class Adapter extends BaseAdapter implements View.OnClickListener {
		public static final int ITEM_NORMAL = 0;
		public static final int ITEM_GEOPUNCH = 1;
		private static final String TAG = Adapter.class.getSimpleName();

		private Context context;
		private List<IAttendanceTimeLog> arrayData;
		private LayoutInflater inflater;

		public Adapter(Context context, List<IAttendanceTimeLog> timeLogs) {
			this.context = context;
			this.arrayData = timeLogs;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return arrayData.size();
		}

		@Override
		public IAttendanceTimeLog getItem(int position) {
			return arrayData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Geo punches use the richer layout; getViewTypeCount returns 2 to match these two
			// types.
			return getItem(position).getIsGeo() ? ITEM_GEOPUNCH : ITEM_NORMAL;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			View view;
			int type = getItemViewType(position);

			// A new view is inflated for every row, ignoring convertView, so visibility changes
			// below never carry over between rows.
			if (type == ITEM_NORMAL) {
				view = inflater.inflate(R.layout.my_timelog_list_item, viewGroup, false);
			} else {
				view = inflater.inflate(R.layout.virtual_punch_item, viewGroup, false);
			}
			IAttendanceTimeLog data = arrayData.get(position);

			if (type == ITEM_NORMAL) {
				ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(view);
				viewHolder.getTextView(R.id.text_timeLog).setText(DateTimeHelper.HH_MM_12_HOURS.format(data.getInOutDateTime()).toUpperCase());
			} else {
				ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(view);

				viewHolder.getTextView(R.id.text_timeLog).setText(DateTimeHelper.HH_MM_12_HOURS.format(data.getInOutDateTime()).toUpperCase());
				// punch type
				viewHolder.getTextView(R.id.textPunchType).setText((data.getInOut() == IN_OUT_PUNCH_IN) ? "Punch In" : "Punch Out");
				// punch address
				viewHolder.getTextView(R.id.textPunchAddress).setText(StringUtil.isNullOrEmpty(data.getAddress()) ? "Unknown" : data.getAddress());
				// remarks if exists
				if (!StringUtil.isNullOrEmpty(data.getRemark())) {
					SpannableStringBuilder text = new SpannableStringBuilder();
					text.append(Html.fromHtml("<b>Remarks:</b>"));
					text.append(" " + data.getRemark());
					viewHolder.getTextView(R.id.textRemarks).setText(text);
				} else {
					viewHolder.getTextView(R.id.textRemarks).setVisibility(View.GONE);
				}
				// hide location button when no coordinates are recorded
				if (Math.abs(data.getLatitude()) < 0.000000001 && Math.abs(data.getLongitude()) < 0.000000001 && data.getAccuracy() < 0.000000001) {
					viewHolder.getView(R.id.buttonLocation).setVisibility(View.GONE);
				} else {
					viewHolder.getView(R.id.buttonLocation).setVisibility(View.VISIBLE);
				}

				// Stores the row position on the button for onClick to read back.
				Util.setPositionForView(viewHolder.getView(R.id.buttonLocation), position);
				viewHolder.getView(R.id.buttonLocation).setOnClickListener(this);
			}

			// Alternating backgrounds: positions 0, 2, 4 use even_list_color and 1, 3, 5 use
			// odd_list_color.
			if (position % 2 == 0) {
				view.setBackgroundColor(context.getResources().getColor(R.color.even_list_color));
			} else {
				view.setBackgroundColor(context.getResources().getColor(R.color.odd_list_color));
			}
			return view;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public void onClick(View v) {
			int pos = Util.getPositionFromView(v);
			// A negative position read from the view is ignored.
			if (pos >= 0) {
				IAttendanceTimeLog data = arrayData.get(pos);

				// Map intent built from the log's coordinates, labelled with its time formatted by
				// DateTimeHelper.TimeFormat.
				Intent intent = MapHelper.showLocationIntent(data.getLatitude(), data.getLongitude(), DateTimeHelper.TimeFormat.format(data
						.getInOutDateTime()));
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					Log.e(TAG, "getAttendanceEventType(): ", e);
				}
			}
		}

	}

}
