/*
 * Shows on-duty requests on a month calendar, either the signed-in user's or, for a fragment built
 * by createForEmployee, one subordinate's. Each page change asks OnDutyService for a 42-day range,
 * and onSuccess groups the returned requests by day into the calendar cache. The draw callbacks
 * read that cache to paint a status label and the from/to times of each day's last request, and a
 * tap lists every request of that day in a dialog. The refresh action and every onResume run a
 * manual sync, then clear the cache and update the last-sync text.
 */
package com.crystal.wallethr.olms.ui.fragments.my;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.crystal.wallethr.olms.beans.ApiMyPermission;
import com.crystal.wallethr.olms.beans.IPermissionOnDuty;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.services.OnDutyService;
import com.crystal.wallethr.util.DummyFragment;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHourlyOnDutyFragment	extends
                                          DummyFragment
	implements
		OnDayListener,
		OnCalendarDrawListener,
		CalendarView.OnPageChangeListener,
		RequestListener<List<IPermissionOnDuty>>
{
	public static final String		TAG						= MyHourlyOnDutyFragment.class.getSimpleName();
	/**
	 * Argument key for the employee id; whether this key is present also decides whether onCreate
	 * reads the employee name.
	 */
	private static final String		ID						= "Onduty";
	public TextView	textLastSync;
	private static final String		EMPLOYEE="EmployeeName";
	private TextView				textEmployee;
	protected CalendarView			calendarView;
	protected OnDutyService				service;
	protected Drawable				backgroundGreen, backgroundYellow, backgroundRed;
	private Drawable				backgroundBlue;
	/**
	 * Painted under every cell by onPreDraw, whatever the cache holds for that day.
	 */
	protected Drawable				backgroundPresent;
	private TextPaint				mTextPaint;
	/**
	 * Reused by onPreDraw and onPostDraw to measure text, so no Rect is allocated for each cell
	 * draw.
	 */
	private Rect					textRect;
	/**
	 * Pixels per density-independent pixel, used to scale the 5 dp cell margin in onPostDraw.
	 */
	private float					oneDP;
	
	protected ProgressDialog				progressDialog;
	/**
	 * Set to false before each range request and to true by both onSuccess and onError, so
	 * onPageChange can tell whether the result already arrived during the request call.
	 */
	protected boolean				requestCompleted		= false;
	public String	empName;
	/**
	 * A value of -1 means no employee argument was given, which selects the signed-in user's sync
	 * and range calls; any other value selects the subordinate calls.
	 */
	private int employeeId=-1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new OnDutyService(getActivity());
		if (getArguments() != null && getArguments().containsKey(ID))
		{
			employeeId = getArguments().getInt(ID);
		}
		    // The name is read only when the id key exists; createForEmployee writes both keys, so
		    // empName is set only on fragments that also carry an employee id.
		    if (getArguments()!=null&&getArguments().containsKey(ID)){
		        empName=getArguments().getString(EMPLOYEE);
            }
		// Without this call, onCreateOptionsMenu is never invoked and the refresh and help actions
		// do not appear.
		setHasOptionsMenu(true);
	}
	
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_refresh, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh and help are checked separately, and the item is still passed to the superclass
		// afterwards.
		if (item.getItemId() == R.id.action_refresh)
		onRefershClicked();
		
		if (item.getItemId()==R.id.action_help){
			showLegends();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Pairs three fixed colours with the approved, pending-forward and rejected-cancel labels and
	 * shows them through LegendAdapter.
	 */
	public void showLegends()
	{
		LegendAdapter.LegendItem litem = new LegendAdapter.LegendItem(0xFF049E25, getString(R.string.approved_label));

		LegendAdapter.LegendItem litem1 = new LegendAdapter.LegendItem(0xFFEEF204, getString(R.string.pending_forward));
		LegendAdapter.LegendItem litem2 = new LegendAdapter.LegendItem(0xFFF83A3A, getString(R.string.rejected_cancel));

		LegendAdapter adapter = new LegendAdapter();
		adapter.showLegend(getActivity(), litem,litem1,litem2);
	}
	private void onRefershClicked() {
		// The sync tasks receive the application context, which stays valid if the activity is
		// destroyed while the sync runs.
		final Context context = getActivity().getApplicationContext();
		final ManualSync sync = new ManualSync(getActivity()) {
			
			// Both outcomes close the loading indicator that Common.startLoading opens below.
			@Override
			protected void syncFailed() {
				Common.closeConnection(MyHourlyOnDutyFragment.this.getContext());
			}
			
			
			@Override
			protected void syncCompleted() {
				Common.closeConnection(MyHourlyOnDutyFragment.this.getContext());
				// A sync can end after the tab was left; with no activity, nothing is drawn.
				if (getActivity() == null)
					return;
				// Clearing the cache drops every day's cached requests, so cells stop drawing data
				// from before the sync.
				if (calendarView != null)
					calendarView.clearCache();
				fillLastSync();
			}
		};
		List<SyncTask> taskList = new ArrayList<>();
		// The choice of sync helper depends on employeeId: own hourly on-duty data, or the
		// subordinate's.
		if(employeeId ==-1) {
			taskList.add(service.getHourlyOnDutySyncHelper().getSyncTask(context, sync, false));
		}else{
			taskList.add(service.getSubordinateHourlyODSyncHelper().getSyncTask(context, sync, false));
		}
		Common.startLoading(getContext());
		sync.start(taskList);
	}
	
	
	@SuppressWarnings("unused")
	private void showToast(String message) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Util.showToast(activity, message, Toast.LENGTH_SHORT);
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calendar_sync_layout, container, false);
		calendarView = (CalendarView) view.findViewById(R.id.calendarView);
		// This fragment is the calendar's day, draw and page listener, so data reaches the view
		// only through the callbacks below.
		calendarView.setOnDayListener(this);
		calendarView.setOnDrawListener(this);
		calendarView.setShowEventCount(false);
		calendarView.setOnPageChangeListener(this);
		
		backgroundGreen = getResources().getDrawable(R.drawable.leavereq_cell_greenbgrnd);
		backgroundYellow = getResources().getDrawable(R.drawable.leavereq_cell_yellowbgrnd);
		backgroundBlue = getResources().getDrawable(R.drawable.leavereq_cell_bluebgrnd);
		backgroundRed = getResources().getDrawable(R.drawable.leavereq_cell_redbgrnd);
		backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);
		
		mTextPaint = new TextPaint();
		textRect = new Rect();
		// On a display with density 2.0 this is 2.0, which makes the onPostDraw margin 10 px.
		oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		showTextLastSync(view);
			textEmployee = (TextView) view.findViewById(R.id.textEmployee);
		// The employee name row is hidden when the fragment shows the signed-in user's own data.
		if (empName==null){
	           textEmployee.setVisibility(View.GONE);
        }
        else{
            textEmployee.setVisibility(View.VISIBLE);
            textEmployee.setText(empName);
        }

		return view;
	}
	
	
	public void showTextLastSync(View view){
		textLastSync = (TextView) view.findViewById(R.id.textLastSync);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// A sync runs on every resume, not only from the refresh action, so returning to the
		// screen refetches the data.
		onRefershClicked();
	}
	
	
	private void fillLastSync() {
		if (textLastSync == null) {
			return;
		}
		// Chooses the subordinate last-sync time whenever an employee name is set; a null date
		// shows the not-yet-synced text.
		if(empName==null) {
			Date date = service.getHourlyOnDutyLastSync();
			if (date == null) {
				textLastSync.setText(R.string.not_yet_synced);
			} else {
				textLastSync.setText(Helper.formatLastSync(getActivity(), date));
			}
		}
		else{
			Date date = service.getSubordinateHourlyODLastSync();
			if (date == null) {
				textLastSync.setText(R.string.not_yet_synced);
			} else {
				textLastSync.setText(Helper.formatLastSync(getActivity(), date));
			}
		}
	}
	
	
	@Override
	public boolean onDrawDate(Canvas canvas, Drawable background, Date date, TextPaint paint, int state,
			int hints) {
		return false;
	}
	
	
	@Override
	public boolean onPreDraw(Canvas canvas, Drawable background, Date date) {
		// The present background is painted before the cache is read, so every cell gets it even
		// when it has no data.
		showBackground(canvas, background, backgroundPresent);
		ArrayList<IPermissionOnDuty> onDuty = (ArrayList<IPermissionOnDuty>) calendarView.getCache(date);
		if (onDuty == null) {
			return false;
		}
		// Only the last request of the day, in the order onSuccess added them, decides the label.
		IPermissionOnDuty object =getLastRecord(onDuty);
		if (onDuty.size() > 0){
			RequestStatusEnum status=object.getRequestStatus();
			// Statuses are matched by their toString text, ignoring case; a status other than the
			// four named ones draws no label, but the method still returns true.
			if(status.toString().equalsIgnoreCase("Approved")){
				drawText(getActivity(),canvas, background,textRect, "Approved",getResources().getColor(R.color.green));
			}else if(status.toString().equalsIgnoreCase("Pending")){
				drawText(getActivity(),canvas, background,textRect, "Pending",getResources().getColor(R.color.off));
			}else if(status.toString().equalsIgnoreCase("Forwarded")){
				drawText(getActivity(),canvas, background,textRect, "Forwarded",getResources().getColor(R.color.orange));
			}else if(status.toString().equalsIgnoreCase("Rejected")){
				drawText(getActivity(),canvas, background,textRect, "Rejected",getResources().getColor(R.color.red));
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the element at size minus one, the request added last for that day by onSuccess; the
	 * list must not be empty.
	 */
	public IPermissionOnDuty getLastRecord(ArrayList<IPermissionOnDuty> onDutys){
		int lastElementInListIndex=onDutys.size()-1;
		IPermissionOnDuty myLastOnDutyObject= onDutys.get(lastElementInListIndex);
		   return myLastOnDutyObject;
}
	
	@Override
	public void onDraw(Canvas canvas, Drawable background, Date date) {
	}
	
	
	/**
	 * Copies the cell drawable's state and bounds onto the given drawable, so it paints exactly
	 * over that cell with the same state.
	 */
	public void showBackground(Canvas canvas, Drawable background, Drawable showBack) {
		showBack.setState(background.getState());
		showBack.setBounds(background.getBounds());
		showBack.draw(canvas);
	}
	
	
	@Override
	public void onPostDraw(Canvas canvas, Drawable background, Date date) {
		ArrayList<IPermissionOnDuty> items = (ArrayList<IPermissionOnDuty>) calendarView.getCache(date);
		if (items == null || items.size() <= 0)
			return;
		// Five dp of inset from the cell edge; at density 2.0 this is 10 px.
		int margin = (int) (oneDP * 5);
		IPermissionOnDuty onDtytempObject = getLastRecord(items);
		
		String startTime = "", endTime = "";
	 // Times are formatted only when at least one is set; a null time stays empty and is skipped
	 // by the length checks below.
	 if(!(onDtytempObject.getFromTime()==null && onDtytempObject.getToTime()==null))  {
		startTime = onDtytempObject.getFromTime() == null ? "" : DateTimeHelper.HH_MM_12_HOURS.format(onDtytempObject.getFromTime()).toUpperCase();
		 endTime = onDtytempObject.getToTime() == null ? "" : DateTimeHelper.HH_MM_12_HOURS.format(onDtytempObject.getToTime()).toUpperCase();
 }
		Rect bounds = background.getBounds();
		mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
		if (!onDtytempObject.getRequestStatus().isIntermediate())
			mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
		else
			mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
		
		if (startTime.length() > 0) {
			mTextPaint.getTextBounds(startTime, 0, startTime.length(), textRect);
			// The text is right-aligned, so x is the right edge minus the margin minus the
			// measured width: with right 200, margin 10 and width 60, x is 130. Its baseline sits
			// one text height below the top margin.
			canvas.drawText(startTime, bounds.right - margin - textRect.width(),
					bounds.top + margin + textRect.height(), mTextPaint);
		}
		
		if (endTime.length() > 0) {
			mTextPaint.getTextBounds(endTime, 0, endTime.length(), textRect);
			// The end time sits on the bottom margin line, so the two times fill the top-right and
			// bottom-right corners.
			canvas.drawText(endTime, bounds.right - margin - textRect.width(), bounds.bottom - margin, mTextPaint);
		}
	}
	
	
	@Override
	public int getEventCount(Date date) {
		// Returns no count and the no-event state; what a day shows comes from the cache through
		// the draw callbacks instead.
		return -1;
	}
	
	
	@Deprecated
	@Override
	public CalendarView.State getEventState(Date date) {
		return CalendarView.State.NO_EVENT;
	}
	
	
	@Override
	public void onDateClicked(Date date) {
		// A day with no cached list, or an empty one, opens no dialog.
		ArrayList<IPermissionOnDuty> requests = (ArrayList<IPermissionOnDuty>) calendarView.getCache(date);
		if (requests == null || requests.size() <= 0)
			return;
		
		// Errors while building or showing the dialog are logged and not rethrown.
		try {
			Adapter adapter = new Adapter(requests);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
			// The list has no click listener, so rows are display-only, and the OK button
			// dismisses the dialog.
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
	public void onPageChange(Calendar calendar) {
		
		Date startDate = ApiMyPermission.getFromDate(calendar);
		// the calendar grid shows 42 days
		calendar.add(Calendar.DAY_OF_MONTH, 42);
		// The end date is computed from the calendar itself: if it holds 00:00 on 1 March, adding
		// 42 days and removing a second gives 23:59:59 on 11 April.
		calendar.add(Calendar.SECOND, -1);
		
		Date endDate = calendar.getTime();
		requestCompleted = false;
		if(employeeId ==-1) {
			// The loader starts only when the call returns true and no callback set
			// requestCompleted during it, so a result delivered within the call leaves no loader
			// open.
			if (service.getHourlyOnDutyDataInRange(startDate, endDate, 2, this)) {
				if (requestCompleted)
					return;
				Common.startLoading(getContext());
			}
		}else {
			// The subordinate variant also passes employeeId, so the range is fetched for that
			// employee.
			if(service.getSubordinateHourlyODDataInRange(employeeId,startDate,endDate,this)){
				if (requestCompleted)
					return;
				Common.startLoading(getContext());
			}
		}
	}

	@Override
	public void onSuccess(String tag, List<IPermissionOnDuty> onDuties) {
		requestCompleted = true;
		Common.closeConnection(getContext());
		// Groups requests by the epoch milliseconds of their entry date's day part, keeping each
		// day's requests in arrival order; for example, requests at 10:00 and 15:00 on the same
		// day share one list.
		Map<Long, List<IPermissionOnDuty>> valueMap = new HashMap<Long, List<IPermissionOnDuty>>();
		List<IPermissionOnDuty> value = null;
		Date key;
		for (IPermissionOnDuty object : onDuties) {
			key = DateTimeHelper.getDatePart(object.getEntryDate());
			value = valueMap.get(key.getTime());
			if (value == null) {
				value = new ArrayList<IPermissionOnDuty>();
				valueMap.put(key.getTime(), value);
			}
				value.add(object);
			}
		Date date = null;
		// Only days that appear in this response are written to the cache.
		for (Map.Entry<Long, List<IPermissionOnDuty>> entry : valueMap.entrySet()) {
			date = new Date(entry.getKey());
			calendarView.putCache(date, entry.getValue());
		}
		// Invalidating the view triggers a redraw, so the draw callbacks read the new lists.
		calendarView.invalidate();
}
	
	/**
	 * Backs the day dialog with one row per request of that day, in cache order.
	 */
	public class Adapter
		extends
			BaseAdapter
	{
		private LayoutInflater			inflater;
		private ArrayList<IPermissionOnDuty>	onDutys;
		
		
		public Adapter(ArrayList<IPermissionOnDuty> onDutys) {
			this.onDutys = onDutys;
			inflater = LayoutInflater.from(getActivity());
		}
		
		
		@Override
		public int getCount() {
			return onDutys.size();
		}
		
		
		@Override
		public Object getItem(int position) {
			return onDutys.get(position);
		}
		
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled; a new view is inflated only when there is none to reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.hourly_onduty_list_item, parent, false);
			}
			IPermissionOnDuty obj = onDutys.get(position);
			ViewHolderMap vh = ViewHolderMap.getViewHolder(convertView);
			vh.getTextView(R.id.textonDtyStartTime).setText(
					obj.getFromTime() == null ? "" : DateTimeHelper.HH_MM_12_HOURS.format(obj.getFromTime()).toUpperCase());
			vh.getTextView(R.id.textonDtyEndTime)
					.setText(obj.getToTime() == null ? "" : DateTimeHelper.HH_MM_12_HOURS.format(obj.getToTime()).toUpperCase());
			vh.getTextView(R.id.textStatus).setText(obj.getRequestStatus().toString());
			vh.getTextView(R.id.textHours).setText(obj.getHours());
			
			// Hiding these rows when there is no text keeps a recycled row from showing the
			// remarks or rejection reason of an earlier request.
			if (!StringUtil.isNullOrEmpty(obj.getReason())) {
				vh.getTextView(R.id.textRemarks).setText(obj.getReason());
				vh.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
			} else {
				vh.getView(R.id.layoutRemarks).setVisibility(View.GONE);
			}
			
			if (!StringUtil.isNullOrEmpty(obj.getRejectReason())) {
				vh.getTextView(R.id.textRejectReason).setText(obj.getRejectReason());
				vh.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
			} else {
				vh.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
	}

	@Override
	public void onError(String error, int code) {
		requestCompleted = true;
		Common.closeConnection(getActivity());
		// A 403 code or the forbidden message refreshes the cookie through Common.NewCookie
		// instead of showing the error; the activity check guards only the message comparison.
		if((getActivity() != null && error.equals(getActivity().getString(R.string.REQUEST_FORBIDDEN)))||code==403){
			Common.NewCookie(getActivity());
		}else
			DialogHelper.showDialog(getActivity(), null, error);
		
	}
	
	public static MyHourlyOnDutyFragment create() {
		return new MyHourlyOnDutyFragment();
	}

	/**
	 * Stores the subordinate's name and id as arguments, which onCreate reads back; a fragment
	 * from create() has no arguments and shows the signed-in user's data.
	 */
	public static MyHourlyOnDutyFragment createForEmployee(ApiMySubordinate item) {
		MyHourlyOnDutyFragment fragment = new MyHourlyOnDutyFragment();
		Bundle arguments = new Bundle();
		arguments.putString(EMPLOYEE,item.getAssociateName());
		arguments.putInt(ID, item.getEmployeeId());
		fragment.setArguments(arguments);
		return fragment;
	}
}
