/*
 * Shows a calendar of attendance requests, either the current user's own (associateId stays -1) or
 * one subordinate's (built with createForEmployee). Each page change asks AttendanceRequestService
 * for a date range. onSuccess spreads the returned entries over the days they cover and stores
 * them in the CalendarView cache. The draw callbacks and the date-click dialog read that cache
 * back. A ManualSync run on every resume and on the refresh menu item clears the cache and updates
 * the last-sync label. The shared flags, associateId and empName, decide which service calls are
 * used.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.OnCalendarDrawListener;
import com.crystal.wallethr.core.views.OnDayListener;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.ApiMyAttendanceEventEntry;
import com.crystal.wallethr.timeattendance.beans.ApiSubApprovalEventEntry;
import com.crystal.wallethr.timeattendance.beans.DayTypeEnum;
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.timeattendance.beans.IEventEntry;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;
import com.crystal.wallethr.util.DummyFragment;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyAttendanceEventFragment extends DummyFragment implements OnDayListener, OnCalendarDrawListener, CalendarView.OnPageChangeListener, RequestListener<List<IEventEntry>> {

	/**
	 * Argument keys for the bundle built by the factory methods. ID holds an int, while CATEGORYID
	 * and EMPLOYEE hold strings.
	 */
	private static final String CATEGORYID = "CategoryId";
	private static final String EMPLOYEE = "EmployeeName";
	private static final String ID = "AssociateId";
	public static final String TAG = "MyAttendanceEventFragment";
	protected CalendarView calendarView;
	protected ProgressDialog progressDialog;
	/**
	 * Set false just before a range request and true by onSuccess or onError, so onPageChange can
	 * tell whether the callback already ran during the call.
	 */
	protected boolean requestCompleted;
	public TextView textLastSync;
	public TextView textEmployee;
	/**
	 * Pixels per density-independent pixel, computed in onCreateView and used to scale the corner
	 * padding in onPostDraw.
	 */
	protected float oneDP;
	protected TextPaint mTextPaint;
	public String empName;
	/**
	 * Scratch rectangle reused to measure text bounds while drawing cells, so no Rect is allocated
	 * per cell.
	 */
	protected Rect textRect;
	protected AttendanceRequestService service;
	protected AttendanceEventService eventService;
	protected Drawable backgroundPresent;
	private Drawable backgroundBlue;
	protected Drawable backgroundGreen;
	/**
	 * Stays null unless a category id was passed in the arguments; it is handed as is to the range
	 * queries.
	 */
	private List<String> eventTypes;
	/**
	 * -1 means the user's own data; any other value selects the subordinate sync task and
	 * subordinate range query.
	 */
	private int associateId = -1;

	/**
	 * Always sets a bundle, even an empty one, so the argument readers in onCreate find arguments
	 * but no keys and keep their defaults.
	 */
	public static MyAttendanceEventFragment create() {
		MyAttendanceEventFragment fragment = new MyAttendanceEventFragment();
		Bundle mbundle = new Bundle();
		fragment.setArguments(mbundle);
		return fragment;
	}

	public static MyAttendanceEventFragment create(String categoryId) {
		MyAttendanceEventFragment fragment = new MyAttendanceEventFragment();
		Bundle mbundle = new Bundle();
		mbundle.putString(CATEGORYID, categoryId);
		fragment.setArguments(mbundle);
		return fragment;
	}

	/**
	 * Stores the subordinate's name and id. The name controls the employee label and which
	 * last-sync date is shown; the id controls which sync and range query are used.
	 */
	public static MyAttendanceEventFragment createForEmployee(ApiMySubordinate subordinate, String categoryId) {
		MyAttendanceEventFragment fragment = new MyAttendanceEventFragment();
		Bundle mbundle = new Bundle();
		mbundle.putString(EMPLOYEE, subordinate.getAssociateName());
		mbundle.putInt(ID, subordinate.getAssociateId());
		mbundle.putString(CATEGORYID, categoryId);
		fragment.setArguments(mbundle);

		return fragment;

	}

	public static MyAttendanceEventFragment createForEmployee(ApiMySubordinate subordinate) {
		MyAttendanceEventFragment fragment = new MyAttendanceEventFragment();
		Bundle mbundle = new Bundle();
		mbundle.putString(EMPLOYEE, subordinate.getAssociateName());
		mbundle.putInt(ID, subordinate.getAssociateId());
		fragment.setArguments(mbundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The services must exist before getEventTypes, which calls eventService.
		service = new AttendanceRequestService(getActivity());
		eventService = new AttendanceEventService(getActivity());
		getEventTypes();
		getEmployeeId();
		getEmployeeName();
		setHasOptionsMenu(true);
	}

	public void getEventTypes() {
		// Leaves eventTypes null when there are no arguments or no category key.
		if (getArguments() == null) {
			return;
		}
		if (getArguments().containsKey(CATEGORYID)) {
			String categoryId = getArguments().getString(CATEGORYID);
			eventTypes = eventService.getEventIds(categoryId);
		}
	}

	public void getEmployeeName() {

		if (getArguments() == null) {
			return;
		}
		if (getArguments().containsKey(EMPLOYEE)) {
			empName = getArguments().getString(EMPLOYEE);
		}
	}

	public void getEmployeeId() {

		if (getArguments() == null) {
			return;
		}
		if (getArguments().containsKey(ID)) {
			associateId = getArguments().getInt(ID);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_refresh, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The two checks are independent, and the superclass result is returned for every item,
		// including these two.
		if (item.getItemId() == R.id.action_refresh) {
			onRefreshClicked();
		}
		if (item.getItemId() == R.id.action_help) {
			showLegends();
		}
		return super.onOptionsItemSelected(item);
	}

	private void onRefreshClicked() {
		Common.startLoading(getContext());

		final Context context = getActivity().getApplicationContext();
		// The sync callbacks close the loading indicator. On failure a toast is shown; on success
		// the calendar's cached days are cleared and the last-sync label is refilled.
		ManualSync sync = new ManualSync(getActivity()) {
			@Override
			protected void syncFailed() {
				Common.closeConnection(MyAttendanceEventFragment.this.getContext());
				MyAttendanceEventFragment.this.showToast(getString(R.string.unable_to_refresh));
			}

			@Override
			protected void syncCompleted() {
				Common.closeConnection(MyAttendanceEventFragment.this.getContext());
				if (MyAttendanceEventFragment.this.calendarView != null) {
					MyAttendanceEventFragment.this.calendarView.clearCache();
				}
				MyAttendanceEventFragment.this.fillLastSync();
			}
		};
		List<SyncTask> tasks = new ArrayList<SyncTask>();
		// The sync task is chosen the same way as the range query in onPageChange: the own-request
		// helper for -1, the subordinate-entry helper otherwise.
		if (associateId == -1) {
			tasks.add(service.getMyRequestSyncHelper().getSyncTask(context, sync, false));
		} else {
			tasks.add(service.getSubEntrySyncHelper().getSyncTask(context, sync, false));
		}

		Common.startLoading(getContext());
		sync.start(tasks);
	}

	private void showToast(String message) {
		// getActivity returns null once the fragment is detached, and a sync callback can arrive
		// after that, so the toast is skipped then.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Util.showToast(activity, message, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calendar_sync_layout, container, false);
		calendarView = (CalendarView) view.findViewById(R.id.calendarView);
		calendarView.setOnDayListener(this);
		calendarView.setOnDrawListener(this);
		calendarView.setShowEventCount(false);
		calendarView.setOnPageChangeListener(this);
		backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);
		mTextPaint = new TextPaint();
		textRect = new Rect();
		// Converts 1 dp to pixels. For example, on a display with density 2.0 this gives 2.0, so
		// the 5 dp padding becomes 10 px.
		oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		showTextLastSync(view);
		textEmployee = (TextView) view.findViewById(R.id.textEmployee);
		// The employee banner appears only when a name came in the arguments, which is only the
		// case for the createForEmployee factories.
		if (empName == null) {
			textEmployee.setVisibility(View.GONE);
		} else {
			textEmployee.setVisibility(View.VISIBLE);
			textEmployee.setText(empName);
		}
		return view;
	}

	public void showTextLastSync(View view) {
		textLastSync = (TextView) view.findViewById(R.id.textLastSync);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A sync starts each time the fragment resumes, including its first display, so a sync is
		// not limited to the menu item.
		onRefreshClicked();
	}

	private void fillLastSync() {
		if (textLastSync == null) {
			return;
		}
		// The label source depends on empName, not associateId: no name means the user's own
		// last-sync date, otherwise the subordinate one. A null date shows the not-yet-synced
		// text.
		if (empName == null) {
			Date lastSync = service.getMyRequestLastSync();
			if (lastSync == null) {
				textLastSync.setText(R.string.not_yet_synced);
			} else {
				textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));
			}
		} else {
			Date lastSync = service.getSubordinateLastSync();
			if (lastSync == null) {
				textLastSync.setText(R.string.not_yet_synced);
			} else {
				textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));
			}
		}
	}

	public void showLegends() {
		// Three legend rows, each pairing a fixed ARGB colour with a status label, are shown in a
		// dialog built by LegendAdapter.
		LegendAdapter.LegendItem approved = new LegendAdapter.LegendItem(0xFF049E25, getString(R.string.approved_label));
		LegendAdapter.LegendItem pending = new LegendAdapter.LegendItem(0xFFEEF204, getString(R.string.pending_forward));
		LegendAdapter.LegendItem rejected = new LegendAdapter.LegendItem(0xFFF83A3A, getString(R.string.rejected_cancel));
		new LegendAdapter().showLegend(getActivity(), approved, pending, rejected);
	}

	@Override
	public boolean onPreDraw(final Canvas canvas, final Drawable drawable, Date date) {
		// The present-cell background is painted on every cell before the cache is checked, so
		// days without entries get it too. Then, if the day has cached entries, the first entry's
		// status text is drawn in that status's colour.
		showBackground(canvas, drawable, backgroundPresent);
		final ArrayList<IEventEntry> record = (ArrayList<IEventEntry>) calendarView.getCache(date);

		if (record != null && record.size() > 0) {
			String statusName = getFirstRecord(record).getStatusName();
			EventRequestStatusEnum status = EventRequestStatusEnum.getStatus(getFirstRecord(record).getStatus());
			drawText(getActivity(), canvas, drawable, textRect, status.getToString(), getResources().getColor(status.getColor()));
			return true;
		} else {
			return false;
		}
	}

	public IEventEntry getLastRecord(ArrayList<IEventEntry> li) {
		// Unlike getFirstRecord, this reads the last element and expects a non-empty list; an
		// empty one throws IndexOutOfBoundsException.
		return li.get(li.size() - 1);
	}

	public IEventEntry getFirstRecord(ArrayList<IEventEntry> li) {
		return li.get(0);
	}

	public void showBackground(Canvas canvas, Drawable drawable, Drawable background) {
		// Copying the cell drawable's state and bounds makes the background match the cell's
		// pressed or selected look and exact rectangle.
		background.setState(drawable.getState());
		background.setBounds(drawable.getBounds());
		background.draw(canvas);
	}

	@Override
	public void onPostDraw(Canvas canvas, Drawable drawable, Date date) {
		final ArrayList<IEventEntry> record = (ArrayList<IEventEntry>) calendarView.getCache(date);
		if (record != null && record.size() > 0) {
			// The padding is 5 dp converted to whole pixels by truncation.
			int padding = (int) (5 * oneDP);
			String view;
			// Uses the first cached entry's event type; a missing id or an unknown type leaves the
			// label empty, and then nothing is drawn.
			if (getFirstRecord(record).getEventTypeId() != null) {
				ApiAttendanceEventType eventType = eventService.getAttendanceEventType(getFirstRecord(record).getEventTypeId());
				view = eventType != null ? eventType.getShortName() : "";
			} else {
				view = "";
			}
			Rect bounds = drawable.getBounds();
			mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
			String statusName = getFirstRecord(record).getStatusName();
			final int stateColor = getResources().getColor(R.color.colorPrimaryDark);
			mTextPaint.setColor(stateColor);
			if (view.length() > 0) {
				// Example with 10 px padding, cell right 300 and top 100, and text 24 px wide and
				// 16 px tall: x = 300 - 10 - 24 = 266 and baseline y = 100 + 10 + 16 = 126.
				mTextPaint.getTextBounds(view, 0, view.length(), textRect);
				// Short name of the event type in the top-right corner of the cell
				canvas.drawText(view, bounds.right - padding - textRect.width(), bounds.top + padding + textRect.height(), mTextPaint);
			}
		}
	}

	@Override
	public CalendarView.State getEventState(Date date) {
		// Every date reports no event state, and event counts are turned off in onCreateView, so
		// cell marks come only from the pre-draw and post-draw callbacks.
		return CalendarView.State.NO_EVENT;
	}

	@Override
	public void onDateClicked(Date date) {

		// Opens a dialog only for days with cached entries and lists every entry of that day
		// through Adapter, with the date as title. Any exception while building or showing it is
		// logged instead of thrown.
		final ArrayList<IEventEntry> eventEntry = (ArrayList<IEventEntry>) calendarView.getCache(date);
		if (eventEntry != null && eventEntry.size() > 0) {
			try {
				final Adapter adp = new Adapter(eventEntry);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// No item listener is given, and Adapter disables all rows, so the list is
				// read-only.
				builder.setAdapter(adp, null);
				builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));

				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setCancelable(true);
				builder.show();

			} catch (Exception e) {
				CrystalLog.e(TAG, "Alert Dialog failed", e);
			}

		}
	}

	@Override
	public void onPageChange(Calendar calendar) {
		// Both branches query 42 days starting at the date from getFromDate. Only the service call
		// differs: the subordinate query also takes associateId and the last subordinate sync
		// date.
		if (associateId == -1) {
			Date p1 = ApiMyAttendanceEventEntry.getFromDate(calendar);
			// This mutates the calendar that was passed in. If it holds midnight of day D, adding
			// 42 days and taking off 1 second gives D+41 at 23:59:59, so the range ends just
			// before the next day begins.
			calendar.add(Calendar.DATE, 42);
			calendar.add(Calendar.SECOND, -1);
			Date p2 = calendar.getTime();
			requestCompleted = false;
			// When the query reports it was issued, the loading indicator is shown only if no
			// callback has set requestCompleted yet; otherwise onSuccess or onError has already
			// closed it.
			if (service.getMyDataInRange(eventTypes, p1, p2, this)) {
				if (requestCompleted) {
					return;
				}
				Common.startLoading(getContext());
			}
		} else {
			Date p1 = ApiSubApprovalEventEntry.getFromDate(calendar);
			calendar.add(Calendar.DATE, 42);
			calendar.add(Calendar.SECOND, -1);
			Date p2 = calendar.getTime();
			requestCompleted = false;
			if (service.getSubordinateDataInRange(eventTypes, associateId, p1, p2, service.getSubEntryLastSync(), this)) {
				if (requestCompleted) {
					return;
				}
				Common.startLoading(getContext());
			}
		}
	}

	@Override
	public void onSuccess(String tag, List<IEventEntry> result) {
		requestCompleted = true;
		Common.closeConnection(getContext());
		// Groups entries by day, keyed by epoch milliseconds, so an entry spanning several days is
		// listed on each of them.
		Map<Long, List<IEventEntry>> dateWiseList = new HashMap<Long, List<IEventEntry>>();
		Calendar c = Calendar.getInstance();
		for (IEventEntry entry : result) {
			if (entry.getFromDate() != null) {
				// The single Calendar is reused for all entries and is only moved when an entry
				// has a from date.
				c.setTime(entry.getFromDate());
			}
			if (entry.getToDate() != null) {
				// The walk is inclusive and moves one day at a time. For example, from day 3 to
				// day 5 at the same time of day gives keys for days 3, 4 and 5, and stops when c
				// passes the to date.
				while (!c.getTime().after(entry.getToDate())) {
					Date date = c.getTime();
					List<IEventEntry> dateEntries = dateWiseList.get(date.getTime());
					if (dateEntries == null) {
						dateEntries = new ArrayList<IEventEntry>();
						dateWiseList.put(date.getTime(), dateEntries);
					}
					dateEntries.add(entry);
					c.add(Calendar.DATE, 1);
				}
			}
			if (entry.getEntryDate() != null) {
				// Entries with an entry date are keyed by that date with its time part removed by
				// getDatePart.
				Date date = DateTimeHelper.getDatePart(entry.getEntryDate());
				List<IEventEntry> dateEntries = dateWiseList.get(date.getTime());
				if (dateEntries == null) {
					dateEntries = new ArrayList<IEventEntry>();
					dateWiseList.put(date.getTime(), dateEntries);
				}
				dateEntries.add(entry);
			}
		}
		Iterator<Map.Entry<Long, List<IEventEntry>>> iterator = dateWiseList.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Long, List<IEventEntry>> entry = iterator.next();
			// Each grouped list is stored under its day, replacing whatever the calendar held for
			// that key.
			calendarView.putCache(new Date(entry.getKey()), entry.getValue());
		}
		// Forces a redraw so the draw callbacks read the new cache.
		calendarView.invalidate();
	}

	@Override
	public void onError(String message, int errorCode) {
		// Marks the request finished as onSuccess does, so onPageChange does not reopen the
		// loading indicator, then shows the message in a dialog.
		requestCompleted = true;
		Common.closeConnection(getContext());
		DialogHelper.showDialog(getActivity(), null, message);
	}

	@Override
	public int getEventCount(Date date) {
		return -1;
	}

	@Override
	public void onDraw(Canvas paramCanvas, Drawable paramDrawable, Date paramDate) {
	}

	@Override
	public boolean onDrawDate(Canvas paramCanvas, Drawable paramDrawable, Date paramDate, TextPaint paramTextPaint, int paramInt1, int paramInt2) {
		return false;
	}

	/**
	 * List adapter for the date dialog. It reads the fragment's activity and eventService, so it
	 * only works as an inner class of an attached fragment.
	 */
	public class Adapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<IEventEntry> lvRequests;

		public Adapter(List<IEventEntry> list) {
			this.lvRequests = list;
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			return lvRequests.size();
		}

		@Override
		public boolean isEnabled(int position) {
			// Every row is disabled, so tapping an entry does nothing.
			return false;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final IEventEntry entity = lvRequests.get(position);
			// Every row is inflated and bound afresh, so a recycled convertView from another entry
			// or another layout is not reused.
			convertView = null;
			if (convertView == null) {
				// Hourly events use the permission layout with start and end times; all other
				// events use the leave layout with dates, day types and day count.
				if (entity.getIsEventHourly() == true) {
					convertView = inflater.inflate(R.layout.permission_list_item, parent, false);
					ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(convertView);
					viewHolder.getTextView(R.id.textonPrmStartTime).setText(entity.getFromDateTime() == null ? "" : DateTimeHelper.HH_MM_12_HOURS.format(entity.getFromDateTime()).toUpperCase());
					viewHolder.getTextView(R.id.textPrmEndTime).setText(entity.getToDateTime() == null ? "" : DateTimeHelper.HH_MM_12_HOURS.format(entity.getToDateTime()).toUpperCase());
					viewHolder.getTextView(R.id.textStatus).setText(entity.getStatusName());
					// The hours text is set only for a non-zero minute count; zero leaves the
					// layout's default text.
					if (entity.getMinutes() != 0) {
						viewHolder.getTextView(R.id.textHours).setText(DateTimeHelper.formatHoursAndMinutes(entity.getMinutes()));
					}
					if (!StringUtil.isNullOrEmpty(entity.getReason())) {
						viewHolder.getTextView(R.id.textRemarks).setText(entity.getReason());
						viewHolder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
					} else {
						viewHolder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
					}
					// The applied-by row is shown when an entry mode exists and is never hidden
					// here, so otherwise it keeps the layout's own visibility.
					if (entity.getEntryMode() != null) {
						viewHolder.getView(R.id.appliedByLayout).setVisibility(View.VISIBLE);
						viewHolder.getTextView(R.id.applied_by).setText(entity.getEntryMode().trim());
					}

					if (!StringUtil.isNullOrEmpty(entity.getCancelRemarks())) {
						viewHolder.getTextView(R.id.textRejectReason).setText(entity.getCancelRemarks());
						viewHolder.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
					} else {
						viewHolder.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
					}
				} else {
					convertView = inflater.inflate(R.layout.my_leave_list_item, parent, false);
					String eventTypeId = entity.getEventTypeId();
					// An unknown event type id yields a null type, and the row then shows the
					// unknown label instead of a short name.
					ApiAttendanceEventType attendanceEventType = eventService.getAttendanceEventType(eventTypeId);
					ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(convertView);
					if (attendanceEventType == null) {
						viewHolder.getTextView(R.id.text_LeaveType).setText(getString(R.string.unkown));
					} else {
						viewHolder.getTextView(R.id.text_LeaveType).setText(attendanceEventType.getShortName());
					}
					DayTypeEnum fdayType = DayTypeEnum.getDayType(entity.getFromDayType());
					// The date is formatted with MMM_DD_YYYY and the day type is added in italic
					// HTML, which Html.fromHtml turns into styled text.
					String fhtmlText = DateTimeHelper.MMM_DD_YYYY.format(entity.getFromDate()) + "<i> (" + fdayType.toString() + ")</i>";
					viewHolder.getTextView(R.id.text_FromDate).setText(Html.fromHtml(fhtmlText));
					DayTypeEnum tdayType = DayTypeEnum.getDayType(entity.getToDayType());
					String thtmlText = DateTimeHelper.MMM_DD_YYYY.format(entity.getToDate()) + "<i> (" + tdayType.toString() + ")</i>";
					viewHolder.getTextView(R.id.text_ToDate).setText(Html.fromHtml(thtmlText));
					viewHolder.getTextView(R.id.text_LeaveDays).setText(String.valueOf(entity.getDays()));
					// The status name is trimmed here, while the hourly branch shows it untrimmed.
					viewHolder.getTextView(R.id.text_Status).setText(entity.getStatusName().trim());
					if (entity.getEntryMode() != null) {
						viewHolder.getView(R.id.appliedByLayout).setVisibility(View.VISIBLE);
						viewHolder.getTextView(R.id.applied_by).setText(entity.getEntryMode().trim());
					}
					if (StringUtil.isNullOrEmpty(entity.getReason())) {
						viewHolder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
					} else {
						viewHolder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
						viewHolder.getTextView(R.id.textRemarks).setText(entity.getReason());
					}
					if (StringUtil.isNullOrEmpty(entity.getCancelRemarks())) {
						viewHolder.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
					} else {
						viewHolder.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
						viewHolder.getTextView(R.id.textRejectReason).setText(entity.getCancelRemarks());
					}

				}
			}
			return convertView;
		}

	}

}
