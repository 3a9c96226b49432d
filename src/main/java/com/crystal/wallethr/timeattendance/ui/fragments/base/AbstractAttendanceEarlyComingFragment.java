/*
 * Specialises the attendance calendar to show early coming. Days up to today whose cached record
 * has both an early-coming start and an end get a white event background, and days with non-zero
 * early-coming minutes show the formatted amount in their top-right corner. Page changes that
 * start after today load nothing. showChoiceDialog offers the time log and the early-coming
 * details when they are available, opening a single option directly or listing several in an
 * AlertDialog. todayDate and the drawables are set in onCreate, which must run before the calendar
 * draws.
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

public abstract class AbstractAttendanceEarlyComingFragment extends AbstractAttendanceDataFragment {

    public static final String TAG = "AbstractAttendanceEarlyComingFragment";
    /**
     * Set once in onCreate; the draw callbacks compare each cell's date with it.
     */
    Date todayDate;
    private Rect textBounds = new Rect();
    private Paint mCirclePaint = new Paint();
    Calendar dummyCalendar = Calendar.getInstance();
    /**
     * Filled by showChoiceDialog and read by position in the dialog's click listener, so it must
     * not change while the dialog is open.
     */
    ArrayList<OptionItem> optionItemList = new ArrayList<>();
    /**
     * Loaded in onCreate; drawBackground draws it with the cell's state and bounds.
     */
    private Drawable background;
    private Drawable drawableStripe;

    @Override
    public void onDraw(Canvas canvas, Drawable backgroundDrawable, Date date) {
    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable backgroundDrawable, Date date, TextPaint textPaint, int textSize, int color) {
        boolean isDateHandled = super.onDrawDate(canvas, backgroundDrawable, date, textPaint, textSize, color);
        return isDateHandled;
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable backgroundDrawable, Date date) {
        boolean isEqualToToday = todayDate.equals(date);
        boolean isBeforeToday = date.before(todayDate);
        boolean isAfterToday = date.after(todayDate);
        Date previousDate = DateTimeHelper.getTodayDate(-1);
        // Future dates are left to the default drawing.
        if (isAfterToday) return false;
        return drawBackground(canvas, backgroundDrawable, (ITimeAttendance) calendarView.getCache(date));
    }

    private boolean drawBackground(Canvas canvas, Drawable backgroundDrawable, ITimeAttendance lastPunch) {
        // Skips dates that are not cached and the NULL_VALUE sentinel.
        if (lastPunch != null && lastPunch != NULL_VALUE) {
            if (lastPunch.getEarlyComingStart() != null && lastPunch.getEarlyComingEnd() != null) {
                background.setState(backgroundDrawable.getState());
                background.setBounds(backgroundDrawable.getBounds());
                background.draw(canvas);
            }
        }
        // Returns false in every case, whether or not it drew.
        return false;
    }

    @Override
    public void onPostDraw(Canvas canvas, Drawable backgroundDrawable, Date date) {
        boolean isEqualToToday = todayDate.equals(date);
        boolean isBeforeToday = date.before(todayDate);
        boolean isAfterToday = date.after(todayDate);
        if (isAfterToday) return;

        ITimeAttendance timeAttendance = (ITimeAttendance) calendarView.getCache(date);

        // Needs a real record with an attendance date; otherwise nothing is drawn.
        if (timeAttendance == null || timeAttendance == NULL_VALUE || timeAttendance.getAttendanceDate() == null) return;

        int spaceWidth = (int) (5 * oneDP);

        String totalEarlyComingMins = "";
        // Zero minutes leave the string empty, so the length check below draws nothing.
        if (timeAttendance.getEarlyComingMins() != 0)
            totalEarlyComingMins = DateTimeHelper.formatHoursAndMinutes(timeAttendance.getEarlyComingMins());

        Rect bound = backgroundDrawable.getBounds();
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
        mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));

        if (totalEarlyComingMins.length() > 0) {
            mTextPaint.getTextBounds(totalEarlyComingMins, 0, totalEarlyComingMins.length(), textRect);
            // Places the text in the top-right corner: with right 200, top 0, a 10 px unit and
            // text 40 wide and 12 high, x = 150 and y = 22.
            canvas.drawText(totalEarlyComingMins,
                    bound.right - spaceWidth - textRect.width(),
                    bound.top + spaceWidth + textRect.height(), mTextPaint);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        background = getResources().getDrawable(R.drawable.event_date_white);
        drawableStripe = getResources().getDrawable(R.drawable.stripe);
        todayDate = DateTimeHelper.getTodayDate();
    }

    private void showEarlyComingDetails(Date date) {
        showEarlyComingDialog(date);
    }


    protected void showEarlyComingDialog(Date date) {
        getEarlyComingDialog(date).showDialog(this);
    }

    abstract protected AttendanceEarlyComingDialog getEarlyComingDialog(Date date);


    protected LegendAdapter.LegendItem[] getLegends() {
        return null;
    }

    @Override
    public void onPageChange(Calendar calendar) {
        // Pages whose calendar time is after today return before any load. Unlike the base
        // version, no loading indicator is started here.
        boolean isAfterToday = calendar.getTime().after(DateTimeHelper.getTodayDate());
        if (isAfterToday) return;
        requestCompleted = false;
        Date startDate = Helper.getCalendarViewFromDate(calendar);
        calendar.add(Calendar.DATE, 41);
        loadPageData(startDate, calendar.getTime());
    }

    public void showChoiceDialog(ITimeAttendance timeAttendance, Date date) {
        // Rebuilt on each call. Id 5 is the time log, offered only with a first in-punch, and id 6
        // is the early-coming details, offered only with non-zero minutes; each is offered only
        // when the subclass returns a dialog for it.
        optionItemList.clear();
        if (getTimeLogDialog(timeAttendance) != null) {
            if (timeAttendance.getFirstInPunch() != null)
                optionItemList.add(new OptionItem(5, getString(R.string.time_log)));
        }
        if (timeAttendance.getEarlyComingMins() != 0 && getEarlyComingDialog(date) != null) {
            optionItemList.add(new OptionItem(6, getString(R.string.early_coming)));
        }

        // No options means nothing is shown; a single option opens directly without a list.
        if (optionItemList.size() > 0) {
            if (optionItemList.size() == 1) {
                showOnClickDetails(optionItemList.get(0).id, date, timeAttendance.getAssociateId());
            } else {
                createDialogAndShow(date, timeAttendance.getAssociateId());
            }
        }
    }

    private void createDialogAndShow(final Date date, final int employeeId) {
        int count = optionItemList.size();
        int i = 0;
        CharSequence[] items = new CharSequence[count];
        for (i = 0; i < optionItemList.size(); i++) {
            items[i] = optionItemList.get(i).displayLabel;
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Item order matches optionItemList, so the clicked index maps back to an option id.
            builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date))
                    .setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            int id = optionItemList.get(which).id;
                            showOnClickDetails(id, date, employeeId);
                        }
                    });
            builder.show();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    private void showOnClickDetails(int id, Date date, int employeeId) {
        if (id == 6) {
            showEarlyComingDetails(date);
        } else if (id == 5) {
            // The time log opens only when the calendar settings list contains "punch".
            java.util.List<String> calendarRightClick = Utils.getCalendarSettings(getActivity());
            if (calendarRightClick.contains("punch")) {
                showTimeLogDialog((ITimeAttendance) calendarView.getCache(date));
            }
        }
    }

}
