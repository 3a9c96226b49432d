package com.crystal.wallethr.olms.ui.fragments.base;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.Date;

/**
 * Calendar of shifts. A day with a shift gets the present background and its short name, or
 * "WeekOff", "Holiday" or "Leave" when the day is one; the shift start is drawn at the top right
 * and the end at the bottom right (holidays get no times). A day without a shift shows "No Shift".
 * The screens that use it ignore taps; by default a tap opens the day's time log.
 */
public abstract class AbstractShiftFragment extends AbstractAggregateDataFragment {

    public static final String TAG = "AbstractShiftFragment";

    private Drawable background;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        background = getResources().getDrawable(R.drawable.attendance_cell_present);
    }

    @Override
    protected LegendAdapter.LegendItem[] getLegends() {
        return null;
    }

    private static boolean hasShift(IAggregateData data) {
        return data.getShiftStart() != null && data.getShiftEnd() != null;
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date date) {
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        if (data == null || data == NULL_VALUE) {
            return false;
        }
        background.setState(drawable.getState());
        background.setBounds(drawable.getBounds());
        background.draw(canvas);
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
    public void onDraw(Canvas canvas, Drawable drawable, Date date) {
    }

    @Override
    public void onPostDraw(Canvas canvas, Drawable drawable, Date date) {
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        if (data == null || data == NULL_VALUE || !hasShift(data) || data.isHoliday()) {
            return;
        }
        String inTime = DateTimeHelper.HH_MM_12_HOURS.format(data.getShiftStart()).toUpperCase();
        String outTime = DateTimeHelper.HH_MM_12_HOURS.format(data.getShiftEnd()).toUpperCase();
        int padding = (int) (oneDP * 5);
        Rect bounds = drawable.getBounds();
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
        mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        mTextPaint.getTextBounds(inTime, 0, inTime.length(), textRect);
        canvas.drawText(inTime, bounds.right - padding - textRect.width(), bounds.top + padding + textRect.height(), mTextPaint);
        mTextPaint.getTextBounds(outTime, 0, outTime.length(), textRect);
        canvas.drawText(outTime, bounds.right - padding - textRect.width(), bounds.bottom - padding, mTextPaint);
    }

    @Override
    public void onDateClicked(Date date) {
        super.onDateClicked(date);
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        if (data != null && data.getFirstInPunch() != null && getTimeLogDialog(data) != null) {
            showTimeLogDialog(data);
        }
    }
}
