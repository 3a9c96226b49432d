package com.crystal.wallethr.olms.ui.fragments.base;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.beans.IAggregateData;

import java.util.Date;

/**
 * Calendar of shifts. A day with a shift gets the present background and its short name, or
 * "WeekOff", "Holiday" or "Leave" when the day is one; the shift start is drawn at the top right
 * and the end at the bottom right (holidays get no times). A day without a shift shows "No Shift".
 * The screens that use it ignore taps; by default a tap opens the day's time log.
 */
public abstract class AbstractShiftFragment extends AbstractMarkedDayFragment {

    public static final String TAG = "AbstractShiftFragment";

    @Override
    protected IAggregateData getMarkedDay(Date date) {
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        return data == NULL_VALUE ? null : data;
    }

    private static boolean hasShift(IAggregateData data) {
        return data.getShiftStart() != null && data.getShiftEnd() != null;
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date date) {
        if (!super.onPreDraw(canvas, drawable, date)) {
            return false;
        }
        IAggregateData data = getMarkedDay(date);
        if (data.isWeekOff()) {
            drawText(canvas, drawable, "WeekOff", getResources().getColor(R.color.green));
        } else if (data.isHoliday()) {
            drawText(canvas, drawable, "Holiday", getResources().getColor(R.color.off));
        } else if (data.hasLeaveWholeDay()) {
            drawText(canvas, drawable, "Leave", getResources().getColor(R.color.violet_medium));
        } else if (hasShift(data)) {
            String name = data.getShiftShortName() != null ? data.getShiftShortName() : data.getShiftName();
            if (name != null && name.length() > 0) {
                drawText(canvas, drawable, name, getResources().getColor(R.color.colorPrimary));
            }
        } else {
            drawText(canvas, drawable, getString(R.string.no_shift), getResources().getColor(R.color.navy_blue));
        }
        return true;
    }

    @Override
    public void onPostDraw(Canvas canvas, Drawable drawable, Date date) {
        IAggregateData data = getMarkedDay(date);
        if (data == null || !hasShift(data) || data.isHoliday()) {
            return;
        }
        drawCornerText(canvas, drawable, DateTimeHelper.HH_MM_12_HOURS.format(data.getShiftStart()).toUpperCase(), R.color.colorPrimaryDark, true);
        drawCornerText(canvas, drawable, DateTimeHelper.HH_MM_12_HOURS.format(data.getShiftEnd()).toUpperCase(), R.color.colorPrimaryDark, false);
    }

    @Override
    public void onDateClicked(Date date) {
        super.onDateClicked(date);
        showTimeLogOf((IAggregateData) calendarView.getCache(date));
    }
}
