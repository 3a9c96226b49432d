/*
 * Base fragment that shows attendance records on a CalendarView, reloads the visible page and runs
 * manual syncs behind a loading indicator. Subclasses supply the sync tasks, the last-sync date,
 * the page loader, the legends and the time-log dialog. A page change asks loadPageData for the
 * visible span. Results arrive through onSuccess, which caches each record by attendance date and
 * redraws, while onError closes the indicator and shows a dialog. A refresh builds a ManualSync
 * whose callbacks update the last-sync label or show a toast. The shared TextPaints, textRect and
 * oneDP are created in onCreateView and must exist before any draw helper runs.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.OnCalendarDrawListener;
import com.crystal.wallethr.core.views.OnDayListener;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.beans.TimeAttendance;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Listens to its own CalendarView for day clicks, drawing and page changes, and takes the loaded
 * attendance list as its RequestListener result.
 */
public abstract class AbstractAttendanceDataFragment extends Fragment implements OnDayListener, OnCalendarDrawListener, CalendarView
        .OnPageChangeListener, RequestListener<List<ITimeAttendance>>{

    /**
     * Shared sentinel record; the early-coming subclass compares cached entries against it by
     * reference to skip dates that hold no data.
     */
    public static final ITimeAttendance NULL_VALUE = new TimeAttendance();
    /**
     * Used as a Bundle key: when the saved state holds "1" under it, onCreateView inflates the
     * subordinate layout.
     */
    public static final String LOAD_SUBORDINATE_TEMPLATE = "To Distinguish b/w my and subordiante view templates";
    protected ProgressDialog progressDialog;
    protected CalendarView calendarView;
    protected TextView textLastSync;
    protected TextView textEmployee;
    protected TextPaint mTextPaint;
    protected TextPaint mFHTextPaint;
    protected TextPaint mSHTextPaint;
    /**
     * Scratch rect reused by every text-measuring call here and in subclasses, so its contents are
     * only valid right after getTextBounds.
     */
    protected Rect textRect;
    /**
     * Pixels per density-independent pixel, e.g. 2.0 on a density-2 screen; set in onCreateView.
     */
    protected float oneDP;

    /**
     * Cleared before each page load and set by onSuccess or onError, so onPageChange can tell
     * whether the result already arrived while loadPageData was still running.
     */
    protected boolean requestCompleted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected receives the refresh action.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the page currently shown before the sync starts.
        onPageChange(calendarView.getCalendar());
        onRefreshClicked();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the refresh item is handled here; every item still goes on to the superclass.
        if (item.getItemId() == R.id.action_refresh) {
            onRefreshClicked();
        }
        return super.onOptionsItemSelected(item);
    }



    protected void onRefreshClicked() {
        Context context = getActivity().getApplicationContext();
        // The anonymous subclass routes the sync outcome to this fragment's handlers, and both
        // handlers close the loading indicator.
        ManualSync manualSync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                onSyncFailed();
            }

            @Override
            protected void syncCompleted() {
                onSyncCompleted();
            }
        };
        List<SyncTask> syncTasks = new ArrayList<SyncTask>();
        SyncTask[] refreshTasks = getRefreshTask(context, manualSync);
        // With no tasks the method returns before startLoading, so no indicator is left open.
        if (refreshTasks == null) return;
        syncTasks.addAll(Arrays.asList(refreshTasks));
        Common.startLoading(getContext());
        manualSync.start(syncTasks);
    }

    protected abstract SyncTask[] getRefreshTask(Context context, ManualSync manualSync);

    private void onSyncCompleted() {
        // The sync may finish after the fragment is detached; without an activity there is no
        // context for the label or the indicator.
        if (getActivity() == null) {
            return;
        }
        fillLastSync();
        Common.A_closeConnection(getContext());
    }

    private void onSyncFailed() {
        if (getActivity() == null) {
            return;
        }
        Common.A_closeConnection(getContext());
        showToast(getString(R.string.unable_to_refresh));
    }

    private void showToast(String message) {
        if (getActivity() != null) {
            // Skips the toast while the activity is finishing.
            if (!getActivity().isFinishing()) {
                FragmentActivity context = getActivity();
                if (context != null) {
                    Util.showToast(context, message, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Stays empty when there is no saved state and becomes "0" when the key is absent, so both
        // cases use the regular layout.
        String isSubordinate = "";
        if (savedInstanceState != null) {
            isSubordinate = savedInstanceState.getString(LOAD_SUBORDINATE_TEMPLATE, "0");
        }

        if (isSubordinate.equals("1")) {
            view = inflater.inflate(R.layout.calendar_sync_sub_layout, container, false);
        } else {
            view = inflater.inflate(R.layout.calendar_sync_layout, container, false);
        }

        calendarView = view.findViewById(R.id.calendarView);
        calendarView.setOnDayListener(this);
        calendarView.setOnDrawListener(this);
        calendarView.setShowEventCount(false);
        calendarView.setOnPageChangeListener(this);

        mTextPaint = new TextPaint();
        mFHTextPaint = new TextPaint();
        mSHTextPaint = new TextPaint();

        textRect = new Rect();

        oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        textLastSync = view.findViewById(R.id.textLastSync);

        textEmployee = view.findViewById(R.id.textEmployee);
        // Hidden until a subclass calls showEmployeeName.
        textEmployee.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts a sync as soon as the views are bound.
        onRefreshClicked();
    }

    protected void showEmployeeName(String employeeName) {
        textEmployee.setText(employeeName);
        textEmployee.setVisibility(View.VISIBLE);
    }

    protected void hideLastSync() {
        textLastSync.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    abstract protected Date getLastSyncDate();

    private void fillLastSync() {
        // Returns quietly if called before onCreateView has bound the label.
        if (textLastSync == null) return;

        Date lastSyncTime = getLastSyncDate();
        // A null date from the subclass means no sync has happened yet.
        if (lastSyncTime == null) {
            textLastSync.setText(R.string.not_yet_synced);
        } else {
            String result = Helper.formatLastSync(getActivity(), lastSyncTime);
            textLastSync.setText(result);
        }
    }

    abstract protected boolean loadPageData(Date date1, Date date2);

    public int getEventCount(Date date) {
        return -1;
    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable backgroundDrawable, Date date, TextPaint textPaint, int textSize, int color) {
        return false;
    }

    @Override
    @Deprecated
    public CalendarView.State getEventState(Date date) {
        return null;
    }

    @Override
    public void onDateClicked(Date date) {
        // Reads the record that onSuccess cached under this date; the result is null if the date
        // was never loaded.
        ITimeAttendance attendance = (ITimeAttendance)calendarView.getCache(date);
        if (attendance != null) {
            attendance.getFirstInPunch();
        }
    }

    protected void showTimeLogDialog(ITimeAttendance attendance) {
        getTimeLogDialog(attendance).showDialog(this);
    }

    abstract protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance attendance);

    public void onPageChange(Calendar calendar) {
        // Reset first so that an onSuccess or onError arriving during loadPageData is detected
        // below.
        requestCompleted = false;
        Date startDate = Helper.getCalendarViewFromDate(calendar);
        // Calendar.add changes the passed Calendar itself; the end is that calendar moved forward
        // 41 days, e.g. 1 March gives 11 April.
        calendar.add(Calendar.DATE, 41);
        Date endDate = calendar.getTime();
        boolean requestInitiated = loadPageData(startDate, endDate);
        // The loading indicator starts only when a request was issued and has not already
        // answered.
        if (requestInitiated) {
            if (!requestCompleted) {
                Common.startLoading(getContext());
            }
        }
    }

    @Override
    public void onSuccess(String requestId, List<ITimeAttendance> result) {
        // Results that arrive after the fragment is detached are dropped.
        if (getActivity() == null) {
            return;
        }
        requestCompleted = true;
        // Each record is cached under its own attendance date; an empty list still triggers the
        // redraw and closes the indicator.
        for (ITimeAttendance attendance : result) {
            calendarView.putCache(attendance.getAttendanceDate(), attendance);
        }
        // Forces a redraw so the draw callbacks read the new cache entries.
        calendarView.invalidate();
        Common.A_closeConnection(getContext());
    }

    @Override
    public void onError(String requestId, int statusCode) {
        if (getActivity() == null) {
            return;
        }
        requestCompleted = true;
        Common.A_closeConnection(getContext());
        DialogHelper.showDialog(getActivity(), null, requestId);
    }

    public boolean hideProgress() {
        // Reports whether a dialog was visible; the field is cleared even when there was none.
        boolean dismiss = false;
        if (progressDialog != null) {
            dismiss = progressDialog.isShowing();
            progressDialog.dismiss();
        }
        progressDialog = null;
        return dismiss;
    }

    public ProgressDialog showProgress() {
        // Uses the refreshing string and no cancel listener.
        return showProgress(getString(R.string.refreshing), null);
    }

    public ProgressDialog showProgress(DialogInterface.OnCancelListener onCancelListener) {
        return showProgress(getString(R.string.refreshing), onCancelListener);
    }

    public ProgressDialog showProgress(String message) {
        return showProgress(message, null);
    }

    /**
     * Any visible previous dialog is dismissed before being replaced. When there is
     * no activity, the old field value is returned unchanged. The dialog can be cancelled with
     * back but not by touching outside it.
     */
    public ProgressDialog showProgress(String message, DialogInterface.OnCancelListener onCancelListener) {

        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Indeterminate and cancelable; the field is replaced only when an activity is
            // present.
            progressDialog = ProgressDialog.show(activity, null, message, true, true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // The listener is attached only when a dialog is held.
        if ((onCancelListener != null) && (progressDialog != null)) {
            progressDialog.setOnCancelListener(onCancelListener);
        }
        return progressDialog;
    }


    protected abstract LegendAdapter.LegendItem[] getLegends();

    public boolean isActivityFinishing() {
        FragmentActivity activity = getActivity();
        // A detached fragment counts as finishing.
        if ((activity == null) || (activity.isFinishing())) {
            return true;
        }
        return false;
    }

    public void refresh() {
        if (calendarView != null) {
            // Re-applies the calendar's current value to the view.
            calendarView.setCalendar(calendarView.getCalendar());
        }
    }

    public void drawText(Canvas canvas, Drawable backgroundDrawable, String text, int bgcolor) {
        // Five density-independent pixels, e.g. 10 px at density 2, used as the spacing unit.
        int spaceHeight = (int) (5 * oneDP);
        Rect bound = backgroundDrawable.getBounds();
        Paint textBackgroundPaint = new Paint();
        textBackgroundPaint.setColor(bgcolor);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(getResources().getColor(R.color.white));
        // The size is in pixels, so it does not scale with density.
        textPaint.setTextSize(18);
        textPaint.getTextBounds(text, 0, text.length(), textRect);
        // Text starts at the left edge plus the cell width divided by 5.5, so a 110 px cell at
        // left 0 gives x = 20. The baseline is three units below the centre, so centre 100 with
        // unit 10 gives 130.
        int xPos = (int) (bound.left + (bound.width() / 5.50));
        int yPos = bound.centerY() + spaceHeight + spaceHeight + spaceHeight;
        // The background is anchored at the cell's right edge minus the text width, not at xPos.
        Rect textBackgroundRect = getTextBackgroundSize(bound.right - textRect.width(), yPos, text, textPaint);
        canvas.drawRect(textBackgroundRect, textBackgroundPaint);
        canvas.drawText(text, xPos, yPos, textPaint);
    }

    public void drawSubText(Canvas canvas, Drawable backgroundDrawable, String text, int bgcolor) {
        int spaceHeight = (int) (5 * oneDP);
        Rect bound = backgroundDrawable.getBounds();
        Paint textBackgroundPaint = new Paint();
        textBackgroundPaint.setColor(bgcolor);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(18);
        textPaint.getTextBounds(text, 0, text.length(), textRect);
        int xPos = (int) (bound.left + (bound.width() / 5.50));
        // The baseline is five units below the centre, so this line sits under drawText's line:
        // with unit 10 and centre 100 it lands at 150 instead of 130.
        int yPos = bound.centerY() + (spaceHeight * 5);
        Rect textBackgroundRect = getTextBackgroundSize(bound.right - textRect.width(), yPos, text, textPaint);
        canvas.drawRect(textBackgroundRect, textBackgroundPaint);
        canvas.drawText(text, xPos, yPos, textPaint);
    }

    public void drawTopText(Canvas canvas, Drawable backgroundDrawable, String text, int bgcolor) {
        int spaceHeight = (int) (5 * oneDP);
        Rect bound = backgroundDrawable.getBounds();
        Paint topTextBackgroundPaint = new Paint();
        topTextBackgroundPaint.setColor(bgcolor);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(18);
        textPaint.getTextBounds(text, 0, text.length(), textRect);
        // Right-aligned two units in from the edge and four units above the centre: right 200,
        // unit 10 and text width 30 give x = 150, and centre 100 gives y = 60.
        int xPos = bound.right - (spaceHeight * 2) - textRect.width();
        int yPos = bound.centerY() + (spaceHeight * -4);
        Rect textBackgroundRect = getTextBackgroundSize(bound.right - textRect.width(), yPos, text, textPaint);
        canvas.drawRect(textBackgroundRect, topTextBackgroundPaint);
        canvas.drawText(text, xPos, yPos, textPaint);
    }

    /**
     * Builds the rect behind a text line whose baseline is yPos. FontMetrics.top is negative and
     * bottom is positive, so the rect runs from above the glyphs to below the baseline.
     * Horizontally it spans from two text widths left of xPos to one width right of it: xPos 100
     * with width 20 gives left 60 and right 120.
     */
    private Rect getTextBackgroundSize(float xPos, float yPos, String message, TextPaint txtPaint) {
        Rect areaRect = null;
        Paint.FontMetrics fm = txtPaint.getFontMetrics();
        float txtWidth = txtPaint.measureText(message);
        float yNegPos = fm.bottom;
        float yPosPos = fm.top;
        int right = (int) (xPos + txtWidth);
        int left = (int) (xPos - (txtWidth * 2));
        int top = (int) (yPos + yPosPos);
        int bottom = (int) (yPos + yNegPos);
        areaRect = new Rect(left, top, right, bottom);
        return areaRect;
    }
}
