/*
 * Shows a month calendar of permission requests, either the user's own or, when built by
 * createForEmployee, one subordinate's, with employeeId -1 selecting the user's own paths. Each
 * resume runs a manual sync. Each calendar page change asks PermissionService for the records in
 * its range and gets them back through onSuccess or onError. onSuccess groups records by day into
 * the CalendarView cache. The draw callbacks and the date-click dialog read that cache: each cell
 * gets a base background, a status label from the day's last record, and that record's from/to
 * times in its right-hand corners.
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
import com.crystal.wallethr.olms.beans.ApiSubPermission;
import com.crystal.wallethr.olms.beans.IPermissionOnDuty;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.services.PermissionService;
import com.crystal.wallethr.util.DummyFragment;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPermissionLogFragment extends DummyFragment implements OnDayListener, OnCalendarDrawListener,CalendarView.OnPageChangeListener,
		RequestListener<List<IPermissionOnDuty>> {

	public static final String TAG = MyPermissionLogFragment.class.getSimpleName();
	/**
	 * Argument key for the subordinate's id; when it is absent, employeeId stays -1 and the user's
	 * own sync and data calls are used.
	 */
	private static final String ID = "mypermission";
	private static final String EMPLOYEE="EmployeeName";
	private Rect textRect;
	protected CalendarView calendarView;
	protected PermissionService service;
	protected ProgressDialog progressDialog;
	private float oneDP;
	public static final ApiMyPermission NULL_PERMISSION = new ApiMyPermission();
	public TextView textLastSync;
	private TextView textEmployee;
	protected Drawable background,backgroundGreen,backgroundYellow,backgroundRed,backgroundPresent;
	private Drawable backgroundBlue;
	private TextPaint mTextPaint;
	/**
	 * Reset before each range request and set by onSuccess or onError, so onPageChange can tell
	 * whether the callback already ran inside the service call.
	 */
	protected boolean requestCompleted = false;
	/**
	 * -1 means the signed-in user's own records; any other value is the subordinate id passed to
	 * the subordinate data call.
	 */
	private int employeeId=-1;
	public String empName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new PermissionService(getActivity());
		// Both keys are present only when the fragment comes from createForEmployee; create()
		// leaves the arguments null.
		if(getArguments() != null && getArguments().containsKey(ID))
		{
			employeeId = getArguments().getInt(ID);
		}
		if(getArguments() != null && getArguments().containsKey(EMPLOYEE))
		{
			empName=getArguments().getString(EMPLOYEE);
		}
		// Without this, onCreateOptionsMenu is not called and neither the refresh nor the help
		// action appears.
		setHasOptionsMenu(true);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_refresh, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The ids are checked separately, and the item is still passed to super afterwards.
		if (item.getItemId() == R.id.action_refresh) {
			onRefershClicked();
		}
		if (item.getItemId() == R.id.action_help) {
			showLegends();
		}
		return super.onOptionsItemSelected(item);
	}

	public void showLegends() {
		// Three legend rows, each pairing a fixed ARGB colour with a status label string.
		LegendAdapter.LegendItem lvApplied = new LegendAdapter.LegendItem(0xFF049E25, getString(R.string.approved_label));
		LegendAdapter.LegendItem Pending = new LegendAdapter.LegendItem(0xFFEEF204, getString(R.string.pending_forward));
		LegendAdapter.LegendItem Rejected = new LegendAdapter.LegendItem(0xFFF83A3A, getString(R.string.rejected_cancel));
		new LegendAdapter().showLegend(getActivity(), lvApplied, Pending, Rejected);
	}

	private void onRefershClicked() {
		// The sync tasks get the application context, while ManualSync itself is given the
		// activity.
		final Context ctx = getActivity().getApplicationContext();
		// Both callbacks close the loading indicator opened just before ms.start, whether the sync
		// fails or completes.
		ManualSync ms = new ManualSync(getActivity()) {
			@Override
			protected void syncFailed() {
				Common.closeConnection(MyPermissionLogFragment.this.getContext());
			}

			@Override
			protected void syncCompleted() {
				Common.closeConnection(MyPermissionLogFragment.this.getContext());
				// A sync can end after the tab was left; with no activity, nothing is drawn.
				if (getActivity() == null)
					return;
				if(calendarView != null) {
					// Drops cached day lists so records from before the sync are not drawn again.
					calendarView.clearCache();
				}
				fillLastSync();
			}
		};
		List<SyncTask> ll = new ArrayList<>();
		// The user's own view syncs permissions, and a subordinate view syncs the subordinate POD
		// data. Only one task is queued either way.
		if(employeeId == -1) {
			ll.add(service.getMyPermissionSyncHelper().getSyncTask(ctx, ms,false));
		}
		else
		{
			ll.add(service.getSubordinatePODSyncHelper().getSyncTask(ctx, ms,false));
		}
		// Loading is shown before start so the sync callbacks always have an indicator to close.
		Common.startLoading(getContext());
		ms.start(ll);
	}

	private void showToast(String msg) {
		FragmentActivity activity = getActivity();
		if(activity != null)
			Util.showToast(activity, msg, Toast.LENGTH_SHORT);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View mv = inflater.inflate(R.layout.calendar_sync_layout, container, false);
		calendarView = (CalendarView) mv.findViewById(R.id.calendarView);
		calendarView.setOnDayListener(this);
		calendarView.setOnDrawListener(this);
		// Event counts are off; getEventCount also returns -1 for every date.
		calendarView.setShowEventCount(false);
		calendarView.setOnPageChangeListener(this);

		backgroundGreen = getResources().getDrawable(R.drawable.leavereq_cell_greenbgrnd);
		backgroundYellow = getResources().getDrawable(R.drawable.leavereq_cell_yellowbgrnd);
		backgroundBlue = getResources().getDrawable(R.drawable.leavereq_cell_bluebgrnd);
		backgroundRed = getResources().getDrawable(R.drawable.leavereq_cell_redbgrnd);
		backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);


		mTextPaint = new TextPaint();
		textRect = new Rect();
		// Pixel size of one dp on this screen, used for the 5dp padding in onPostDraw; at density
		// 2.0 it is 2, giving 10px of padding.
		oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
		showTextLastSync(mv);
		textEmployee=(TextView)mv.findViewById(R.id.textEmployee);
		// A null empName means the user's own view, so the employee name row is hidden.
		if(empName==null)
		{
			textEmployee.setVisibility(View.GONE);
		}
		else {
			textEmployee.setVisibility(View.VISIBLE);
			textEmployee.setText(empName);
		}
		return mv;
	}
	public void showTextLastSync(View mv) {
		textLastSync = (TextView) mv.findViewById(R.id.textLastSync);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every resume starts a sync and shows the loading indicator, including the first display.
		onRefershClicked();
	}

	private void fillLastSync() {
		// The label does not exist until onCreateView has run, and a sync callback can arrive
		// before then.
		if (textLastSync == null)
			return;
		// Reads the last-sync time matching the sync that onRefershClicked started; a null date
		// shows the not-yet-synced text.
		if(empName==null) {
			Date lastSync = service.getMyPermissionLastSync();

			if (lastSync == null) {
				textLastSync.setText(R.string.not_yet_synced);
			} else
				textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));
		}
		else {
			Date lastSync = service.getSubordinatePODLastSync();

			if (lastSync == null) {
				textLastSync.setText(R.string.not_yet_synced);
			} else
				textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));
		}
	}

	@Override
	public void onDraw(Canvas canvas, Drawable dot, Date date) {
	}
	@Override
	public boolean onPreDraw(Canvas canvas, Drawable dot, Date date) {
		// The base background is drawn on every cell before the cache check, so days without
		// records get it too.
		showBackground(canvas,dot, backgroundPresent);

		// Lists in the cache come from onSuccess, which builds ArrayLists, so the cast holds for
		// data stored here.
		ArrayList<IPermissionOnDuty> permissionList = (ArrayList<IPermissionOnDuty>) calendarView.getCache(date);
		if (permissionList == null)
			return false;
		// The day's label comes only from its last record, in the order onSuccess added them.
		IPermissionOnDuty permission = getLastrecord(permissionList);

		if(permission.getEntryDate() != null) {
			RequestStatusEnum status = permission.getRequestStatus();
			// The enum's toString is compared case-insensitively; a status matching none of the
			// four draws no label but still returns true.
			if(status.toString().equalsIgnoreCase("Approved")) {
				drawText(getActivity(), canvas, dot, textRect, "Approved", getResources().getColor(R.color.green));
			}
			else if(status.toString().equalsIgnoreCase("Pending")) {
				drawText(getActivity(), canvas, dot, textRect, "Pending", getResources().getColor(R.color.off));
			}
			else if(status.toString().equalsIgnoreCase("Forwarded")) {
				drawText(getActivity(), canvas, dot, textRect, "Forwarded", getResources().getColor(R.color.orange));
			}
			else if(status.toString().equalsIgnoreCase("Rejected")) {
				drawText(getActivity(), canvas, dot, textRect, "Rejected", getResources().getColor(R.color.red));
			}
			return true;
		}
		return false;
	}

	public IPermissionOnDuty getLastrecord( ArrayList<IPermissionOnDuty> permissionList)
	{
		// Requires a non-empty list; onPostDraw and onDateClicked check the size before calling
		// it.
		return  permissionList.get(permissionList.size()-1);

	}

	public void showBackground(Canvas canvas,Drawable dot,Drawable bg)
	{
		// Copying the dot's state and bounds makes the background follow the cell's current state
		// and exactly cover it.
		bg.setState(dot.getState());
		bg.setBounds(dot.getBounds());
		bg.draw(canvas);
	}

	@Override
	public void onPostDraw(Canvas canvas, Drawable dot, Date date) {
		ArrayList<IPermissionOnDuty> permissionList = (ArrayList<IPermissionOnDuty>) calendarView.getCache(date);

		if (permissionList == null || permissionList.size() <= 0){
			return;
		}
		IPermissionOnDuty permission = getLastrecord(permissionList);
		// 5dp of inset from the cell edge for both time labels.
		int padding = (int) (oneDP * 5);
		String fromTime, toTime;
		fromTime = toTime = "";
		// Both times must be present; if either is null, neither is drawn.
		if (permission.getFromTime() != null && permission.getToTime() != null) {
			fromTime = DateTimeHelper.HH_MM_12_HOURS.format(permission.getFromTime()).toUpperCase();
			toTime = DateTimeHelper.HH_MM_12_HOURS.format(permission.getToTime()).toUpperCase();
		}
		Rect b = dot.getBounds();
		mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
		if (!permission.getRequestStatus().isIntermediate()) {
			mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
		} else {
			mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
		}
		if (fromTime.length() > 0) {
			mTextPaint.getTextBounds(fromTime, 0, fromTime.length(), textRect);
			// Right-aligned in the top-right corner. With b.right 200, padding 10 and text width
			// 60, x is 130, and the baseline sits one text height below top plus padding.
			canvas.drawText(fromTime, b.right - padding - textRect.width(),
					b.top + padding + textRect.height(), mTextPaint);
		}
		if (toTime.length() > 0) {
			mTextPaint.getTextBounds(toTime, 0, toTime.length(), textRect);
			// The end time's baseline sits padding above the cell's bottom edge, so it is
			// right-aligned in the bottom-right corner.
			canvas.drawText(toTime, b.right - padding - textRect.width(), b.bottom
					- padding, mTextPaint);
		}
	}

	@Override
	public int getEventCount(Date date) {
		// -1 for every date, consistent with setShowEventCount(false) in onCreateView.
		return -1;
	}

	@Deprecated
	@Override
	public  CalendarView.State getEventState(Date date) {
		return CalendarView.State.NO_EVENT;
	}

	@Override
	public void onDateClicked(Date date) {
		// Days with no list, or an empty one, open no dialog.
		ArrayList<IPermissionOnDuty> permissionList = (ArrayList<IPermissionOnDuty>) calendarView.getCache(date);
		if (permissionList == null || permissionList.size() <= 0)
			return;
		try {
			// Unlike the cell label, the dialog lists every record of the day, one row each.
			Adapter adapter = new Adapter(permissionList);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
			builder.setAdapter(adapter, null);
			builder.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.setCancelable(true);
			builder.show();
		}
		catch (Exception e){
			// Any failure building or showing the dialog is logged and swallowed, so a tap never
			// crashes the screen.
			CrystalLog.e(TAG, "Alert Dialog failed", e);
		}
	}

	@Override
	public void onPageChange(Calendar calendar) {
		if(employeeId == -1)
		{
			// The passed calendar is changed in place. The end is 42 days after its own time, less
			// one second, so a calendar at 1 Jun 00:00:00 gives 12 Jul 23:59:59.
			Date from = ApiMyPermission.getFromDate(calendar);
			calendar.add(Calendar.DATE, 42);
			calendar.add(Calendar.SECOND, -1);
			Date to = calendar.getTime();
			// Cleared just before the call, so a callback delivered during the call is seen right
			// after it.
			requestCompleted = false;
			boolean fired = service.getMyDataInRange(from, to,1,this);
			// Loading is shown only if a request was started and its callback has not already run;
			// otherwise nothing would close it.
			if(fired)
			{
				if(requestCompleted)
					return;
				Common.startLoading(getContext());
			}

		}
		else
		{
			Date from = ApiSubPermission.getFromDate(calendar);
			calendar.add(Calendar.DATE, 42);
			calendar.add(Calendar.SECOND, -1);
			Date to = calendar.getTime();
			requestCompleted = false;
			// The subordinate branch uses the same range arithmetic, plus employeeId to pick whose
			// records to load.
			boolean fired = service.getSubordinatePODDataInRange(employeeId, from, to,this);
			if(fired)
			{
				if(requestCompleted)
					return;
				Common.startLoading(getContext());
			}

		}

	}

	@Override
	public void onSuccess(String sendRequestId, List<IPermissionOnDuty> data) {
		// Set first so onPageChange, when the callback runs inside its service call, skips showing
		// a loader.
		requestCompleted = true;
		Common.closeConnection(getContext());
		// Keys are the millisecond value of each record's getDatePart date, so records with the
		// same date part share one list in arrival order.
		Map<Long, List<IPermissionOnDuty>> map = new HashMap<>();
		for(IPermissionOnDuty w : data)
		{
			Date dt = DateTimeHelper.getDatePart(w.getEntryDate());
			List<IPermissionOnDuty> lw = map.get(dt.getTime());
			if(lw == null)
			{
				lw = new ArrayList<>();
				map.put(dt.getTime(), lw);
			}
			lw.add(w);
		}
		// Only days present in this response are written; cache entries for other days are not
		// touched here.
		for(Map.Entry<Long, List<IPermissionOnDuty>> entry : map.entrySet())
		{
			Date d = new Date(entry.getKey());
			calendarView.putCache(d, entry.getValue());
		}
		// Forces the calendar to redraw so the draw callbacks read the new cache.
		calendarView.invalidate();
	}

	@Override
	public void onError(String message, int errorCode) {
		requestCompleted = true;
		Common.closeConnection(getContext());
		// The loader is closed first, but no dialog or cookie refresh is attempted once the
		// fragment has no activity.
		if(getActivity() == null)
		{
			return;
		}
		// A forbidden response, by message text or a 403 code, renews the cookie and shows no
		// error dialog.
		if(message.equals(getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
			Common.NewCookie(getActivity());
			return;
		}
		DialogHelper.showDialog(getActivity(), null, message);
	}

	/**
	 * Feeds the date-click dialog, one row per record in that day's cached list.
	 */
	public class Adapter extends BaseAdapter {

		private ArrayList<IPermissionOnDuty> permission;
		private LayoutInflater layoutInflater;

		public Adapter(ArrayList<IPermissionOnDuty> permission) {
			this.permission = permission;
			layoutInflater = LayoutInflater.from(getActivity());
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
			IPermissionOnDuty request = permission.get(position);
			View view = convertView;
			// Reuses a recycled row when one is given and inflates permission_list_item only
			// otherwise.
			if (view == null) {
				view = layoutInflater.inflate(R.layout.permission_list_item, parent,
						false);

			}
			ViewHolderMap holder = ViewHolderMap.getViewHolder(view);
			// A null start or end time shows an empty string rather than a formatted time.
			holder.getTextView(R.id.textonPrmStartTime).setText(request.getFromTime() == null ? "" :
					DateTimeHelper.HH_MM_12_HOURS.format(request.getFromTime()).toUpperCase());
			holder.getTextView(R.id.textPrmEndTime).setText(request.getToTime() == null ? "" :
					DateTimeHelper.HH_MM_12_HOURS.format(request.getToTime()).toUpperCase());
			holder.getTextView(R.id.textStatus).setText(request.getRequestStatus().toString());
			holder.getTextView(R.id.textHours).setText(request.getHours());

			// Visibility is set in both branches so a recycled row never keeps the previous
			// record's remarks or rejection section.
			if (!StringUtil.isNullOrEmpty(request.getReason())) {
				holder.getTextView(R.id.textRemarks).setText(request.getReason());
				holder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
			} else
				holder.getView(R.id.layoutRemarks).setVisibility(View.GONE);

			if (!StringUtil.isNullOrEmpty(request.getRejectReason())) {
				holder.getTextView(R.id.textRejectReason).setText(request.getRejectReason());
				holder.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
			} else
				holder.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
			return view;
		}
	}
	/**
	 * No arguments, so employeeId stays -1 and the fragment shows the user's own permissions.
	 */
	public static MyPermissionLogFragment create()
	{
		return new MyPermissionLogFragment();
	}
	/**
	 * Sets the name and id keys together, so the name row, last-sync choice and subordinate data
	 * calls all switch at once.
	 */
	public static MyPermissionLogFragment createForEmployee(ApiMySubordinate emp)
	{
		MyPermissionLogFragment cf = new MyPermissionLogFragment();
		Bundle bundle = new Bundle();
		bundle.putString(EMPLOYEE,emp.getAssociateName());
		bundle.putInt(ID, emp.getEmployeeId());
		cf.setArguments(bundle);
		return cf;
	}
	@Override
	public boolean onDrawDate(Canvas canvas, Drawable dot, Date date,
			TextPaint mTextPaint, int width, int maxWidth) {
		return false;
	}
}
