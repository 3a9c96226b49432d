/*
 * Shows one employee's overtime on a month calendar for HR. When the calendar turns to a page
 * whose date is not after today, onPageChange asks OverTimeService for the span of that page.
 * onSuccess stores each returned IOverTime in the calendar cache under its entry date. onPreDraw
 * and onPostDraw read that cache to highlight a day and print its hours, and onDateClicked shows
 * the start and end times in a dialog. The employee id and name come from the bundle built by
 * createForEmployee.
 */
package com.crystal.wallethr.olms.ui.fragments.hr;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.OnCalendarDrawListener;
import com.crystal.wallethr.core.views.OnDayListener;
import com.crystal.wallethr.olms.beans.ApiMyAggregateData;
import com.crystal.wallethr.olms.beans.IOverTime;
import com.crystal.wallethr.olms.services.OverTimeService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HROvertimeFragment extends Fragment implements OnDayListener,
		OnCalendarDrawListener, CalendarView.OnPageChangeListener,
		RequestListener<List<IOverTime>> {

	public static final String TAG = "HROvertimeFragment";

	private CalendarView calendarView;
	private OverTimeService service;

	private Drawable background;
	/**
	 * Argument keys shared by createForEmployee and onCreate; the id key differs from the leave
	 * screen's, so each screen must be built through its own factory.
	 */
	private static final String ID = "Id";
	private static final String EMPLOYEE = "EmployeeName";
	private boolean requestCompleted;
	private ProgressDialog progressDialog;
	private TextView textEmployee, textLastSync;
	private String empName;
	private int employeeId = -1;
	private Rect textRect;
	private TextPaint mTextPaint;
	private float oneDP;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new OverTimeService(getActivity());
		// Reads the arguments without a null check, so the fragment relies on being created
		// through createForEmployee.
		employeeId = getArguments().getInt(ID);
		empName = getArguments().getString(EMPLOYEE);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.calendar_sync_layout,
				container, false);

		calendarView = (CalendarView) contentView
				.findViewById(R.id.calendarView);
		calendarView.setOnDayListener(this);
		calendarView.setOnDrawListener(this);
		calendarView.setShowEventCount(false);
		calendarView.setOnPageChangeListener(this);

		// Highlight drawable painted behind days that have an overtime entry.
		background = getResources().getDrawable(R.drawable.event_selector);
		mTextPaint = new TextPaint();
		textRect = new Rect();
		oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());

		showTextLastSync(contentView);
		textEmployee = (TextView) contentView.findViewById(R.id.textEmployee);
		if(empName==null)
			textEmployee.setVisibility(View.GONE);
		else{

			textEmployee.setVisibility(View.VISIBLE);
			textEmployee.setText(empName);
		}

		return contentView;
	}

	public void showTextLastSync(View v) {
		textLastSync = (TextView) v.findViewById(R.id.textLastSync);
		textLastSync.setVisibility(View.GONE);
	}

	@Override
	public boolean onPreDraw(Canvas canvas, Drawable background, Date date) {
		// The cache holds a single IOverTime per date here, unlike the leave screen's list; days
		// without an entry or without an entry date keep the calendar's default drawing.
		IOverTime result = (IOverTime) calendarView.getCache(date);
		if (result == null || result.getEntryDate() == null)
			return false;

		// Adopts the cell's state and bounds so the highlight matches the cell's size and its
		// pressed or selected look.
		this.background.setState(background.getState());
		this.background.setBounds(background.getBounds());
		this.background.draw(canvas);
		return true;
	}

	@Override
	public void onPostDraw(Canvas canvas, Drawable background, Date date) {

		IOverTime result = (IOverTime) calendarView.getCache(date);

		if (result == null || result.getEntryDate() == null)
			return;

		int padding = (int) (oneDP * 5);
		String text = "";
		// Hours are printed in 24-hour form in the top-right corner, inset by 5dp as in the leave
		// screen; when no hours are present, only the highlight shows.
		if (result.getHours() != null)
			text = DateTimeHelper.HH_MM_24_HOURS.format(result.getHours());

		Rect rect = background.getBounds();
		mTextPaint
				.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
		mTextPaint.setColor(getResources().getColor(R.color.black));
		if (text.length() > 0) {
			mTextPaint.getTextBounds(text, 0, text.length(), textRect);
			canvas.drawText(text, rect.right - padding - textRect.width(),
					rect.top + padding + textRect.height(), mTextPaint);
		}
	}

	@Override
	public int getEventCount(Date date) {
		return -1;
	}

	@Override
	@Deprecated
	public CalendarView.State getEventState(Date date) {
		return null;
	}

	@Override
	public void onDraw(Canvas canvas, Drawable background, Date date) {
	}

	@Override
	public boolean onDrawDate(Canvas canvas, Drawable background, Date date,
			TextPaint mTextPaint, int padding, int monthDisplay) {
		return false;
	}

	@Override
	public void onDateClicked(Date date) {
		IOverTime item = (IOverTime) calendarView.getCache(date);
		// Start and end times are formatted in 12-hour form and upper-cased. Any failure while
		// building or showing the dialog is logged instead of being raised.
		if (item != null) {
			try {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
				dialogBuilder.setTitle(DateTimeHelper.MMM_DD_YYYY
						.format(date));
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.my_overtime_popup, null, false);

				TextView textStart = (TextView) view
						.findViewById(R.id.textOvrTmeStartTime);
				TextView textEnd = (TextView) view
						.findViewById(R.id.textOvrTmeEndTime);
				textStart
						.setText(DateTimeHelper.HH_MM_12_HOURS
								.format(item.getStartDateTime()).toUpperCase());
				textEnd.setText(DateTimeHelper.HH_MM_12_HOURS.format(
						item.getEndDateTime()).toUpperCase());

				dialogBuilder.setView(view);
				dialogBuilder.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
				dialogBuilder.setCancelable(true);
				dialogBuilder.show();

			} catch (Exception exception) {
				CrystalLog.e(TAG, "Alert Dialog failed", exception);
			}
		}
	}

	@Override
	public void onPageChange(Calendar calendar) {
		Date newDate = calendar.getTime();
		// no data is requested for pages beyond today
		if (!newDate.after(DateTimeHelper.getTodayDate())) {
			Date fromDate = ApiMyAggregateData.getFromDate(calendar);
			// This moves the caller's Calendar forward, and toDate falls 41 days after the page
			// date.
			calendar.add(Calendar.DAY_OF_MONTH, 41);
			Date toDate = calendar.getTime();

			requestCompleted = false;
			service.getHREmployeeDataInRange(employeeId, fromDate, toDate, this);
			Common.startLoading(getContext());
		}
	}

	@Override
	public void onSuccess(String message, List<IOverTime> result) {
		requestCompleted = true;
		Common.closeConnection(getContext());
		for (IOverTime day : result) {
			// Each entry is cached under its entry date, which onPreDraw, onPostDraw and
			// onDateClicked look up for each cell.
			calendarView.putCache(day.getEntryDate(), day);
		}
		calendarView.invalidate();
	}

	@Override
	public void onError(String reason, int responseCode) {
		requestCompleted = true;
		Common.closeConnection(getContext());
		// A forbidden reason or a 403 code goes to Common.NewCookie; any other error is shown in a
		// dialog.
		if (reason.equals(getString(R.string.REQUEST_FORBIDDEN)) || responseCode == 403)
			Common.NewCookie(getActivity());
		else DialogHelper.showDialog(getActivity(), null, reason);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_refresh, menu);
		// The shared menu's help item is hidden and its refresh item removed, so this screen shows
		// neither.
		MenuItem item1 = menu.findItem(R.id.action_help);
		item1.setVisible(false);
		menu.removeItem(R.id.action_refresh);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Packs the subordinate's name and id under the keys onCreate reads.
	 */
	public static HROvertimeFragment createForEmployee(ApiMySubordinate info) {

		HROvertimeFragment cal = new HROvertimeFragment();

		Bundle bundle = new Bundle();
		bundle.putString(EMPLOYEE, info.getAssociateName());
		bundle.putInt(ID, info.getEmployeeId());
		cal.setArguments(bundle);
		return cal;
	}

}
