/*
 * Shows one employee's permission requests on a month calendar. When the calendar changes page,
 * onPageChange asks PermissionService for a date range for that employee. onSuccess groups the
 * returned records by day and stores each day's list in the calendar cache, then forces a redraw.
 * For each cell, the draw callbacks read that cache: onPreDraw paints the background and a status
 * label, onPostDraw adds start and end times, and onDateClicked lists the day's records in a
 * dialog through the inner Adapter. The employee id and name come from the arguments bundle that
 * createForEmployee builds, and onCreate needs that bundle.
 */
package com.crystal.wallethr.olms.ui.fragments.hr;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.crystal.wallethr.olms.beans.ApiMyAggregateData;
import com.crystal.wallethr.olms.beans.ApiMyPermission;
import com.crystal.wallethr.olms.beans.IPermissionOnDuty;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.services.PermissionService;
import com.crystal.wallethr.util.DummyFragment;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for calendar paging, cell drawing, date clicks and the
 * permission request result, so all of that state lives in the fields below.
 */
public class HRPermissionFragment extends DummyFragment implements OnDayListener,
		OnCalendarDrawListener, CalendarView.OnPageChangeListener,
		RequestListener<List<IPermissionOnDuty>> {
	public static final String TAG = HRPermissionFragment.class.getSimpleName();
	/**
	 * Bundle keys, written by createForEmployee and read back in onCreate.
	 */
	private static final String ID = "mypermission";
	private static final String EMPLOYEE = "EmployeeName";
	/**
	 * Stays -1 until onCreate copies the id out of the arguments; Bundle.getInt yields 0, not -1,
	 * if the key is absent.
	 */
	private int employeeId = -1;
	public String empName;
	public TextView textLastSync;
	private TextView textEmployee;
	/**
	 * Set to false when a page request starts, and to true on either success or error.
	 */
	protected boolean requestCompleted = false;
	
	protected CalendarView calendarView;
	protected PermissionService service;
	protected ProgressDialog progressDialog;
	
	protected Drawable background;
	protected Drawable backgroundPresent;
	protected Drawable backgroundGreen;
	private Drawable backgroundBlue;
	protected Drawable backgroundRed;
	protected Drawable backgroundYellow;
	
	public static final ApiMyPermission NULL_PERMISSION = new ApiMyPermission();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		service = new PermissionService(getActivity());
		// Needs the arguments bundle from createForEmployee; getArguments() is dereferenced
		// directly.
		employeeId = getArguments().getInt(ID);
		empName = getArguments().getString(EMPLOYEE);
		this.setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_refresh, menu);
		// Inflates the shared menu and then drops its refresh action, because this screen has no
		// refresh; any other items of that menu stay.
		menu.removeItem(R.id.action_refresh);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_help:
				showLegends();
				break;
		}
		// Even after the help item is handled, the result still comes from the superclass.
		return super.onOptionsItemSelected(item);
	}

	public void showLegends() {
		LegendAdapter.LegendItem approve = new LegendAdapter.LegendItem(-16474587,
				getString(R.string.approved_label));
		LegendAdapter.LegendItem pending = new LegendAdapter.LegendItem(-1117692,
				getString(R.string.pending_forward));
		LegendAdapter.LegendItem rejected = new LegendAdapter.LegendItem(-509382,
				getString(R.string.rejected_cancel));

		LegendAdapter adapter = new LegendAdapter();
		adapter.showLegend(getActivity(), approve, pending, rejected);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calendar_sync_layout, container,
				false);
		
		calendarView = (CalendarView) view.findViewById(R.id.calendarView);
		calendarView.setOnDayListener(this);
		calendarView.setOnDrawListener(this);
		calendarView.setShowEventCount(false);
		calendarView.setOnPageChangeListener(this);

		// These drawables are loaded once per view creation and reused for every cell, so drawing
		// allocates none.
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
		// Pixel size of 1 dp on this display, for example 2.0 at a density of 2; onPostDraw scales
		// its 5 dp margin by it.
		oneDP = TypedValue.applyDimension(
	            TypedValue.COMPLEX_UNIT_DIP, 1, 
	            getResources().getDisplayMetrics());
		showTextLastSync(view);
		textEmployee = (TextView) view.findViewById(R.id.textEmployee);
		// empName is null when the bundle held no name, and the label is then removed from the
		// layout.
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
		textLastSync.setVisibility(View.GONE);
	}

	/**
	 * Always paints backgroundPresent over the cell first. It returns true only when the day's
	 * last record has an entry date and the status path runs, and false when there is no cached
	 * list or no entry date.
	 */
	public boolean onPreDraw(Canvas canvas, Drawable background,
							 Date date) {
		showBackground(canvas, background, backgroundPresent);

		// onSuccess stores ArrayList instances, so this cast holds for the values it puts in the
		// cache.
		ArrayList<IPermissionOnDuty> objList = (ArrayList<IPermissionOnDuty>) calendarView.getCache(date);
		if(objList == null)
			return false;

		// onSuccess only caches lists holding at least one record, so a non-null list here always
		// has a last element.
		IPermissionOnDuty obj = getLastrecord(objList);
		if (objList != null && obj.getEntryDate() != null) {
			RequestStatusEnum status = obj.getRequestStatus();

			// Statuses are matched by their toString text, ignoring case. Any other status draws
			// no label but still returns true.
			if(status.toString().equalsIgnoreCase("Approved"))
				drawText(getActivity(), canvas, background, textRect, "Approved", getResources().getColor(R.color.green));
			else if(status.toString().equalsIgnoreCase("Pending"))
				drawText(getActivity(), canvas, background, textRect, "Pending", getResources().getColor(R.color.off));
			else if(status.toString().equalsIgnoreCase("Forwarded"))
				drawText(getActivity(), canvas, background, textRect, "Forwarded", getResources().getColor(R.color.orange));
			else if(status.toString().equalsIgnoreCase("Rejected"))
				drawText(getActivity(), canvas, background, textRect, "Rejected", getResources().getColor(R.color.red));

			return true;
		}

		return false;
	}

	/**
	 * Precondition: obj is non-empty, or get(size - 1) throws.
	 */
	public IPermissionOnDuty getLastrecord(ArrayList<IPermissionOnDuty> obj) {
		IPermissionOnDuty x = obj.get(obj.size()-1);
		return x;
	}

	public void showBackground(Canvas canvas, Drawable background, Drawable background2) {
		// Copying the state and bounds of the calendar's cell drawable makes background2 cover
		// exactly the same cell area.
		background2.setState(background.getState());
		background2.setBounds(background.getBounds());
		background2.draw(canvas);

	}


	@Override
	public void onDraw(Canvas canvas, Drawable background,
					   Date date) {

	}

	private TextPaint mTextPaint;
	private Rect textRect;
	private float oneDP;

	public void onPostDraw(Canvas canvas, Drawable background,
						   Date date) {
		ArrayList<IPermissionOnDuty> objList = (ArrayList<IPermissionOnDuty>) calendarView.getCache(date);

		if (objList == null || objList.size() <= 0)
			return;

		IPermissionOnDuty obj = getLastrecord(objList);

		String textStart, textEnd;

		// Converts the 5 dp margin to whole pixels by truncation; with oneDP of 2.75 it becomes 13
		// px rather than 13.75.
		int factor = (int)(5 * oneDP);
		if (obj.getFromTime() != null && obj.getToTime() != null) {
			textStart = DateTimeHelper.HH_MM_12_HOURS.format(obj.getFromTime()).toUpperCase();
			textEnd = DateTimeHelper.HH_MM_12_HOURS.format(obj.getToTime()).toUpperCase();

		} else {
			// Without both times, the two strings are empty and neither drawText branch below
			// runs.
			textStart = textEnd = "";
		}

		Rect bounds = background.getBounds();
		mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
		// Intermediate statuses get black text; all other statuses get white.
		if (!obj.getRequestStatus().isIntermediate()) {
			mTextPaint.setColor(Color.WHITE);
		} else {
			mTextPaint.setColor(Color.BLACK);
		}

		if (textStart.length() > 0) {
			mTextPaint.getTextBounds(textStart, 0, textStart.length(), textRect);
			// The start time is right-aligned in the top-right corner. With bounds.right 200, a
			// margin of 10 and a text width of 60, x is 130, and the baseline sits the text height
			// plus the margin below the top.
			canvas.drawText(textStart, bounds.right - factor - textRect.width(),
					bounds.top + (textRect.height() + factor), mTextPaint);
		}
		if (textEnd.length() > 0) {
			mTextPaint.getTextBounds(textEnd, 0, textEnd.length(), textRect);
			// The end time is right-aligned the same way, with its baseline one margin above the
			// cell's bottom edge.
			canvas.drawText(textEnd, bounds.right - factor - textRect.width(),
					bounds.bottom - factor, mTextPaint);
		}
	}

	@Override
	public int getEventCount(Date date) {
		// Event counts are also switched off in onCreateView through setShowEventCount(false).
		return -1;

	}

	@Override
	public boolean onDrawDate(Canvas canvas, Drawable background,
							  Date date, TextPaint paintText, int offset, int oneDP) {
		return false;
	}

	@Override
	@Deprecated
	public CalendarView.State getEventState(Date date) {
		return CalendarView.State.NO_EVENT;
	}

	/**
	 * Shows the permission requests of the clicked date in a dialog.
	 */
	@Override
	public void onDateClicked(Date date) {
		ArrayList<IPermissionOnDuty> objList = (ArrayList<IPermissionOnDuty>) calendarView.getCache(date);
		if (objList == null || objList.size() <= 0)
			return;


		// Any exception while building or showing the dialog is logged rather than propagated out
		// of the click handler.
		try {
			Adapter adapter = new Adapter(objList);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
			// The rows are for reading only, because no item click listener is set.
			builder.setAdapter(adapter, null);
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

	@Override
	public void onPageChange(Calendar month) {
		// month is changed in place by the add below, so the Calendar passed in ends up 41 days
		// later; to is that shifted time.
		Date from = ApiMyAggregateData.getFromDate(month);

		month.add(Calendar.DATE, 41);
		Date to = month.getTime();

		// Reset before the request goes out; onSuccess or onError sets it back to true.
		requestCompleted = false;
		service.getHRPermissionDataInRange(employeeId, from, to, this);
		// Paired with the Common.closeConnection calls in onSuccess and onError.
		Common.startLoading(getContext());
	}

	@Override
	public void onSuccess(String msg, List<IPermissionOnDuty> permission) {
		requestCompleted = true;
		Common.closeConnection(getContext());
		// Groups records by the millisecond value of DateTimeHelper.getDatePart(entryDate), so two
		// records whose entry dates share that day part end up in one list, in response order.
		Map<Long, List<IPermissionOnDuty>> map = new HashMap<Long, List<IPermissionOnDuty>>();
		for (IPermissionOnDuty leave : permission) {
			Date date = DateTimeHelper.getDatePart(leave.getEntryDate());
			List<IPermissionOnDuty> list = map.get(date.getTime());
			if (list == null) {
				list = new ArrayList<IPermissionOnDuty>();
				map.put(date.getTime(), list);
			}

			list.add(leave);
		}

		// Only days present in this response are written to the cache; cached days missing from it
		// keep their previous lists.
		for (Map.Entry<Long, List<IPermissionOnDuty>> data : map.entrySet()) {
			calendarView.putCache(new Date(data.getKey()), data.getValue());
		}
		// Redraw so that the pre- and post-draw callbacks read the new cache.
		calendarView.invalidate();

	}

	@Override
	public void onError(String error, int responseCode) {
		requestCompleted = true;
		Common.closeConnection(getContext());
		// A response matching the forbidden text, or code 403, goes to Common.NewCookie; any other
		// error is shown in a dialog.
		if(error.equals(getString(R.string.REQUEST_FORBIDDEN)) || responseCode == 403)
			Common.NewCookie(getActivity());
		else
			DialogHelper.showDialog(getActivity(), null, error);
	}
	
	/**
	 * Stores the associate name and employee id under the keys that onCreate reads.
	 */
	public static HRPermissionFragment createForEmployee(ApiEmployeeInfo employee) {
		HRPermissionFragment fragment = new HRPermissionFragment();
		Bundle bundle = new Bundle();
		bundle.putString(EMPLOYEE, employee.getAssociateName());
		bundle.putInt(ID, employee.getEmployeeId());
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Backs the date dialog with one row per record of that day, in cache order; the row id is the
	 * position.
	 */
	public class Adapter extends BaseAdapter {

		private ArrayList<IPermissionOnDuty> permission;
		private LayoutInflater inflater;

		public Adapter(ArrayList<IPermissionOnDuty> permission) {
			this.permission = permission;
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			return permission.size();
		}

		@Override
		public Object getItem(int position) {
			return permission.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			IPermissionOnDuty obj = permission.get(position);
			// Rows are reused, so every optional section below sets its visibility in both
			// branches to clear what a previous record left behind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.permission_list_item,
						parent, false);
			}


			ViewHolderMap holder = ViewHolderMap.getViewHolder(convertView);
			holder.getTextView(R.id.textonPrmStartTime).setText(
					obj.getFromTime() != null ? DateTimeHelper.HH_MM_12_HOURS.format(obj.getFromTime()).toUpperCase() : "");
			holder.getTextView(R.id.textPrmEndTime).setText(
					obj.getToTime() != null ? DateTimeHelper.HH_MM_12_HOURS.format(obj.getToTime()).toUpperCase() : "");
			holder.getTextView(R.id.textStatus).setText(
					obj.getRequestStatus().toString());
			holder.getTextView(R.id.textHours).setText(obj.getHours());
			holder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
			// As wired here, the remarks section shows getRejectReason and the reject-reason
			// section shows getReason; each appears only when its text is non-empty.
			if(!StringUtil.isNullOrEmpty(obj.getRejectReason())){
				holder.getTextView(R.id.textRemarks).setText(obj.getRejectReason());
				holder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
			}else{
				holder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
			}

			if(!StringUtil.isNullOrEmpty(obj.getReason())){
				holder.getTextView(R.id.textRejectReason).setText(obj.getReason());
				holder.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
			}else{
				holder.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
			}

			// Rows alternate colours by position: 0, 2 and 4 use the even colour, and 1, 3 and 5
			// the odd one.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(getResources().getColor(R.color.even_list_color));
			} else {
				convertView.setBackgroundColor(getResources().getColor(R.color.odd_list_color));
			}

			return convertView;
		}

	}

}
