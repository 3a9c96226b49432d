/*
 * Draws early-going data onto the day cells of an attendance calendar and opens detail dialogs
 * when a day is chosen. onPageChange requests a date range through loadPageData. The draw
 * callbacks then read each day's ITimeAttendance from calendarView's cache: they fill the cell
 * with a background when both early-going times exist, and write the early-going minutes in the
 * top-right corner. showChoiceDialog collects the actions that apply to a day in optionItemList,
 * then either runs a lone action at once or offers a pick list. Subclasses supply the early-going
 * dialog through getEarlyGoingDialog.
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
import com.crystal.wallethr.timeattendance.utils.Utils;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public abstract class AbstractAttendanceEarlyGoingFragment extends
        AbstractAttendanceDataFragment {

    public static final String TAG = "AbstractAttendanceEarlyComingFragment";
    Calendar dummyCalendar = Calendar.getInstance();
    private Drawable drawableStripe, background;
    /**
     * Set once in onCreate, so every future-date check compares against the day the fragment was
     * created, not the current time.
     */
    Date todayDate;
    /**
     * Rebuilt by each showChoiceDialog call and read by index in the list dialog's click handler,
     * so rebuilding it while a list is open changes what each row means.
     */
    ArrayList<OptionItem> optionItemList = new ArrayList<OptionItem>();
    private Rect textBounds = new Rect();
    private Paint mCirclePaint = new Paint();

    @Override
    protected LegendAdapter.LegendItem[] getLegends() {
        return null;
    }

    @Override
    public void onPageChange(Calendar calendar) {
        if (calendar.getTime().after(DateTimeHelper.getTodayDate())) {
            // If beyond today's date no data is to be fetched so returning
            return;
        }
        requestCompleted = false;
        Date selectedDate = Helper.getCalendarViewFromDate(calendar);
        // Moves the caller's Calendar forward in place, so the range end is 41 days after the page
        // date while the start comes from Helper.getCalendarViewFromDate, read before the move.
        calendar.add(Calendar.DATE, 41);
        loadPageData(selectedDate,calendar.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The draw callbacks use both background and todayDate, so they depend on onCreate having
        // run first.
        background = getResources().getDrawable(
                R.drawable.attendance_cell_present);
        drawableStripe = this.getResources().getDrawable(R.drawable.stripe);
        todayDate = DateTimeHelper.getTodayDate();
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date dateInTimeZone) {
        boolean isTodayDate = todayDate.equals(dateInTimeZone);
        boolean isPastDate = dateInTimeZone.before(todayDate);
        boolean isFutureDate = dateInTimeZone.after(todayDate);
        Date selectedDate = DateTimeHelper.getTodayDate(-1);
        // Future days return false without reading the cache, leaving the cell to default drawing.
        if (isFutureDate)
            return false;

        boolean backgroundDrawn = false;

        ITimeAttendance data = (ITimeAttendance) calendarView
                .getCache(dateInTimeZone);
        backgroundDrawn = drawBackground(canvas, drawable, data);

        return backgroundDrawn;
    }

    private boolean drawBackground(Canvas canvas, Drawable drawable,
                                   ITimeAttendance data) {
        boolean backgroundDrawn = false;
        // Both an early-going start and an early-going end are required; null or NULL_VALUE data,
        // or either time missing, leaves the cell untouched.
        if (data == null || data == NULL_VALUE || data.getEarlyGoingStart() == null || data.getEarlyGoingEnd() == null)
            return false;
        // The one background drawable is reused for every cell, so it takes this cell's state and
        // bounds before each draw.
        background.setState(drawable.getState());
        background.setBounds(drawable.getBounds());
        background.draw(canvas);
        return backgroundDrawn;
    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable drawable, Date dateInTimeZone,
                              TextPaint mTextPaint, int y, int height) {
        ITimeAttendance data = (ITimeAttendance) calendarView
                .getCache(dateInTimeZone);
        boolean drawn = super.onDrawDate(canvas, drawable, dateInTimeZone,
                mTextPaint, y, height);
        return drawn;
    }

    @Override
    public void onPostDraw(Canvas canvas, Drawable drawable, Date dateInTimeZone) {
        boolean isTodayDate = todayDate.equals(dateInTimeZone);
        boolean isPastDate = dateInTimeZone.before(todayDate);
        boolean isFutureDate = dateInTimeZone.after(todayDate);

        if (isFutureDate)
            return;

        ITimeAttendance data = (ITimeAttendance) calendarView
                .getCache(dateInTimeZone);
        // Text is only drawn for cached records that carry an attendance date.
        if (data != null && data != NULL_VALUE && data.getAttendanceDate() != null) {
            // Five density-scaled units of inset; if oneDP is 2.0 the offset is 10 pixels.
            int offset = (int) (oneDP * 5);
            // Zero minutes gives an empty string, which skips the drawing below.
            String shiftHrs = data.getEarlyGoingMins() != 0 ? DateTimeHelper.formatHoursAndMinutes(data.getEarlyGoingMins()) : "";
            Rect bounds = drawable.getBounds();
            mTextPaint.setTextSize(getResources().getDimension(
                    R.dimen.calendar_text_size));
            mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            if (shiftHrs.length() > 0) {
                mTextPaint.getTextBounds(shiftHrs, 0, shiftHrs.length(), textRect);
                // Right-aligns in the top-right corner: right 200, top 0, offset 10, text 40 wide
                // and 12 high gives x = 200 - 10 - 40 = 150 and baseline y = 0 + 10 + 12 = 22.
                canvas.drawText(shiftHrs, bounds.right - offset - textRect.width(), bounds.top + offset + textRect.height(), mTextPaint);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, Drawable drawable, Date date) {
    }

    private void showEarlyGoingDetails(Date date) {
        showEarlyGoingDialog(date);
    }

    protected void showEarlyGoingDialog(Date date) {
        getEarlyGoingDialog(date).showDialog(this);
    }

    public void showChoiceDialog(ITimeAttendance attendance, final Date date) {
        optionItemList.clear();
        // The time-log option (id 5) needs a time-log dialog, a first in-punch and calendar
        // settings containing "punch".
        if (getTimeLogDialog(attendance) != null && attendance.getFirstInPunch() != null) {
            if(Utils.getCalendarSettings(getActivity()).contains("punch")){
                optionItemList.add(new OptionItem(5, getString(R.string.time_log)));
            }
        }
        // The early-going option (id 7) needs non-zero minutes and a non-null dialog from the
        // subclass, which showEarlyGoingDialog then relies on.
        if (attendance.getEarlyGoingMins() != 0 && getEarlyGoingDialog(date) != null) {
            optionItemList.add(new OptionItem(7, getString(R.string.early_going)));
        }
        // No options does nothing; one option runs directly; two options open a pick list titled
        // with the date.
        if (optionItemList.size() > 0) {
            if (optionItemList.size() == 1) {
                showOnClickDetails(optionItemList.get(0).id, date,attendance.getAssociateId());
            } else
                createDialogAndShow(date, attendance.getAssociateId());
        }


    }

    private void createDialogAndShow(final Date date, final int EmployeeID) {
        CharSequence items[] = new CharSequence[optionItemList.size()];
        for (int i = 0, len = optionItemList.size(); i < len; i++) {
            items[i] = optionItemList.get(i).displayLabel;
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date))
                    .setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showOnClickDetails(optionItemList.get(which).id, date,EmployeeID);
                        }
                    }).show();

        } catch (Exception e) {
            // Any failure while building or showing the list is logged and swallowed, so the tap
            // has no visible effect.
            CrystalLog
                    .e(TAG, "Alert Dialog failed", e);
        }
    }

    private void showOnClickDetails(int optionID, final Date date,
                                    int EmployeeID) {
        // Ids match those added in showChoiceDialog; any other id does nothing.
        if (optionID == 7)
            showEarlyGoingDetails(date);
        else if (optionID == 5)
            getTimeLogDialog((ITimeAttendance) calendarView.getCache(date)).showDialog(this);
    }

    /**
     * Returning null keeps the early-going option out of the choice list.
     */
    protected abstract AttendanceEarlyGoingDialog getEarlyGoingDialog(Date date);
}
