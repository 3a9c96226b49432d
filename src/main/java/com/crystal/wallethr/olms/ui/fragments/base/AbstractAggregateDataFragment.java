/*
 * Serves as the base for calendar screens that show aggregate attendance data day by day. On each
 * page change it asks the subclass to load a 42-day span through loadPageData. Results come back
 * through onSuccess, which caches each bean under its date in the CalendarView and redraws, or
 * through onError. A refresh on resume or from the menu runs the subclass's sync tasks through
 * ManualSync and, when they finish, clears the view cache and updates the last-sync label. It also
 * keeps at most one progress dialog, draws labels inside day cells and reads calendar display
 * settings from the local database.
 */
package com.crystal.wallethr.olms.ui.fragments.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.OnCalendarDrawListener;
import com.crystal.wallethr.core.views.OnDayListener;
import com.crystal.wallethr.olms.beans.ApiAggregateData;
import com.crystal.wallethr.olms.beans.CalendarSettingModel;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class AbstractAggregateDataFragment extends Fragment
        implements OnDayListener, OnCalendarDrawListener, CalendarView.OnPageChangeListener, RequestListener<List<IAggregateData>> {
    /**
     * Reset to false on each page change and set true by onSuccess or onError, so onPageChange can
     * tell whether loadPageData already delivered its answer before returning.
     */
    protected boolean requestCompleted = false;
    public static final IAggregateData NULL_VALUE = new ApiAggregateData();
    protected TextView textEmployee, textLastSync;
    protected CalendarView calendarView;
    protected TextPaint mTextPaint, mFHTextPaint, mSHTextPaint;
    protected Rect textRect;
    protected float oneDP;
    /**
     * Used as a key in the saved-state bundle: the value "1" makes onCreateView inflate the
     * subordinate layout instead of the default one.
     */
    public static final String LOAD_SUBORDINATE_TEMPLATE = "To Distinguish b/w my and subordiante view templates";
    protected ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs calendarView from onCreateView; every resume both reloads the visible page and
        // starts a full refresh.
        onPageChange(this.calendarView.getCalendar()); //load page data
        onRefreshClicked();
    }

    /**
     * Contract: return true when a request was started; its results must arrive through onSuccess
     * or onError.
     */
    protected abstract boolean loadPageData(Date date1, Date date2);

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        // The help item is shown only when the subclass supplies legends; showLegends checks for
        // an empty array as well.
        if (getLegends() == null)
            menu.removeItem(R.id.action_help);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two checks are independent, and the superclass still receives every item.
        if (item.getItemId() == R.id.action_refresh)
            onRefreshClicked();
        if (item.getItemId() == R.id.action_help)
            showLegends();
        return super.onOptionsItemSelected(item);
    }

    public void showLegends() {
        LegendAdapter.LegendItem[] items = getLegends();
        if (items != null && items.length > 0) {
            new LegendAdapter().showLegend(getActivity(), items);
        }
    }

    protected abstract LegendAdapter.LegendItem[] getLegends();

    protected void onRefreshClicked() {
        // The application context is handed to the sync tasks so they do not hold a reference to
        // the activity.
        final Context context = getActivity().getApplicationContext();
        ManualSync manualSync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                AbstractAggregateDataFragment.this.onSyncFailed();
            }

            @Override
            protected void syncCompleted() {
                AbstractAggregateDataFragment.this.onSyncCompleted();
            }
        };

        List<SyncTask> tasks = new ArrayList<>();
        SyncTask[] syncTasks = getRefreshTask(context, manualSync);
        // A null task array ends the refresh before the loading indicator starts, so no
        // closeConnection is needed.
        if (syncTasks == null)
            return;
        tasks.addAll(Arrays.asList(syncTasks));

        // The loading state started here is closed by Common.closeConnection in onSyncCompleted or
        // onSyncFailed.
        Common.startLoading(getContext());
        manualSync.start(tasks);
    }

    protected abstract SyncTask[] getRefreshTask(Context context, ManualSync manualSync);

    protected abstract Date getLastSyncDate();

    private void onSyncCompleted() {
        // A sync can finish after the fragment has left its activity, and the UI calls below need
        // an attached activity.
        if (getActivity() == null)
            return;
        Common.closeConnection(getContext());
        if (calendarView != null)
            calendarView.clearCache();
        fillLastSync();
    }

    private void onSyncFailed() {
        if (getActivity() == null)
            return;
        Common.closeConnection(getContext());
    }

    private void showToast(String message) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        FragmentActivity activity = getActivity();
        if (activity != null)
            Util.showToast(activity, message, Toast.LENGTH_SHORT);
    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable dayBg, Date date, TextPaint mTextPaint, int day, int months) {
        return false;
    }

    @Deprecated
    @Override
    public CalendarView.State getEventState(Date date) {
        return null;
    }

    @Override
    public int getEventCount(Date date) {
        return -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // savedInstanceState is null on first creation, so the subordinate layout is chosen only
        // from restored state holding "1"; both layouts must contain the ids looked up below.
        if (savedInstanceState != null && savedInstanceState.getString(LOAD_SUBORDINATE_TEMPLATE, "0").equals("1"))
            rootView = inflater.inflate(R.layout.calendar_sync_sub_layout, container, false);
        else
            rootView = inflater.inflate(R.layout.calendar_sync_layout, container, false);

        this.calendarView = (CalendarView) rootView.findViewById(R.id.calendarView);
        this.calendarView.setOnDayListener(this);
        this.calendarView.setOnDrawListener(this);
        this.calendarView.setShowEventCount(false);
        this.calendarView.setOnPageChangeListener(this);
        mTextPaint = new TextPaint();
        mFHTextPaint = new TextPaint();
        mSHTextPaint = new TextPaint();
        textRect = new Rect();
        // The number of pixels in one dp, equal to the screen density, for example 3.0 on a 480
        // dpi screen; drawText uses it for padding.
        oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        textLastSync = rootView.findViewById(R.id.textLastSync);
        this.textEmployee = rootView.findViewById(R.id.textEmployee);
        // Hidden until a subclass calls showEmployeeName.
        textEmployee.setVisibility(View.GONE);
        return rootView;
    }

    protected void showEmployeeName(String text) {
        textEmployee.setText(text);
        textEmployee.setVisibility(View.VISIBLE);
    }

    protected void hideLastSync() {
        textLastSync.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void fillLastSync() {
        if (textLastSync == null)
            return;
        Date date = getLastSyncDate();
        // A null date means no sync has finished yet and shows the not-yet-synced text.
        if (date == null)
            textLastSync.setText(R.string.not_yet_synced);
        else
            textLastSync.setText(Helper.formatLastSync(getActivity(), date));
    }

    @Override
    public void onDateClicked(Date date) {
        // Days with nothing cached are ignored; the value from getFirstInPunch is not used, so a
        // click opens no dialog here.
        IAggregateData bean = (IAggregateData) calendarView.getCache(date);
        if (bean != null) {
            bean.getFirstInPunch();
        }
    }

    protected void showTimeLogDialog(IAggregateData cache) {
        // There is no null check, so getTimeLogDialog must return a dialog, unlike
        // createDayDeviationDialog.
        AbstractDayTimeLogDialog dialog = getTimeLogDialog(cache);
        dialog.showDialog(this);
    }

    protected abstract AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData cache);

    /**
     * show deviation details dialog
     */
    protected void showDeviationDetails(IAggregateData cache) {
        AbstractDayDeviationDialog dialog = createDayDeviationDialog(cache);
        if(dialog != null)
            dialog.showDialog(this);
    }


    /**
     * Returning null here makes showDeviationDetails do nothing unless a subclass supplies a
     * dialog.
     */
    protected AbstractDayDeviationDialog createDayDeviationDialog(IAggregateData cache)
    {
        return null;
    }

    protected AbstractAddEditDeviationRequestDialog createRequestDeviationDialog(IAggregateData aggregateData) {
        return null;
    }

    @Override
    public void onPageChange(Calendar cal) {
        this.requestCompleted = false;
        Date fromDate = Helper.getCalendarViewFromDate(cal);
        // add changes the Calendar passed in, and toDate counts 42 days from cal's own date rather
        // than from fromDate: a cal of 1 March gives 12 April.
        cal.add(Calendar.DATE, 42);
        Date toDate = cal.getTime();
        boolean isPageLoadRequested = loadPageData(fromDate, toDate);
        if (isPageLoadRequested) {
            // When loadPageData answered before returning, requestCompleted is already true and no
            // dialog appears.
            if (!this.requestCompleted) {
                showProgress();
            }
        }
    }

    public void onSuccess(String message, List<IAggregateData> beans) {
        if (getActivity() == null)
            return;
        this.requestCompleted = true;
        hideProgress();
        Common.closeConnection(getContext());
        for (IAggregateData bean : beans) {
            // Each bean is cached under its own date, and invalidate redraws the grid so the new
            // data shows.
            this.calendarView.putCache(bean.getDate(), bean);
        }
        this.calendarView.invalidate();
    }

    public void onError(String message, int responseCode) {
        if (getActivity() == null)
            return;

        this.requestCompleted = true;
        hideProgress();
        Common.closeConnection(getContext());

        // A 503 opens the maintenance screen and then still falls through to the message dialog
        // below.
        if (responseCode == 503) {
            Intent serverMainIntent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
            startActivity(serverMainIntent);
        }

        // A forbidden response renews the cookie instead of showing the message.
        if (responseCode == 403 || getString(R.string.REQUEST_FORBIDDEN).equals(message)) {
            Common.NewCookie(getActivity());
        } else {
            DialogHelper.showDialog(getActivity(), null, message);
        }
    }


    /**
     * hide progress dialog
     */
    public boolean hideProgress() {
        // Reports whether a dialog was showing, and always clears the field so showProgress builds
        // a new one next time.
        boolean visible = false;
        if (progressDialog != null) {
            visible = progressDialog.isShowing();
            progressDialog.dismiss();
        }
        progressDialog = null;
        return visible;
    }

    /**
     * initialize or start progress dialog
     */
    public ProgressDialog showProgress() {
        return showProgress(getString(R.string.refreshing), null);
    }

    public ProgressDialog showProgress(DialogInterface.OnCancelListener cancelListener) {
        return showProgress(getString(R.string.refreshing), cancelListener);
    }

    public ProgressDialog showProgress(String message) {
        return showProgress(message, null);
    }

    public ProgressDialog showProgress(String message, DialogInterface.OnCancelListener onCancelListener) {

        // Any visible dialog is dismissed before a new one replaces the field.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The arguments are a null title, indeterminate true and cancelable true, so the back
            // key cancels the dialog but touches outside do not.
            progressDialog = ProgressDialog.show(activity, null, message, true, true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Without an activity no new dialog is made and the field keeps its earlier value, which
        // is null after hideProgress.
        if (onCancelListener != null && progressDialog != null)
            progressDialog.setOnCancelListener(onCancelListener);
        return progressDialog;
    }

    public boolean isActivityFinishing() {
        FragmentActivity activity = getActivity();
        return (activity == null || activity.isFinishing());
    }

    public void refresh() {
        if (calendarView != null)
            calendarView.setCalendar(calendarView.getCalendar());
    }

    public void drawText(Canvas canvas, Drawable foreground1, String text, int color) {
        // Five dp; at a density of 3.0 this is 15 px, which puts the text baseline 45 px below the
        // cell's vertical centre.
        int padding = (int) (oneDP * 5);
        Rect dayBound = foreground1.getBounds();
        Paint rectPaint = new Paint();
        rectPaint.setColor(color);

        TextPaint textPaint1 = new TextPaint();
        textPaint1.setColor(getResources().getColor(R.color.white));
        textPaint1.setTextSize(17);

        // Writes into the shared textRect field; only its width is read afterwards, to place the
        // background rectangle from the cell's right edge.
        textPaint1.getTextBounds(text, 0, text.length(), textRect);
        int x = (int) (dayBound.left + dayBound.width() / 5.5);
        int y = dayBound.centerY() + 3 * padding;
        float rectX = dayBound.right - textRect.width();
        Rect rPre = getTextBackgroundSize(rectX, y, text, textPaint1);

        canvas.drawRect(rPre, rectPaint);
        canvas.drawText(text, x, y, textPaint1);
    }

    void drawSubText(Canvas canvas, Drawable foreground1, String text, int color) {
        int padding = (int) (oneDP * 5);
        Rect dayBound = foreground1.getBounds();
        Paint rectPaint = new Paint();
        rectPaint.setColor(color);

        TextPaint textPaint1 = new TextPaint();
        textPaint1.setColor(getResources().getColor(R.color.white));
        textPaint1.setTextSize(17);

        textPaint1.getTextBounds(text, 0, text.length(), textRect);
        int x = (int) (dayBound.left + dayBound.width() / 5.5);
        // Five paddings instead of three place this line two paddings (10 dp) below the text drawn
        // by drawText.
        int y = dayBound.centerY() + 5 * padding;
        float rectX = dayBound.right - textRect.width();
        Rect rPre = getTextBackgroundSize(rectX, y, text, textPaint1);

        canvas.drawRect(rPre, rectPaint);
        canvas.drawText(text, x, y, textPaint1);
    }

    private Rect getTextBackgroundSize(float x, float y, String text, TextPaint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();

        float textWidth = paint.measureText(text);
        // Spans from x minus twice the text width to x plus the width, and vertically over the
        // font's top and bottom metrics around baseline y; with x 200 and width 40 the rectangle
        // runs from 120 to 240.
        return new Rect((int) (x - textWidth * 2), (int) (y + fm.top), (int) (x + textWidth), (int) (y + fm.bottom));
    }

    public int getDays(Calendar cal) {
        // Gives the real length of cal's month, for example 29 for February in a leap year.
        int numDays = cal.getActualMaximum(Calendar.DATE);
        return numDays;
    }

    public static CalendarSettingModel getCalendarSettingModel(Context context) {
        // The subquery takes the highest non-negative priority across all rows, ignoring IsDeleted
        // and HasAssociate; if rows have priorities 0 and 2 and the priority-2 row is deleted,
        // nothing matches and the defaults are returned.
        String selection = "IsDeleted = 0 AND HasAssociate = 1 AND Priority=(Select MAX(Priority) from ApiCalendarSetting where Priority >= 0)";
        WalletDatabase db = WalletDatabase.getHelper(context);
        List<CalendarSettingModel> calendarSetting = db.getTableHelper(CalendarSettingModel.class).getList(selection, null, null, null);
        // When several rows match, the first one in list order is used.
        if (calendarSetting.size() > 0)
            return calendarSetting.get(0);
        else {
            // With no matching settings row, a model with every event and month flag set to true
            // is returned, so all calendar items are shown.
            CalendarSettingModel model = new CalendarSettingModel();
            model.setCalendarEventDateOnDuty(true);
            model.setCalendarEventDateOnDuty(true);
            model.setCalendarEventDualRecord(true);
            model.setCalendarEventEarlyExcessStay(true);
            model.setCalendarEventEarlyGoing(true);
            model.setCalendarEventEffectiveHours(true);
            model.setCalendarEventExcessStay(true);
            model.setCalendarEventHoliday(true);
            model.setCalendarEventLate(true);
            model.setCalendarEventLeave(true);
            model.setCalendarEventNoPunch(true);
            model.setCalendarEventOnDuty(true);
            model.setCalendarEventPermission(true);
            model.setCalendarEventPunch(true);
            model.setCalendarEventRegularization(true);
            model.setCalendarEventShift(true);
            model.setCalendarEventShortFall(true);
            model.setCalendarEventSinglePunch(true);
            model.setCalendarEventTimeLogGeoApproval(true);
            model.setCalendarEventTotalWorkHours(true);
            model.setCalendarEventUnswipe(true);
            model.setCalendarEventValidationCompleted(true);
            model.setCalendarEventWeekoff(true);
            model.setCalendarMonthAbsent(true);
            model.setCalendarMonthEarlyGoing(true);
            model.setCalendarMonthExcessStay(true);
            model.setCalendarMonthLate(true);
            model.setCalendarMonthLeave(true);
            model.setCalendarMonthOnDuty(true);
            model.setCalendarMonthPermission(true);
            return model;
        }
    }

}
