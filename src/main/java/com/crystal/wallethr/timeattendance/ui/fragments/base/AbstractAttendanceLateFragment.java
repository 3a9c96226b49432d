/*
 * Renders a month calendar of late arrivals and opens detail dialogs for a tapped day.
 * onPageChange asks the base fragment to load a 41-day window. The drawing callbacks then read
 * each day's ITimeAttendance from calendarView's cache: onPreDraw fills the cell when the day has
 * a late start or end, and onPostDraw writes the late minutes in the corner. Days after todayDate
 * get neither. A tap goes through showSuperOnDateClicked to showChoiceDialog, which gathers the
 * time-log and late options in optionItemList and either runs a single option at once or lists
 * several in an AlertDialog.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.models.OptionItem;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public abstract class AbstractAttendanceLateFragment extends AbstractAttendanceDataFragment {

    /**
     * Drawn behind days that have a late start or late end. Its state and bounds are reset from
     * each cell before every draw.
     */
    private Drawable background;
    private Drawable drawableStripe;
    /**
     * Captured once in onCreate. onPreDraw and onPostDraw compare every cell's date against this
     * value rather than against the current clock.
     */
    Date todayDate;

    public static final String TAG = AbstractAttendanceLateFragment.class
            .getSimpleName();

    private Rect textBounds = new Rect();
    private Paint mCirclePaint = new Paint();

    Calendar dummyCalendar = Calendar.getInstance();

    /**
     * Filled by showChoiceDialog and read again by the chooser's click handler to map a position
     * back to an action id, so it must stay unchanged while that dialog is open.
     */
    ArrayList<OptionItem> optionItemList = new ArrayList<>();

    @Override
    protected LegendAdapter.LegendItem[] getLegends() {
        // No legend items are supplied for the late view.
        return null;
    }

    @Override
    public void onPageChange(Calendar calendar) {

        Date today = DateTimeHelper.getTodayDate();
        // A page that starts after today has nothing to load, so the request flag and the load are
        // both skipped.
        if (calendar.getTime().after(today)) {
            return;
        }

        // Set flag
        requestCompleted = false;

        // Get the date from calendar
        Date fromDate = Helper.getCalendarViewFromDate(calendar);

        // Load 41 days ahead
        calendar.add(Calendar.DATE, 41);
        // The add above moves the caller's Calendar in place, so toDate is 41 days past the
        // calendar's own date (March 1 gives April 11), and the caller sees the shifted calendar
        // afterwards.
        Date toDate = calendar.getTime();

        // Load the data for the month to display
        loadPageData(fromDate, toDate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        background = getResources().getDrawable(R.drawable.attendance_cell_present);
        drawableStripe = getResources().getDrawable(R.drawable.stripe);
        todayDate = DateTimeHelper.getTodayDate();

    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable cell, Date date) {

        boolean isToday = date.equals(todayDate);
        boolean isPast = date.before(todayDate);
        boolean isFuture = date.after(todayDate);

        Date today = DateTimeHelper.getTodayDate(-1);

        // Future days return false before the cache is read.
        if (isFuture) {
            return false;
        }

        // The cache may hold null or NULL_VALUE here, and drawBackground handles both.
        ITimeAttendance entry = (ITimeAttendance) calendarView.getCache(date);

        return drawBackground(canvas, cell, entry);

    }

    private boolean drawBackground(Canvas canvas,
                                   Drawable cell,
                                   ITimeAttendance entry) {

        // Because && binds tighter than ||, the test passes in two cases: an entry other than
        // NULL_VALUE with a late start, or a non-null entry with a late end. True tells the caller
        // that the cell was painted.
        if (entry != null
                && entry != NULL_VALUE
                && entry.getLateStart() != null
                || entry != null
                && entry.getLateEnd() != null)
        {
            // Copying the cell's state lets pressed or selected looks carry over, and the bounds
            // fit the drawable to the cell.
            background.setState(cell.getState());
            background.setBounds(cell.getBounds());
            background.draw(canvas);

            return true;
        }
        return false;
    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable cell, Date date,
                              TextPaint mTextPaint, int dateFontSize, int circleSize) {

        return super.onDrawDate(canvas, cell, date, mTextPaint, dateFontSize, circleSize);
    }

    @Override
    public void onDraw(Canvas canvas, Drawable cell, Date date) {

    }

    @Override
    public void onPostDraw(Canvas canvas, Drawable cell, Date date) {

        if (date.after(todayDate)) {
            return;
        }

        ITimeAttendance entry = (ITimeAttendance) calendarView.getCache(date);
        // NULL_VALUE entries and entries without an attendance date get no late text.
        if (entry != null
                && entry != NULL_VALUE
                && entry.getAttendanceDate() != null) {

            // Position the late minutes in the top right corner
            int padding = (int) (oneDP * 5);
            String inTime = "";

            // Zero late minutes leaves inTime empty, so nothing is drawn. Any other value is
            // formatted by formatHoursAndMinutes.
            if (entry.getLateMins() != 0) {
                inTime = DateTimeHelper.formatHoursAndMinutes(entry.getLateMins());
            }

            Rect rect = cell.getBounds();

            // Size and colour are set on every call because the same paint object is reused for
            // other text.
            mTextPaint.setTextSize(oneDP * 10);
            mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));

            if (inTime.length() > 0) {
                mTextPaint.getTextBounds(inTime, 0, inTime.length(), textRect);
                // Right-aligned inside the padding. With oneDP 2, padding is 10, so a 30-wide
                // label in a cell whose right edge is 200 starts at x 160. A baseline at top +
                // padding + height puts the text's top about padding below the cell top.
                canvas.drawText(inTime,
                        rect.right - padding - textRect.width(),
                        rect.top + padding + textRect.height(),
                        mTextPaint);

            }

        }

    }

    /**
     * May return null, in which case showChoiceDialog leaves the late option out.
     */
    protected abstract AttendanceLateDialog getLateDialog(Date date);


    /**
     * Runs the base click handling first, then offers detail dialogs only when the day has a
     * cached entry.
     */
    public void showSuperOnDateClicked(Date date) {
        super.onDateClicked(date);

        ITimeAttendance timeAttendanceCached = (ITimeAttendance) calendarView.getCache(date);

        if (timeAttendanceCached!=null){
            showChoiceDialog(timeAttendanceCached,date);
        }
    }

    private void showLateDetails(Date date){
        showLateDialog(date);
    }

    protected void showLateDialog(Date date) {
        AttendanceLateDialog lateDialog = getLateDialog(date);
        lateDialog.showDialog(this);
    }

    /**
     * Id 5 (time log) and id 4 (late) are the codes showOnClickDetails dispatches on. With no
     * options nothing opens, with one it runs directly, and with two a chooser appears.
     */
    public void showChoiceDialog(ITimeAttendance timeAttendance, final Date date) {

        // Cleared because the field is reused across taps.
        optionItemList.clear();

            // The time-log option needs both a dialog and a first in-punch.
            if (getTimeLogDialog(timeAttendance)!=null && timeAttendance.getFirstInPunch()!=null) {
                optionItemList.add(new OptionItem(5, getString(R.string.time_log)));
            }
            // The late option needs nonzero late minutes and a non-null dialog. This call only
            // tests availability; the dialog actually shown comes from a later getLateDialog call
            // in showLateDialog.
            if (timeAttendance.getLateMins() != 0) {
                if (getLateDialog(date)!=null) {
                    optionItemList.add(new OptionItem(4, getString(R.string.late)));
                }
            }

            if (optionItemList.size() > 0){
                if (optionItemList.size() == 1){
                    showOnClickDetails(optionItemList.get(0).id,date,timeAttendance.getAssociateId());
                }else{
                    createDialogAndShow(date,timeAttendance.getAssociateId());
                }
            }
    }


    /**
     * Labels are built in list order, so chooser position i maps to optionItemList entry i.
     */
    private void createDialogAndShow(final Date date,final int EmployeeID){

        int numberChoices = optionItemList.size();
        CharSequence choices[] = new CharSequence[numberChoices];

        for (int i = 0; i < numberChoices;++i){
            choices[i] = optionItemList.get(i).displayLabel;
        }
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

            dialog.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date))
                    .setItems(choices, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            int actionId = optionItemList.get(position).id;
                            showOnClickDetails(actionId,date,EmployeeID);
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            // If the dialog cannot be built or shown, the error is logged and the user sees
            // nothing.
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }

    }

    private void showOnClickDetails(int actionId, final Date date,final int EmployeeID){
        if (actionId == 4) {
            showLateDetails(date);
        }
        else if (actionId == 5){
            // The time-log dialog is built from the day's cache entry at click time; ids other
            // than 4 and 5 do nothing.
            getTimeLogDialog((ITimeAttendance) calendarView.getCache(date)).showDialog(this);
        }
    }


}
