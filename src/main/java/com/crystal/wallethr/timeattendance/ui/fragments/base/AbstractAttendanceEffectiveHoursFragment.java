/*
 * Shades each past or current calendar day that has non-zero effective-hours minutes, and writes
 * those minutes as hours and minutes in the cell's bottom-left corner. onPageChange requests a
 * date range through loadPageData, after which onPreDraw and onPostDraw read each day's
 * ITimeAttendance from calendarView's cache. showChoiceDialog builds the tapped day's actions in
 * optionItemList, and the time-log entry is the only one it adds. The "punch" calendar setting is
 * checked when the time-log action runs, not when it is listed.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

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

public abstract class AbstractAttendanceEffectiveHoursFragment extends
        AbstractAttendanceDataFragment {

    public static final String TAG = "AbstractAttendanceLateFragment";
    private Drawable background;
    /**
     * Set once in onCreate; both draw callbacks compare cell dates against it to skip future days.
     */
    private Date todayDate;
    /**
     * Rebuilt on each showChoiceDialog call and read by index from the list dialog's click
     * handler.
     */
    ArrayList<OptionItem> optionItemList = new ArrayList<OptionItem>();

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
        // Mutates the caller's Calendar: the range end is 41 days after the page date, and the
        // start was taken from Helper.getCalendarViewFromDate before this shift.
        calendar.add(Calendar.DATE, 41);
        loadPageData(selectedDate,calendar.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        background = getResources().getDrawable(
                R.drawable.attendance_cell_present);
        todayDate = DateTimeHelper.getTodayDate();
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date dateInTimeZone) {
        boolean isTodayDate = todayDate.equals(dateInTimeZone);
        boolean isPastDate = dateInTimeZone.before(todayDate);
        boolean isFutureDate = dateInTimeZone.after(todayDate);

        if (isFutureDate)
            return false;

        ITimeAttendance data = (ITimeAttendance) calendarView
                .getCache(dateInTimeZone);
        // Null or NULL_VALUE data, or zero effective minutes, leaves the cell to default drawing
        // and returns false.
        if (data == null || data == NULL_VALUE || data.getEffectiveHoursMins() == 0)
            return false;
        // The shared background takes this cell's state and bounds so it paints over the right
        // cell.
        background.setState(drawable.getState());
        background.setBounds(drawable.getBounds());
        background.draw(canvas);
        return true;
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

        if (data != null && data != NULL_VALUE && data.getAttendanceDate() != null) {

            // Inset of five density-scaled units; with oneDP at 2.0 it is 10 pixels.
            int offset = (int) (oneDP * 5);
            // Zero minutes produces an empty string, and nothing is drawn.
            String effcHours = data.getEffectiveHoursMins() != 0 ? DateTimeHelper.formatHoursAndMinutes(data.getEffectiveHoursMins()) : "";
            Rect bounds = drawable.getBounds();

            mTextPaint.setTextSize(getResources().getDimension(
                    R.dimen.calendar_text_size));
            mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            if (effcHours.length() > 0) {
                // Bottom-left placement: left 0, bottom 100 and offset 10 give x 10 and baseline y
                // 90, keeping descenders inside the cell.
                canvas.drawText(effcHours, bounds.left + offset, bounds.bottom - offset, mTextPaint);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, Drawable drawable, Date date) {
    }

    public void showChoiceDialog(ITimeAttendance attendance, final Date date) {
        optionItemList.clear();
        // The time-log option needs a time-log dialog and a first in-punch.
        if (getTimeLogDialog(attendance) != null && attendance.getFirstInPunch() != null)
            optionItemList.add(new OptionItem(5, getString(R.string.time_log)));

        // A single option runs at once, without showing a list.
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
            // Dialog failures are logged and swallowed, so the tap simply has no effect.
            CrystalLog
                    .e(TAG, "Alert Dialog failed", e);
        }
    }

    private void showOnClickDetails(int optionID, final Date date, int EmployeeID) {

        // The time log only opens when calendar settings contain "punch"; otherwise the tap does
        // nothing. showChoiceDialog adds id 5 only after getTimeLogDialog proved non-null.
        if (optionID == 5 && Utils.getCalendarSettings(getActivity()).contains("punch")) {
            getTimeLogDialog((ITimeAttendance) calendarView.getCache(date)).showDialog(this);
        }
    }
}
