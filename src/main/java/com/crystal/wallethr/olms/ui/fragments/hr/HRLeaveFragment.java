/*
 * Shows one employee's leave requests on a month calendar for HR. Each page change in the
 * CalendarView calls onPageChange, which asks LeaveRequestService for that employee's requests
 * over the visible span. onSuccess files each request under every day it covers with putCache. The
 * draw callbacks then read that cache to paint a status label and a leave-type short name on each
 * cell. Tapping a date opens a dialog that lists that day's requests through the inner Adapter.
 * The employee id and name come from the argument bundle built by createForEmployee.
 */
package com.crystal.wallethr.olms.ui.fragments.hr;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.OnCalendarDrawListener;
import com.crystal.wallethr.core.views.OnDayListener;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.olms.beans.ApiLeaveType;
import com.crystal.wallethr.olms.beans.ApiMyAggregateData;
import com.crystal.wallethr.olms.beans.ILeaveRequest;
import com.crystal.wallethr.olms.beans.LeaveDayTypeEnum;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.services.LeaveRequestService;
import com.crystal.wallethr.util.DummyFragment;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HRLeaveFragment extends DummyFragment implements OnDayListener,
		OnCalendarDrawListener, CalendarView.OnPageChangeListener,
		RequestListener<List<ILeaveRequest>> {

	public static final String TAG = "HRLeaveFragment";

	protected CalendarView calendarView;
	protected LeaveRequestService service;

	protected Drawable background;
	/**
	 * Argument keys written by createForEmployee and read back in getEmployeeId and
	 * getEmployeeName.
	 */
	private static final String ID = "LeaveId";
	private static final String EMPLOYEE = "EmployeeName";
	/**
	 * Set to false when a range request starts and to true when either the onSuccess or onError
	 * callback arrives.
	 */
	protected boolean requestCompleted;
	protected ProgressDialog progressDialog;
	public TextView textEmployee, textLastSync;
	public String empName;
	/**
	 * Stays -1 when the arguments carry no id, and that value is then sent to the service as the
	 * employee id.
	 */
	private int employeeId = -1;
	private Drawable backgroundBlue;
	protected Drawable backgroundRed, backgroundGreen, backgroundYellow;
	protected Drawable backgroundPresent;
	/**
	 * Scratch rect that measures text in onPostDraw and is also passed to drawText in onPreDraw,
	 * so it is reused across cells rather than allocated on every draw.
	 */
	protected Rect textRect;
	protected TextPaint mTextPaint;
	/**
	 * Pixels in one density-independent pixel, used to scale the 5dp corner padding to the screen.
	 */
	protected float oneDP;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new LeaveRequestService(getActivity());
		// Must run after the fragment has its arguments, so that createForEmployee's bundle is
		// already attached.
		getEmployeeId();
		getEmployeeName();
		setHasOptionsMenu(true);
	}

	public void getEmployeeName() {
		if (getArguments() != null && getArguments().containsKey(EMPLOYEE)) {
			empName = getArguments().getString(EMPLOYEE);
		}
	}

	public void getEmployeeId() {
		if (getArguments() != null && getArguments().containsKey(ID)) {
			employeeId = getArguments().getInt(ID);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_refresh, menu);
		// The shared menu resource is inflated and its refresh item dropped, so only the help
		// item's handling in onOptionsItemSelected remains.
		menu.removeItem(R.id.action_refresh);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_help)
			showLegends();

		return super.onOptionsItemSelected(item);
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

		backgroundGreen = getResources().getDrawable(
				R.drawable.leavereq_cell_greenbgrnd);
		backgroundYellow = getResources().getDrawable(
				R.drawable.leavereq_cell_yellowbgrnd);
		backgroundBlue = getResources().getDrawable(
				R.drawable.leavereq_cell_bluebgrnd);
		backgroundRed = getResources().getDrawable(
				R.drawable.leavereq_cell_redbgrnd);
		backgroundPresent = getResources().getDrawable(
				R.drawable.attendance_cell_present);

		mTextPaint = new TextPaint();
		textRect = new Rect();
		// On a screen with density 2.0 this gives 2.0, so the 5dp padding in onPostDraw becomes 10
		// pixels.
		oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());

		textLastSync = (TextView) contentView.findViewById(R.id.textLastSync);
		textLastSync.setVisibility(View.GONE);
		textEmployee = (TextView) contentView.findViewById(R.id.textEmployee);
		// A fragment created without the name argument hides the name header instead of showing an
		// empty one.
		if (empName == null) {
			textEmployee.setVisibility(View.GONE);
		} else {
			textEmployee.setVisibility(View.VISIBLE);
			textEmployee.setText(empName);
		}

		return contentView;
	}

	/**
	 * Builds a legend of three colour entries and shows it on the activity; it is reached from the
	 * help menu item.
	 */
	public void showLegends() {
		LegendAdapter.LegendItem approved = new LegendAdapter.LegendItem(0xff049E25, getString(R.string.approved_label));
		LegendAdapter.LegendItem pending = new LegendAdapter.LegendItem(0xffEEF204,
				getString(R.string.pending_forward));
		LegendAdapter.LegendItem canceled = new LegendAdapter.LegendItem(0xffF83A3A, getString(R.string.rejected_cancel));

		LegendAdapter adapater = new LegendAdapter();
		adapater.showLegend(getActivity(), approved, pending,canceled);

	}

	/**
	 * Draws the cell background and, for dates with leave requests, the
	 * status label of the last request on that date.
	 */
	@Override
	public boolean onPreDraw(Canvas canvas, Drawable background, Date date) {
		// The present-day background is painted on every cell, including cells without requests,
		// before any label is added.
		showBackground(canvas, background, backgroundPresent);
		// label based on the status of the last request
		ArrayList<ILeaveRequest> list = (ArrayList<ILeaveRequest>) calendarView
				.getCache(date);
		if (list != null && list.size() > 0) {

			ILeaveRequest iLeaveRequest = getLastRecord(list);
			RequestStatusEnum state = iLeaveRequest.getLeaveStatus();
			// Status is matched by its string form, ignoring case; a status other than these four
			// draws no label, yet the method still returns true because the day has requests.
			if (state.toString().equalsIgnoreCase("Approved"))
				drawText(getActivity(), canvas, background, textRect, "Approved",
						getResources().getColor(R.color.green));
			else if (state.toString().equalsIgnoreCase("Pending"))
				drawText(getActivity(), canvas, background, textRect, "Pending",
						getResources().getColor(R.color.off));
			else if (state.toString().equalsIgnoreCase("Forwarded"))
				drawText(getActivity(), canvas, background, textRect, "Forwarded",
						getResources().getColor(R.color.orange));
			else if (state.toString().equalsIgnoreCase("Rejected"))
				drawText(getActivity(), canvas, background, textRect, "Rejected",
						getResources().getColor(R.color.red));

			return true;
		} else
			return false;
	}

	/**
	 * returns the last record in the LeaveRequest list
	 */
	public ILeaveRequest getLastRecord(ArrayList<ILeaveRequest> list) {
		// Takes the element added last; in onSuccess that is the latest request in the result
		// order that covers the day. It assumes a non-empty list, which each caller checks first.
		return list.get(list.size() - 1);
	}

	/**
	 * draws the given background into the bounds and state of the calendar cell
	 */
	public void showBackground(Canvas canvas, Drawable background, Drawable bg) {
		// Copies the cell's current state and bounds so the substitute drawable fills the same
		// area and follows the same pressed or selected look.
		bg.setState(background.getState());
		bg.setBounds(background.getBounds());
		bg.draw(canvas);
	}

	@Override
	public void onPostDraw(Canvas canvas, Drawable background, Date date) {

		ArrayList<ILeaveRequest> list = (ArrayList<ILeaveRequest>) calendarView
				.getCache(date);
		if (list != null && list.size() > 0) {

			// Draws the leave type's short name in the cell's top-right corner. For example, with
			// a padding of 10 px, bounds right=200 and top=100, and text 30 px wide by 12 px high,
			// the baseline lands at x=160, y=122.
			int padding = (int) (oneDP * 5);
			String text = "";
			ApiLeaveType leaveType = getLastRecord(list).getLeaveType(
					getActivity());
			// When the last request has no resolvable leave type, the text stays empty and nothing
			// is drawn.
			if (leaveType != null) {
				text = leaveType.getShortName().toUpperCase();
			}

			Rect rect = background.getBounds();
			mTextPaint
					.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));

			if (!getLastRecord(list).getLeaveStatus().isIntermediate()) {
				mTextPaint.setColor(getResources().getColor(
						R.color.colorPrimaryDark));
			} else {
				mTextPaint.setColor(getResources().getColor(
						R.color.colorPrimaryDark));
			}

			if (text.length() > 0) {
				mTextPaint.getTextBounds(text, 0, text.length(), textRect);
				canvas.drawText(text, rect.right - padding - textRect.width(),
						rect.top + padding + textRect.height(), mTextPaint);
			}
		}
	}

	@Override
	public int getEventCount(Date date) {
		// Returning -1, together with setShowEventCount(false), keeps the calendar from showing a
		// count on the cells.
		return -1;
	}

	@Override
	public CalendarView.State getEventState(Date date) {
		return CalendarView.State.NO_EVENT;
	}

	/**
	 * Fills the date dialog with one disabled row per request, showing the leave type, the from
	 * and to dates with their day type in italics, the day count, the status and an optional
	 * remarks block and reject-reason block.
	 */
	public class Adapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<ILeaveRequest> lvRequests;

		public Adapter(List<ILeaveRequest> lvRequests) {
			super();
			this.lvRequests = lvRequests;
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View contentView = convertView;
			if (contentView == null)
				contentView = inflater.inflate(R.layout.my_leave_list_item,
						parent, false);

			ILeaveRequest request = lvRequests.get(position);
			ApiLeaveType leaveType = request.getLeaveType(getActivity());

			// The holder is tied to the row view, so a recycled row reuses its looked-up children
			// instead of searching the layout again.
			ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(contentView);

			// A request whose leave type cannot be resolved is shown with the localized "unknown"
			// text instead.
			if (leaveType == null)
				viewHolder.getTextView(R.id.text_LeaveType).setText(
						getString(R.string.unkown));
			else
				viewHolder.getTextView(R.id.text_LeaveType).setText(
						leaveType.getDescription());

			LeaveDayTypeEnum dateType = LeaveDayTypeEnum
					.getLeaveDayType(request.getFromDayType());
			String fromDate = DateTimeHelper.MMM_DD_YYYY.format(request.getFromDate())
					+ "<i> (" + dateType.toString() + ")</i>";
			viewHolder.getTextView(R.id.text_FromDate).setText(
					Html.fromHtml(fromDate));

			dateType = LeaveDayTypeEnum.getLeaveDayType(request.getToDayType());
			String toDate = DateTimeHelper.MMM_DD_YYYY.format(request.getToDate())
					+ "<i> (" + dateType.toString() + ")</i>";
			viewHolder.getTextView(R.id.text_ToDate).setText(
					Html.fromHtml(toDate));

			viewHolder.getTextView(R.id.text_LeaveDays).setText(
					String.valueOf(request.getLeaveDays()));
			viewHolder.getTextView(R.id.text_Status).setText(
					request.getLeaveStatus().toString().trim());

			// Each optional block is hidden when its text is null or empty and shown again
			// otherwise, because a recycled row may carry the other visibility from a previous
			// position.
			if (StringUtil.isNullOrEmpty(request.getReason()))
				viewHolder.getView(R.id.layoutRemarks)
						.setVisibility(View.GONE);
			else {
				viewHolder.getView(R.id.layoutRemarks).setVisibility(
						View.VISIBLE);
				viewHolder.getTextView(R.id.textRemarks).setText(
						request.getReason());
			}

			if (StringUtil.isNullOrEmpty(request.getRejectReason()))
				viewHolder.getView(R.id.layoutRejectReason).setVisibility(
						View.GONE);
			else {
				viewHolder.getView(R.id.layoutRejectReason).setVisibility(
						View.VISIBLE);
				viewHolder.getTextView(R.id.textRejectReason).setText(
						request.getRejectReason());
			}

			// Even positions get one colour and odd positions the other, so position 0 and 2 share
			// a colour and 1 differs.
			if (position % 2 == 0) {
				contentView.setBackgroundColor(getResources().getColor(
						R.color.even_list_color));
			} else {
				contentView.setBackgroundColor(getResources().getColor(
						R.color.odd_list_color));
			}

			return contentView;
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
		public boolean isEnabled(int position) {
			// No row can be selected, so the dialog list is display-only.
			return false;
		}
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
		ArrayList<ILeaveRequest> list = (ArrayList<ILeaveRequest>) calendarView
				.getCache(date);
		// A date with no cached requests opens nothing.
		if (list != null && list.size() > 0) {
			try {
				Adapter adapter = new Adapter(list);
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

				// The null listener means taps on rows do nothing, and the rows are disabled
				// anyway.
				dialogBuilder.setAdapter(adapter, null);
				dialogBuilder.setTitle(DateTimeHelper.MMM_DD_YYYY
						.format(date));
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
		Date fromDate = ApiMyAggregateData.getFromDate(calendar);
		// This moves the caller's Calendar itself, and toDate ends up 41 days after the page date,
		// so the request spans 42 days counted from that date.
		calendar.add(Calendar.DAY_OF_MONTH, 41);
		Date toDate = calendar.getTime();

		requestCompleted = false;
		service.getHRLeaveDataInRange(employeeId, fromDate, toDate, this);
		// The loading indicator started here is closed in onSuccess or onError.
		Common.startLoading(getContext());
	}

	@Override
	public void onSuccess(String message, List<ILeaveRequest> result) {
		requestCompleted = true;
		Common.closeConnection(getContext());
		Set<Map.Entry<Long, List<ILeaveRequest>>> set;
		Map<Long, List<ILeaveRequest>> dateIndexMap = new HashMap<Long, List<ILeaveRequest>>();
		List<ILeaveRequest> lvRequests;
		Date startDate;

		// index every request under each day it covers
		Calendar calendar = Calendar.getInstance();
		for (ILeaveRequest iRequest : result) {
			calendar.setTime(iRequest.getFromDate());
			// The loop is inclusive of the end date; if toDate is before fromDate, the request is
			// indexed under no day.
			while (!calendar.getTime().after(iRequest.getToDate())) {
				startDate = calendar.getTime();
				lvRequests = dateIndexMap.get(startDate.getTime());
				if (lvRequests == null) {
					lvRequests = new ArrayList<ILeaveRequest>();
					dateIndexMap.put(startDate.getTime(), lvRequests);
				}
				lvRequests.add(iRequest);
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		}

		set = dateIndexMap.entrySet();
		for (Map.Entry<Long, List<ILeaveRequest>> entry : set) {
			calendarView.putCache(new Date(entry.getKey()), entry.getValue());
		}

		// Forces a redraw so onPreDraw and onPostDraw read the newly filled cache.
		calendarView.invalidate();
	}

	@Override
	public void onError(String reason, int responseCode) {
		requestCompleted = true;
		Common.closeConnection(getContext());
		// A forbidden reason or a 403 code goes to Common.NewCookie; every other error is shown to
		// the user as a dialog with the reason text.
		if (reason.equals(getString(R.string.REQUEST_FORBIDDEN)) || responseCode == 403)
			Common.NewCookie(getActivity());
		else
			DialogHelper.showDialog(getActivity(), null, reason);
	}

	/**
	 * Packs the employee's name and id under the keys that onCreate reads back.
	 */
	public static HRLeaveFragment createForEmployee(ApiEmployeeInfo info) {

		HRLeaveFragment cal = new HRLeaveFragment();

		Bundle bundle = new Bundle();
		bundle.putString(EMPLOYEE, info.getAssociateName());
		bundle.putInt(ID, info.getEmployeeId());
		cal.setArguments(bundle);
		return cal;
	}
}
