/*
 * Shows a month calendar of attendance permission requests, either for the signed-in user or, when
 * built by createForEmployee, for one subordinate. On resume and on the refresh menu a ManualSync
 * runs; when it completes, the calendar cache is cleared and the last-sync label is updated. Each
 * calendar page change asks AttendanceRequestService for entries over a 42-day window, and
 * onSuccess groups them by day into the calendar cache. The draw callbacks read that cache per day
 * to paint status and times, and tapping a day lists its entries through the inner Adapter.
 * associateId of -1 selects the user's own data, while progressDialog and requestCompleted are
 * shared between starting a request and its listener callbacks.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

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
import com.crystal.wallethr.timeattendance.beans.ApiMyAttendanceEventEntry;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyAttendancePermissionFragment extends DummyFragment implements OnDayListener, OnCalendarDrawListener, CalendarView.OnPageChangeListener, RequestListener<List<IEventEntry>> {
    public static final String TAG = MyAttendancePermissionFragment.class.getSimpleName();
    /**
     * Holds per-day entry lists in its cache, keyed by the day's zero-time Date; onSuccess fills
     * it, syncCompleted clears it, and the draw and click callbacks read it.
     */
    protected CalendarView calendarView;
    public TextView textLastSync;
    private TextView textEmployee;
    protected Drawable backgroundPresent;
    private Drawable backgroundBlue;
    /**
     * Created once in onCreateView and reused by onPostDraw for every day cell, which resets its
     * size and color on each call.
     */
    private TextPaint mTextPaint;
    /**
     * Scratch rect shared by the draw callbacks; its contents are only meaningful right after a
     * getTextBounds call.
     */
    private Rect textRect;
    /**
     * Pixels per density-independent pixel, e.g. 2.0 on a 2x screen, so a 5dp margin becomes 10px.
     */
    private float oneDP;
    private static final String CATEGORYID = "CategoryId";
    private static final String EMPLOYEE = "EmployeeName";
    protected AttendanceRequestService service;
    protected AttendanceEventService eventService;
    /**
     * At most one dialog is kept: every show is guarded by a null check, and every dismiss sets
     * the field back to null.
     */
    protected ProgressDialog progressDialog;
    /**
     * Set false before a range request and true by onSuccess or onError, so onPageChange can tell
     * whether the listener already ran before the request call returned.
     */
    protected boolean requestCompleted = false;
    private static final String ID = "AssociateId";
    /**
     * -1 means no subordinate was given, which selects the user's own sync helper and data query.
     */
    private int associateId = -1;
    public String empName;
    /**
     * Event ids for the category argument; stays null when no category was passed.
     */
    private List<String> eventTypes;

    /**
     * Only the category goes into the arguments, so associateId stays -1 and empName stays null,
     * selecting the user's own data.
     */
    public static MyAttendancePermissionFragment create(String categoryId) {
        MyAttendancePermissionFragment fragment = new MyAttendancePermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORYID, categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the subordinate's name and id along with the category; these switch refresh,
     * last-sync and range calls to their subordinate variants.
     */
    public static MyAttendancePermissionFragment createForEmployee(ApiMySubordinate employee, String categoryId) {
        MyAttendancePermissionFragment fragment = new MyAttendancePermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMPLOYEE, employee.getAssociateName());
        bundle.putInt(ID, employee.getAssociateId());
        bundle.putString(CATEGORYID, categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services need the activity, and getEventTypes below uses eventService, so they must
        // be created before it runs.
        service = new AttendanceRequestService(getActivity());
        eventService = new AttendanceEventService(getActivity());
        getEventTypes();
        getEmployeeName();
        getAssociateId();
        // Without this, onCreateOptionsMenu is not called and the refresh and help actions never
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            onRefershClicked();
        }
        if (item.getItemId() == R.id.action_help) {
            showLegends();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when there are no arguments or no category key, leaving eventTypes null.
     */
    private void getEventTypes() {
        if (getArguments() == null) {
            return;
        }
        if (getArguments().containsKey(CATEGORYID)) {
            eventTypes = eventService.getEventIds(getArguments().getString(CATEGORYID));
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

    public void getAssociateId() {
        if (getArguments() == null) {
            return;
        }
        if (getArguments().containsKey(ID)) {
            associateId = getArguments().getInt(ID);
        }

    }

    /**
     * Colors are passed as packed ARGB ints rather than color resources; each one is paired with
     * one status label.
     */
    public void showLegends() {
        LegendAdapter.LegendItem legendApprove = new LegendAdapter.LegendItem(-16474587,
                getString(R.string.approved_label));
        LegendAdapter.LegendItem legendPending = new LegendAdapter.LegendItem(-1117692,
                getString(R.string.pending_forward));
        LegendAdapter.LegendItem legendRejected = new LegendAdapter.LegendItem(-509382,
                getString(R.string.rejected_cancel));
        new LegendAdapter().showLegend(getActivity(), legendApprove, legendPending, legendRejected);
    }

    /**
     * Runs one sync task, chosen by associateId, behind a cancelable progress dialog until
     * ManualSync calls syncFailed or syncCompleted.
     */
    private void onRefershClicked() {
        Context appContext = getActivity().getApplicationContext();
        ManualSync manualSync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                showToast(getString(R.string.unable_to_refresh));
            }

            @Override
            protected void syncCompleted() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                if (calendarView != null) {
                    // Clearing the cache discards day entries loaded before the sync, so draws
                    // find none for those days until putCache fills them again.
                    calendarView.clearCache();
                }
                fillLastSync();
            }
        };
        List<SyncTask> syncTasks = new ArrayList<>();
        // -1 uses the user's own request sync helper; any other id uses the subordinate entry sync
        // helper.
        if (associateId == -1) {
            syncTasks.add(service.getMyRequestSyncHelper().getSyncTask(appContext, manualSync, false));
        } else {
            syncTasks.add(service.getSubEntrySyncHelper().getSyncTask(appContext, manualSync, false));
        }
        // Reuses a dialog already shown by a page-change request instead of stacking a second one.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.refreshing), true, true);
        }
        manualSync.start(syncTasks);
    }

    /**
     * Skips the toast when getActivity() returns null, as when the fragment is not attached.
     */
    private void showToast(String message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Util.showToast(activity, message, 0);
        }
    }

    /**
     * Registers this fragment as the calendar's day, draw and page listener, and hides the
     * employee label when empName is null.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_sync_layout, container, false);
        calendarView = (CalendarView) view.findViewById(R.id.calendarView);
        calendarView.setOnDayListener(this);
        calendarView.setOnDrawListener(this);
        calendarView.setShowEventCount(false);
        calendarView.setOnPageChangeListener(this);
        backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);
        mTextPaint = new TextPaint();
        textRect = new Rect();
        oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        showTextLastSync(view);
        textEmployee = (TextView) view.findViewById(R.id.textEmployee);
        if (empName == null) {
            textEmployee.setVisibility(View.GONE);
        } else {
            textEmployee.setVisibility(View.VISIBLE);
            textEmployee.setText(empName);
        }
        return view;
    }

    /**
     * Only binds the view; its text is set later by fillLastSync once a sync completes.
     */
    public void showTextLastSync(View view) {
        textLastSync = (TextView) view.findViewById(R.id.textLastSync);
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefershClicked();
    }

    /**
     * Picks the last-sync time by empName rather than associateId; createForEmployee sets both
     * together. A null time shows the not-yet-synced text.
     */
    private void fillLastSync() {
        if (textLastSync == null) {
            return;
        }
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

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date zeroTimeDate) {
        showBackground(canvas, drawable, backgroundPresent);
        ArrayList<IEventEntry> entries = (ArrayList<IEventEntry>) calendarView.getCache(zeroTimeDate);
        if (entries == null) {
            return false;
        }
        // Only the first entry decides the cell's status, even when the day has several entries.
        IEventEntry eventEntry = getFirstRecord(entries);
        if (eventEntry.getEntryDate() == null) {
            return false;
        }
        eventEntry.getStatusName();
        // Maps the numeric status to an enum that supplies both the label and the color resource
        // used below.
        EventRequestStatusEnum statusEnum = EventRequestStatusEnum.getStatus(eventEntry.getStatus());
        String toDraw = statusEnum.getToString();
        drawText(getActivity(), canvas, drawable, textRect, toDraw, getResources().getColor(statusEnum.getColor()));
        return true;
    }

    /**
     * Returns the final element, so the list must hold at least one entry.
     */
    public IEventEntry getLastrecord(ArrayList<IEventEntry> entries) {
        int count = entries.size();
        return entries.get(count - 1);
    }

    /**
     * Callers must pass a non-empty list.
     */
    public IEventEntry getFirstRecord(ArrayList<IEventEntry> entries) {
        return entries.get(0);
    }

    /**
     * Copies the calendar drawable's state and bounds onto the replacement so it paints in the
     * same cell with the same drawable state.
     */
    public void showBackground(Canvas canvas, Drawable oldBackground, Drawable newBackground) {
        newBackground.setState(oldBackground.getState());
        newBackground.setBounds(oldBackground.getBounds());
        newBackground.draw(canvas);
    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable oldBackground, Date zeroTimeDate, TextPaint mTextPaint, int textX, int textY) {
        return false;
    }

    @Override
    public void onDraw(Canvas canvas, Drawable oldBackground, Date zeroTimeDate) {

    }

    @Override
    public void onPostDraw(Canvas canvas, Drawable drawable, Date zeroTimeDate) {
        ArrayList<IEventEntry> entries = (ArrayList<IEventEntry>) calendarView.getCache(zeroTimeDate);
        if (entries != null && entries.size() > 0) {
            IEventEntry eventEntry = getFirstRecord(entries);
            String fStart = "", fEnd = "";

            // Example: with oneDP 2.0 this is 10px, so a 40px-wide label starts at bounds.right -
            // 50.
            int margin = (int) (oneDP * 5);
            if (eventEntry.getFromDateTime() != null && eventEntry.getToDateTime() != null) {
                fStart = DateTimeHelper.HH_MM_12_HOURS.format(eventEntry.getFromDateTime()).toUpperCase();
                fEnd = DateTimeHelper.HH_MM_12_HOURS.format(eventEntry.getToDateTime()).toUpperCase();
            }
            Rect bounds = drawable.getBounds();
            mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
            if (!"Pending".equals(eventEntry.getStatusName())) {
                mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            } else {
                mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }
            if (fStart.length() > 0) {
                mTextPaint.getTextBounds(fStart, 0, fStart.length(), textRect);
                // drawText takes a baseline, so adding the measured height puts the top of the
                // text just below the top margin.
                canvas.drawText(fStart,
                        bounds.right - margin - textRect.width(),
                        bounds.top + margin + textRect.height(), mTextPaint);
            }
            if (fEnd.length() > 0) {
                mTextPaint.getTextBounds(fEnd, 0, fEnd.length(), textRect);
                // Here the baseline sits one margin above the bottom edge of the cell.
                canvas.drawText(fEnd,
                        bounds.right - margin - textRect.width(),
                        bounds.bottom - margin, mTextPaint);
            }

        }
    }

    /**
     * Reports no event for every date; cells are styled through the draw callbacks instead.
     */
    @Deprecated
    @Override
    public CalendarView.State getEventState(Date zeroTimeDate) {
        return CalendarView.State.NO_EVENT;
    }

    @Override
    public int getEventCount(Date zeroTimeDate) {
        return -1;
    }

    @Override
    public void onDateClicked(Date zeroTimeDate) {
        ArrayList<IEventEntry> entry = (ArrayList<IEventEntry>) calendarView.getCache(zeroTimeDate);
        if (entry == null || entry.size() <= 0)
            return;
        try {
            Adapter adapter = new Adapter(entry);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(zeroTimeDate));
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

    /**
     * Binds one row per entry of the tapped day and reads the list it is given without copying it.
     */
    public class Adapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<IEventEntry> permission;

        public Adapter(ArrayList<IEventEntry> permission) {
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
            // The position doubles as the id, since the rows carry no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IEventEntry entry = permission.get(position);
            // Recycled rows are reused, so each field below sets both its text and its visibility
            // to overwrite what the previous entry left.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.permission_list_item, parent, false);
            }
            ViewHolderMap mapObject = ViewHolderMap.getViewHolder(convertView);
            mapObject.getTextView(R.id.textonPrmStartTime).setText(entry.getFromDateTime() == null ? "" : DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromDateTime()).toUpperCase());
            mapObject.getTextView(R.id.textPrmEndTime).setText(entry.getToDateTime() == null ? "" : DateTimeHelper.HH_MM_12_HOURS.format(entry.getToDateTime()).toUpperCase());
            mapObject.getTextView(R.id.textStatus).setText(entry.getStatusName());

            // A zero duration leaves the hours text empty rather than formatting zero minutes.
            if (entry.getMinutes() != 0) {
                mapObject.getTextView(R.id.textHours).setText(DateTimeHelper.formatHoursAndMinutes(entry.getMinutes()));
            } else {
                mapObject.getTextView(R.id.textHours).setText("");
            }
            if (!StringUtil.isNullOrEmpty(entry.getReason())) {
                mapObject.getTextView(R.id.textRemarks).setText(entry.getReason());
                mapObject.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
            } else {
                mapObject.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            }
            // The entry mode is shown whenever it is non-null, even if blank, and is trimmed for
            // display.
            if (entry.getEntryMode() != null) {
                mapObject.getView(R.id.appliedByLayout).setVisibility(View.VISIBLE);
                mapObject.getTextView(R.id.applied_by).setText(entry.getEntryMode().trim());
            } else {
                mapObject.getView(R.id.appliedByLayout).setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(entry.getCancelRemarks())) {
                mapObject.getTextView(R.id.textRejectReason).setText(entry.getCancelRemarks());
                mapObject.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
            } else {
                mapObject.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    @Override
    public void onPageChange(Calendar monthFirstday) {
        if (associateId == -1) {
            Date from = ApiMyAttendanceEventEntry.getFromDate(monthFirstday);
            // Advances the passed Calendar in place, which is why from is read before this line.
            monthFirstday.add(Calendar.DATE, 42); // 6 weeks
            monthFirstday.add(Calendar.SECOND, -1); // subtract 1 second
            Date to = monthFirstday.getTime();
            requestCompleted = false;
            // A true result with requestCompleted already set means the listener ran
            // synchronously, so no dialog is needed; otherwise a cancelable dialog waits for
            // onSuccess or onError.
            boolean success = service.getMyDataInRange(eventTypes, from, to, this);
            if (success) {
                if (requestCompleted) {
                    return;
                }
                if (progressDialog == null) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        progressDialog = ProgressDialog.show(activity, null, getString(R.string.refreshing), true, true);
                        progressDialog.setCanceledOnTouchOutside(true);
                    }
                }
            }
        } else {
            Date from = ApiMyAttendanceEventEntry.getFromDate(monthFirstday);
            monthFirstday.add(Calendar.DATE, 42); // 6 weeks
            monthFirstday.add(Calendar.SECOND, -1); // subtract 1 second
            Date to = monthFirstday.getTime();
            requestCompleted = false;
            // The subordinate query also takes the associate id and the last sub-entry sync time.
            boolean success = service.getSubordinateDataInRange(eventTypes, associateId, from, to, service.getSubEntryLastSync(), this);
            if (success) {
                if (requestCompleted) {
                    return;
                }
                if (progressDialog == null) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        progressDialog = ProgressDialog.show(activity, null, getString(R.string.refreshing), true, true);
                        progressDialog.setCanceledOnTouchOutside(true);
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(String requestName, List<IEventEntry> data) {
        requestCompleted = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        HashMap<Long, List<IEventEntry>> map = new HashMap<Long, List<IEventEntry>>();
        for (IEventEntry entry : data) {
            if (entry.getEntryDate() != null) {
                Date datePart = DateTimeHelper.getDatePart(entry.getEntryDate());
                long time = datePart.getTime();
                List<IEventEntry> list = map.get(time);
                if (list == null) {
                    list = new ArrayList<IEventEntry>();
                    map.put(time, list);
                }
                list.add(entry);
            }
        }
        Set<Map.Entry<Long, List<IEventEntry>>> set = map.entrySet();
        for (Map.Entry<Long, List<IEventEntry>> entry2 : set) {
            // This loop only touches days present in data; cache entries for other days are left
            // as they were.
            calendarView.putCache(new Date(entry2.getKey()), entry2.getValue());
        }
        calendarView.invalidate();
    }

    @Override
    public void onError(String requestName, int errorCode) {
        requestCompleted = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        DialogHelper.showDialog(getActivity(), null, requestName);
    }
}
