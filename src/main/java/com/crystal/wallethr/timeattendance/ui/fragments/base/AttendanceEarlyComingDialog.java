/*
 * Loads one day's attendance records and shows their early-coming intervals in a list dialog,
 * coordinated with a fragment's progress indicator. showDialog calls the subclass's loadData with
 * a listener, and loadData's boolean decides whether progress is shown. Flags shared by
 * showDialog, the listener and the cancel handler decide whether a result still reaches the user.
 * On success, showEarlyComingLogs fills an AlertDialog through the inner Adapter. On error a
 * message dialog appears, except for a forbidden reply, which calls Common.NewCookie instead. The
 * three nested subclasses differ only in which AttendanceDataService range query they call.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;

import java.util.Date;
import java.util.List;

public abstract class AttendanceEarlyComingDialog extends ContextWrapper {

	public static final String TAG = AttendanceEarlyComingDialog.class.getSimpleName();
	/**
	 * Passed as both ends of the range and shown as the dialog title.
	 */
	Date date;

	/**
	 * Set by the progress cancel handler. Once it is set, the listener drops the result instead of
	 * showing it.
	 */
	private boolean requestCancelled;
	private boolean showProgress;
	/**
	 * Set by either callback. It lets showDialog skip the progress indicator when loadData has
	 * already finished synchronously.
	 */
	private boolean requestCompleted = false;

	protected AttendanceDataService service;

	public AttendanceEarlyComingDialog(Context base,Date date) {
		super(base);
		this.date = date;
		service = new AttendanceDataService(base);
	}

	public void showDialog(final AbstractAttendanceDataFragment fragment ){
		this.requestCancelled = false;
		// showProgress is assigned only after loadData returns. A listener that runs inside
		// loadData still sees the earlier value (false on a fresh instance), so it shows results
		// directly.
		this.showProgress = loadData(date,date,
				new RequestListener<List<ITimeAttendance>>() {
					@Override
					public void onSuccess(String message,
										  List<ITimeAttendance> result) {

						requestCompleted = true;
						boolean hideProgress = fragment
								.hideProgress();

						if (requestCancelled) {
							return;
						}

						// Results are shown when no progress was requested, or when
						// fragment.hideProgress returned true.
						if (!showProgress || hideProgress) {
							showEarlyComingLogs(date, result);
						}
					}

					@Override
					public void onError(String message, int code) {

						requestCompleted = true;
						// A forbidden reply, matched by message or by code 403, calls
						// Common.NewCookie and only hides progress. No dialog is shown.
						if (message.equals(getString(R.string.REQUEST_FORBIDDEN))
								|| code == 403) {
							Common.NewCookie(getApplicationContext());
							fragment.hideProgress();
						} else {

							boolean hideProgress = fragment
									.hideProgress();

							if (requestCancelled) {
								return;
							}

							if (!showProgress || hideProgress) {
								DialogHelper.showDialog(
										getBaseContext(), null, message);
							}
						}

					}
				});

		// Cancelling only sets the flag; the request keeps running and its result is discarded
		// when it arrives.
		if (!requestCompleted) {
			if (showProgress) {
				fragment.showProgress(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						requestCancelled = true;
					}
				});
			}
		}
	}


	protected void showEarlyComingLogs(Date date,List<ITimeAttendance> earlyComings) {

		// A null or empty list shows nothing.
		if (earlyComings != null && earlyComings.size() > 0) {

			try {

				Adapter adapter = new Adapter(this, earlyComings);

				AlertDialog.Builder dialog = new AlertDialog.Builder(this);

				// The dialog has only an OK button and can also be dismissed with back.
				dialog.setAdapter(adapter, null).setTitle(
						DateTimeHelper.MMM_DD_YYYY.format(date))
						.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog, int id) {
														dialog.dismiss();
													}
												});
				dialog.setCancelable(true);
				dialog.show();

			} catch (Exception e) {
				CrystalLog.e(TAG, "Alert Dialog failed", e);
			}
		}
	}

	/**
	 * Starts a load for the range and reports through the listener. The return value becomes
	 * showProgress.
	 */
	protected abstract boolean loadData(Date from, Date to, RequestListener<List<ITimeAttendance>> listener);

	public class Adapter extends BaseAdapter {

		private LayoutInflater inflater;

		private List<ITimeAttendance> ecRequests;

		public Adapter(Context context,
					   List<ITimeAttendance> ecRequests) {
			this.ecRequests = ecRequests;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return ecRequests.size();
		}

		@Override
		public Object getItem(int position) {
			return ecRequests.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows are display-only.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row view when one is supplied, and inflates a new one only
			// otherwise.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.my_timelog_list_item, parent, false);
			}

			ITimeAttendance timeAttendance = ecRequests.get(position);

			ViewHolderMap holder = ViewHolderMap.getViewHolder(convertView);

			// The row text is the early-coming start and end, each formatted with HH_MM_12_HOURS,
			// upper-cased and joined by " - ".
			String timeLog = DateTimeHelper.HH_MM_12_HOURS.format(
					timeAttendance.getEarlyComingStart()).toUpperCase()
					+ " - ";
			timeLog += DateTimeHelper.HH_MM_12_HOURS.format(
					timeAttendance.getEarlyComingEnd()).toUpperCase();

			holder.getTextView(R.id.text_timeLog)
					.setText(timeLog);

			// Rows alternate backgrounds by position parity: 0, 2 and 4 get the even colour.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(getResources()
						.getColor(R.color.even_list_color));
			} else {
				convertView.setBackgroundColor(getResources()
						.getColor(R.color.odd_list_color));
			}

			return convertView;

		}

	}

	/**
	 * My Early Coming Dialog
	 *
	 */
	public static class MyEarlyComingDialog extends AttendanceEarlyComingDialog {

		public MyEarlyComingDialog(FragmentActivity context, Date date) {
			super(context,date);
		}

		@Override
		protected boolean loadData(Date from, Date to, RequestListener<List<ITimeAttendance>> RequestListener) {
			// to is ignored. The range runs from the start of from's day to that same day's end,
			// which the local named fromTime holds.
			Date fromTime = DateTimeHelper.getDayEndTime(from);
			from = DateTimeHelper.getDatePart(from);
			return service.getMyDataInRange(from,fromTime,RequestListener);

		}
	}
	/**
	 * Employee Early Coming Dialog
	 *
	 */
	public static class EmployeeEarlyComingDialog extends AttendanceEarlyComingDialog {

		private int employeeId;

		public EmployeeEarlyComingDialog(Context context, int employeeId, Date date) {
			super(context,date);
			this.employeeId = employeeId;
		}

		@Override
		protected boolean loadData(Date from, Date to,
								   RequestListener<List<ITimeAttendance>> RequestListener) {
			// Same single-day range as the own-data variant, queried for employeeId.
			Date fromTime = DateTimeHelper.getDayEndTime(from);
			from = DateTimeHelper.getDatePart(from);
			return service.getSubordinateDataInRange(employeeId,from,fromTime,RequestListener);
		}
	}

	public static class HREmployeeEarlyComingDialog extends AttendanceEarlyComingDialog {

		private int employeeId;

		public HREmployeeEarlyComingDialog(Context context, int employeeId, Date date) {
			super(context,date);
			this.employeeId = employeeId;
		}

		@Override
		protected boolean loadData(Date from, Date to, RequestListener<List<ITimeAttendance>> RequestListener) {
			// Uses to's day end. Since showDialog passes date for both ends, this is also a single
			// day.
			to = DateTimeHelper.getDayEndTime(to);
			from = DateTimeHelper.getDatePart(from);
			return service.getHRDataInRange(employeeId, from, to, RequestListener);
		}
	}
}
