/*
 * Shows a month calendar of overtime entries, either the user's own or, when an employee id is
 * passed in, a subordinate's. Each time the fragment resumes, a manual sync runs through the
 * service's sync helper; when it succeeds, the calendar cache is cleared and the last-sync label
 * is refreshed. Each page change asks the service for a 42-day range, and the results go into the
 * calendar's cache keyed by entry date. The draw callbacks then paint a background and the hours
 * for every cached day, and tapping a cached day opens a dialog with its start and end times.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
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
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.OnCalendarDrawListener;
import com.crystal.wallethr.core.views.OnDayListener;
import com.crystal.wallethr.olms.beans.IOverTime;
import com.crystal.wallethr.olms.beans.MyOverTime;
import com.crystal.wallethr.olms.services.OverTimeService;
import com.crystal.wallethr.util.Helper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The fragment itself is the listener for the calendar's day, draw and page events and for the
 * service's range requests, so every callback below runs against this one instance's state.
 */
public class MyOverTimeFragment extends Fragment implements OnDayListener, OnCalendarDrawListener, CalendarView.OnPageChangeListener, RequestListener<List<IOverTime>> {
    public static final String TAG = MyOverTimeFragment.class.getSimpleName();
    /**
     * Stays -1 unless arguments carry an id; onPageChange treats any negative value as "load the
     * user's own data".
     */
    private int employeeId = -1;
    private static final String EMPLOYEE = "EmployeeName";
    private static final String ID = "Id";
    private String empName;
    private TextView textLastSync;
    private CalendarView calendarView;
    private TextView textEmployee;
    private Drawable background;
    private Rect textRect;
    private TextPaint mTextPaint;
    private float oneDP;
    private ProgressDialog progressDialog;
    /**
     * Cleared just before each range request and set by onSuccess and onError, so onPageChange can
     * tell whether a callback already ran before the service call returned and then skip starting
     * the loading indicator.
     */
    private boolean requestCompleted;
    private OverTimeService service;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new OverTimeService(getActivity());
        // Only createForEmployee sets arguments; with create() both keys are absent, leaving
        // employeeId at -1 and empName null.
        if (getArguments() != null){
            if (getArguments().containsKey(ID)){
                employeeId = getArguments().getInt(ID);
            }
            if (getArguments().containsKey(EMPLOYEE)){
                empName = getArguments().getString(EMPLOYEE);
            }
        }
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_sync_layout, container, false);
        calendarView = view.findViewById(R.id.calendarView);

        // Register listener to handle calendar events
        calendarView.setOnDayListener(this);
        calendarView.setOnDrawListener(this);
        calendarView.setShowEventCount(false);
        calendarView.setOnPageChangeListener(this);


        // event background selector
        background = getResources().getDrawable(R.drawable.event_selector);
        mTextPaint = new TextPaint();
        textRect = new Rect();
        // Pixels per density-independent pixel; on a display with density 2 this is 2.0, so the 5
        // dp padding in onPostDraw becomes 10 px.
        oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,getResources().getDisplayMetrics());
        showTextLastSync(view);
        textEmployee = view.findViewById(R.id.textEmployee);
        // The employee label only appears when a name was supplied, which is the subordinate case.
        if (empName == null){
            textEmployee.setVisibility(View.GONE);
        }else {
            textEmployee.setVisibility(View.VISIBLE);
            textEmployee.setText(empName);
        }
        return view;
    }

    public void showTextLastSync(View view) {
        textLastSync = view.findViewById(R.id.textLastSync);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A sync starts on every resume, not only the first, so returning to the fragment always
        // re-syncs.
        onRefreshClicked();
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable cellDrawable, Date today) {
        // A day gets the event background only if its cache entry exists and has an entry date;
        // the selector copies the cell's state and bounds so pressed or selected looks match the
        // cell. True reports that the background was drawn.
        IOverTime data = (IOverTime) calendarView.getCache(today);
        if (data != null && data.getEntryDate() != null) {
            background.setState(cellDrawable.getState());
            background.setBounds(cellDrawable.getBounds());
            background.draw(canvas);
            return true;
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas, Drawable cellDrawable, Date today) {

    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable cellDrawable, Date today, TextPaint textPaint, int x, int y) {
        return false;
    }

    @Override
    public void onPostDraw(Canvas canvas, Drawable cellDrawable, Date today) {
        IOverTime data = (IOverTime) calendarView.getCache(today);
        if (data != null && data.getEntryDate() != null) {
            // The hours text is right-aligned in the cell's top corner: with right 300, pad 10 and
            // text width 40, x is 250; with top 100 and text height 20, the baseline y is 130.
            int pad = (int) (5 * oneDP);
            String text = "";
            // A null hours value leaves the text empty, so nothing is drawn for that day.
            if (data.getHours() != null){
                text = DateTimeHelper.HH_MM_24_HOURS.format(data.getHours());
            }
            Rect drawBounds = cellDrawable.getBounds();
            mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
            mTextPaint.setColor(getResources().getColor(R.color.black));
            if (text.length() > 0) {
                mTextPaint.getTextBounds(text, 0, text.length(), textRect);
                canvas.drawText(text, drawBounds.right - pad - textRect.width(),
                        drawBounds.top + pad + textRect.height(), mTextPaint);
            }
        }
    }

    @Override
    public void onDateClicked(Date today) {

        // Days with no cached entry ignore taps.
        IOverTime data = (IOverTime) calendarView.getCache(today);

        if (data != null){
            // Any exception while building or showing the dialog, for instance from formatting the
            // times, is only logged.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(today));

                View popup = LayoutInflater.from(getActivity()).inflate(R.layout.my_overtime_popup, null, false);
                TextView textStartTime = popup.findViewById(R.id.textOvrTmeStartTime);
                TextView textEndTime = popup.findViewById(R.id.textOvrTmeEndTime);

                textStartTime.setText(DateTimeHelper.HH_MM_12_HOURS.format(data.getStartDateTime()).toUpperCase());
                textEndTime.setText(DateTimeHelper.HH_MM_12_HOURS.format(data.getEndDateTime()).toUpperCase());

                builder.setView(popup);


                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog,int which){
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(true);
                builder.show();
            }catch (Exception e){
                CrystalLog.e(TAG, "Alert Dialog failed", e);
            }
        }
    }

    @Override
    public int getEventCount(Date today) {
        // -1 goes with setShowEventCount(false) set in onCreateView; counts are not used here.
        return -1;
    }

    @Deprecated
    @Override
    public CalendarView.State getEventState(Date today) {
        return null;
    }

    @Override
    public void onPageChange(Calendar calendar) {
        // Pages that begin after today are not fetched.
        if (calendar.getTime().after(DateTimeHelper.getTodayDate()))
            return;
        Date firstDate = MyOverTime.getFromDate(calendar);
        // This mutates the Calendar passed in. lastDate is that calendar moved 42 days (six weeks
        // of seven days) forward and then back one second, so a page at midnight of day 1 ends at
        // 23:59:59 of day 42.
        calendar.add(Calendar.DATE, 42);
        calendar.add(Calendar.SECOND, -1);
        Date lastDate = calendar.getTime();
        requestCompleted = false;
        // A negative id uses the user's own endpoint; otherwise the subordinate's id is sent.
        if (employeeId < 0){
            boolean success = service.getMyDataInRange(firstDate, lastDate, this);
            // Loading is shown only when the request was accepted and no callback has already
            // completed it.
            if (success){
                if (requestCompleted){
                    return;
                }
                Common.startLoading(getContext());
            }
        }else {
            boolean success = service.getDataInRange(employeeId, firstDate, lastDate, this);
            if (success){
                if (requestCompleted){
                    return;
                }
                Common.startLoading(getContext());
            }
        }
    }

    @Override
    public void onSuccess(String tag, List<IOverTime> list) {
        // Marks the request done, hides loading, caches each entry under its entry date, then
        // invalidates so the draw callbacks repaint with the new data.
        requestCompleted = true;
        Common.closeConnection(getContext());
        for(IOverTime dto : list)
            calendarView.putCache(dto.getEntryDate(), dto);
        calendarView.invalidate();
    }

    @Override
    public void onError(String error, int code) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        // Access counts as forbidden either by HTTP 403 or by a matching error message; the
        // getActivity check comes first because getString needs an attached fragment. A forbidden
        // result renews the cookie, and any other error shows a dialog.
        if (code == HttpURLConnection.HTTP_FORBIDDEN
                || (getActivity() != null && error.equals(getString(R.string.REQUEST_FORBIDDEN)))){
            Common.NewCookie(getActivity());
        }else {
            DialogHelper.showDialog(getActivity(), null, error);
        }
    }

    private void onRefreshClicked(){

        // Needs an attached activity; both callers, onResume and the refresh menu item, run while
        // the fragment is attached.
        Context context = getActivity().getApplicationContext();
        ManualSync manualSync = new ManualSync(context) {
            @Override
            protected void syncCompleted() {
                Common.closeConnection(MyOverTimeFragment.this.getContext());
                // A sync can end after the tab was left; with no activity, nothing is drawn.
                if (getActivity() == null)
                    return;
                if (calendarView != null) {
                    // Drops entries cached before the sync so cells no longer draw old data.
                    calendarView.clearCache();
                }
                fillLastSync();
            }

            @Override
            protected void syncFailed() {
                // A failed sync only hides the loading indicator; cached entries and the last-sync
                // label stay as they were.
                Common.closeConnection(MyOverTimeFragment.this.getContext());
            }
        };
        List<SyncTask> list = new ArrayList<>();
        // The sync runs a single task, taken from the service's sync helper and bound to this
        // ManualSync so its completion callbacks fire.
        list.add(service.getSyncHelper().getSyncTask(context, manualSync));
        Common.startLoading(getContext());
        manualSync.start(list);
    }

    private void showToast(String message){
        FragmentActivity activity = getActivity();
        // A detached fragment shows nothing.
        if (activity != null){
            Util.showToast(activity, message, Toast.LENGTH_SHORT);
        }
    }

    private void fillLastSync(){
        Date lastSync = service.getLastSync();
        // With no recorded sync the label reads "not yet synced"; otherwise the helper formats the
        // stored time.
        if (lastSync == null){
            textLastSync.setText(R.string.not_yet_synced);
        }else {
            textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu );
        // The shared refresh menu also has a help item, which is hidden here; only refresh is
        // handled.
        menu.findItem(R.id.action_help).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_refresh){
            // Refresh reruns the full manual sync, the same path as onResume.
            onRefreshClicked();
        }
        // The selection is still passed to super after a refresh, so its return value decides
        // whether the event is consumed.
        return super.onOptionsItemSelected(item);
    }

    public static MyOverTimeFragment create(){
        return new MyOverTimeFragment();
    }
    /**
     * Stores the subordinate's name for the label and their id, which sends range requests through
     * getDataInRange instead of the user's own data.
     */
    public static MyOverTimeFragment createForEmployee(ApiMySubordinate bean){
        MyOverTimeFragment fragment = new MyOverTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMPLOYEE, bean.getAssociateName());
        bundle.putInt(ID, bean.getEmployeeId());
        fragment.setArguments(bundle);
        return fragment;
    }
}
