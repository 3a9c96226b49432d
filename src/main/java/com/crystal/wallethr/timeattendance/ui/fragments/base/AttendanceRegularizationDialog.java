/*
 * Loads the regularization records for one day and shows them in a read-only list dialog.
 * showDialog asks the subclass's loadData to start a request and keeps its boolean result as
 * showProgress. It asks the fragment for a cancelable progress indicator only when the request has
 * not already completed. The listener hides that indicator, drops the result if the user
 * cancelled, and passes the records to showRegularizationLogs, which builds an AlertDialog over
 * the inner Adapter. The requestCompleted and requestCancelled flags are shared by showDialog, the
 * listener and the cancel callback.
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

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.timeattendance.beans.regularization.IRegularization;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.service.AttendanceRegularizationService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends ContextWrapper so the dialog builder, string lookups and adapter can all use this object
 * as their Context.
 */
public abstract class AttendanceRegularizationDialog extends ContextWrapper {
	public static final String TAG = AttendanceRegularizationDialog.class.getSimpleName();

	/**
	 * Created in the constructor with the wrapped context; subclasses call it from loadData.
	 */
	protected AttendanceRegularizationService service;
	private Date date;
	/**
	 * Holds loadData's return value from the latest showDialog call; together with the fragment's
	 * hideProgress result it decides whether results reach the user.
	 */
	private boolean showProgress;
	/**
	 * Set by either listener callback and never cleared here, so once any request has finished,
	 * later showDialog calls skip the progress step.
	 */
	private boolean requestCompleted = false;
	/**
	 * Set by the progress indicator's cancel callback; the listener then discards the response.
	 */
	private boolean requestCancelled;

	public AttendanceRegularizationDialog(Context context, Date date) {
		super(context);
		this.date = date;
		service = new AttendanceRegularizationService(context);
	}

	public void showDialog(final AbstractAttendanceDataFragment fragment) {
		// Reset so that a cancel from an earlier call does not suppress this one.
		requestCancelled = false;
		// The same date is passed as start, end and reference date; the subclass turns it into a
		// range.
		showProgress = loadData(date, date, date, new RequestListener<List<IRegularization>>() {

			@Override
			public void onSuccess(String message, List<IRegularization> resultData) {
				requestCompleted = true;
				// The indicator is hidden before the cancel check, so it is dismissed even when
				// the response is dropped.
				boolean hideDialog = fragment.hideProgress();

				if (requestCancelled)
					return;

				// When showProgress is true and hideProgress returned false, the list stays empty
				// and showRegularizationLogs shows nothing.
				List<IRegularization> uniqueData = new ArrayList<IRegularization>();
				if (!showProgress || hideDialog) {
					for (IRegularization r : resultData) {
						uniqueData.add(r);
					}
				}

				showRegularizationLogs(date, uniqueData);


			}

			@Override
			public void onError(String message, int errorCode) {
				requestCompleted = true;
				boolean hideDialog = fragment.hideProgress();
				if (requestCancelled)
					return;
				// The error message is shown under the same condition that lets onSuccess pass
				// records through.
				if (!showProgress || hideDialog)
					DialogHelper.showDialog(getBaseContext(), null, message);
			}
		});

		// If the listener already ran inside loadData, requestCompleted is true and no indicator
		// is shown; a false showProgress also skips it.
		if (!requestCompleted && showProgress) {
			fragment.showProgress(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					requestCancelled = true;
				}
			});
		}
	}

	/**
	 * Starts the request and reports through requestListener; the returned flag is stored as
	 * showProgress.
	 */
	protected abstract boolean loadData(Date startDate, Date endDate, Date date, RequestListener<List<IRegularization>> requestListener);

	protected void showRegularizationLogs(Date date, List<IRegularization> regularizations) {
		// A null or empty list produces no dialog at all.
		if (regularizations != null && regularizations.size() > 0) {
			try {
				Adapter adapter = new Adapter(this, regularizations);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// No click listener is set and the adapter disables every row, so the list is
				// display-only.
				builder.setAdapter(adapter, null);
				builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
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
	}

	/**
	 * Inner adapter rendering one regularization per row; it recycles convertView and shows or
	 * hides each optional section depending on whether its value is present.
	 */
	public class Adapter extends BaseAdapter {

		private List<IRegularization> regularizations;
		private Context context;
		private LayoutInflater inflater;

		public Adapter(Context context, List<IRegularization> regularizations) {
			this.regularizations = regularizations;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return regularizations.size();
		}

		@Override
		public Object getItem(int position) {
			return regularizations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

        @Override
		public boolean isEnabled(int position) {
			// Rows cannot be selected or clicked.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.my_regularize_list_item, parent, false);
			}
			IRegularization regularization = regularizations.get(position);


			ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(convertView);
			// A validation group id takes priority and is resolved to a name through
			// AttendanceDataService; otherwise the stored name is used, and with neither the text
			// view keeps what it held.
			if (!StringUtil.isNullOrEmpty(regularization.getValidationGroupId())) {
				String validationGroupName =
						new AttendanceDataService(context).getValidationGrouping(regularization.getValidationGroupId()).getGroupingName();
				viewHolder.getTextView(R.id.text_validationGroup).setText(validationGroupName);
			}else if(!StringUtil.isNullOrEmpty(regularization.getValidationGroupName())){
				viewHolder.getTextView(R.id.text_validationGroup).setText(regularization.getValidationGroupName());
			}

			// The method is compared case-insensitively with four fixed identifiers; a match sets
			// a fixed label or the shift name, and no match leaves the text unchanged.
			if(regularization.getRegularizationMethod().equalsIgnoreCase("0fe83af2-8a3d-4a32-93c9-525890cf5843")){
				viewHolder.getTextView(R.id.text_regularization).setText("Apply Event");
			}else if(regularization.getRegularizationMethod().equalsIgnoreCase("5e12cbba-454e-4aa1-8111-cdaf2f8cecaa")){
				viewHolder.getTextView(R.id.text_regularization).setText(regularization.getShiftName());
			}else if(regularization.getRegularizationMethod().equalsIgnoreCase("753c7afa-c873-4a1d-a175-0abf7eef5371")){
				viewHolder.getTextView(R.id.text_regularization).setText("As per rule");
			}else if(regularization.getRegularizationMethod().equalsIgnoreCase("ba13aad8-1f71-472d-8624-858bb58f19af")){
				viewHolder.getTextView(R.id.text_regularization).setText("No correction");
			}
            if(!StringUtil.isNullOrEmpty(regularization.getEventTypeName())){
				viewHolder.getView(R.id.eventLayout).setVisibility(View.VISIBLE);
				viewHolder.getTextView(R.id.text_event).setText(regularization.getEventTypeName());
			}else{
            	viewHolder.getView(R.id.eventLayout).setVisibility(View.GONE);
			}
			if(!StringUtil.isNullOrEmpty(regularization.getShiftName())){
				viewHolder.getView(R.id.shiftLayout).setVisibility(View.VISIBLE);
				viewHolder.getTextView(R.id.text_shift).setText(regularization.getShiftName());
			}else{
            	viewHolder.getView(R.id.shiftLayout).setVisibility(View.GONE);
			}
			if(!StringUtil.isNullOrEmpty(regularization.getDayTypeName())){
				viewHolder.getView(R.id.layoutDayType).setVisibility(View.VISIBLE);
				viewHolder.getTextView(R.id.text_dayType).setText(regularization.getDayTypeName());
			}else{
				viewHolder.getView(R.id.layoutDayType).setVisibility(View.GONE);
			}
			// Days are shown only when non-null and not 0.0; for example 0.5 is shown as "0.5"
			// through String.valueOf.
			if(regularization.getDays() !=null&& regularization.getDays() != 0d){
				viewHolder.getView(R.id.layoutDays).setVisibility(View.VISIBLE);
				viewHolder.getTextView(R.id.textDays).setText(String.valueOf(regularization.getDays()));
			}else{
				viewHolder.getView(R.id.layoutDays).setVisibility(View.GONE);
			}
			// Minutes are shown only when non-null and non-zero, formatted by
			// DateTimeHelper.formatHoursAndMinutes.
			if(regularization.getMins() !=null && regularization.getMins() != 0){
				viewHolder.getView(R.id.layoutHours).setVisibility(View.VISIBLE);
				viewHolder.getTextView(R.id.textHours).setText(DateTimeHelper.formatHoursAndMinutes(regularization.getMins()));
			}else{
				viewHolder.getView(R.id.layoutHours).setVisibility(View.GONE);
			}
			if (!StringUtil.isNullOrEmpty(regularization.getEntryBy())) {
				viewHolder.getView(R.id.layoutEntryBy).setVisibility(View.VISIBLE);
				viewHolder.getTextView(R.id.text_entryBy).setText(regularization.getEntryBy());
			}else{
				viewHolder.getView(R.id.layoutEntryBy).setVisibility(View.GONE);
			}
            if(!StringUtil.isNullOrEmpty(regularization.getStatusName())){
				viewHolder.getView(R.id.layoutStatus).setVisibility(View.VISIBLE);
				viewHolder.getTextView(R.id.text_Status).setText(regularization.getStatusName());
			}else{
				viewHolder.getView(R.id.layoutStatus).setVisibility(View.GONE);
			}
			if(StringUtil.isNullOrEmpty(regularization.getRemarks())){
				viewHolder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
			}else{
				viewHolder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
				viewHolder.getTextView(R.id.textRemarks).setText(regularization.getRemarks());
			}
			return convertView;
		}
	}

	/**
	 * Fetches through service.getMyDataInRange, passing no employee id.
	 */
	public static class MyRegularizationDialog extends AttendanceRegularizationDialog {
		public MyRegularizationDialog(FragmentActivity activity, Date date) {
			super(activity, date);
		}

		@Override
		protected boolean loadData(Date startDate, Date endDate, Date date, RequestListener<List<IRegularization>> requestListener) {
			// The passed endDate is ignored: both bounds are derived from startDate, the end as
			// its day end time and the start as its date part.
			endDate = DateTimeHelper.getDayEndTime(startDate);
			startDate = DateTimeHelper.getDatePart(startDate);
			return service.getMyDataInRange(startDate, endDate, date, requestListener);
		}
	}
}
