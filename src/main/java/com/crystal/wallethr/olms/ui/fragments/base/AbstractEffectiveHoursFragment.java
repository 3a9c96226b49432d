package com.crystal.wallethr.olms.ui.fragments.base;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar of effective working hours. Every day for which the data gives an effective-hours text
 * (past working days with minutes worked, see IAggregateData.getEffectiveHours) gets the present
 * background and that text (HH:mm) in the top right corner, in red when it falls short of the
 * day's minimum effective hours. A tap on such a day opens its time log.
 */
public abstract class AbstractEffectiveHoursFragment extends AbstractAggregateDataFragment {

    public static final String TAG = "AbstractEffectiveHoursFragment";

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

    private IAggregateData getEffectiveHoursDay(Date date) {
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        if (data == null || data == NULL_VALUE || data.getDate() == null || data.getEffectiveHours() == null) {
            return null;
        }
        return data;
    }

    /**
     * True when a minimum is set and the minutes worked stay below it; for example 07:30 worked
     * against a minimum of 08:00.
     */
    private boolean isBelowMinimum(IAggregateData data) {
        if (data.getMinEffectiveHours() == null) {
            return false;
        }
        Calendar minimum = Calendar.getInstance();
        minimum.setTime(data.getMinEffectiveHours());
        int minimumMins = minimum.get(Calendar.HOUR_OF_DAY) * 60 + minimum.get(Calendar.MINUTE);
        return data.getEffectiveMins() < minimumMins;
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date date) {
        if (getEffectiveHoursDay(date) == null) {
            return false;
        }
        background.setState(drawable.getState());
        background.setBounds(drawable.getBounds());
        background.draw(canvas);
        return true;
    }

    @Override
    public void onDraw(Canvas canvas, Drawable drawable, Date date) {
    }

    @Override
    public void onPostDraw(Canvas canvas, Drawable drawable, Date date) {
        IAggregateData data = getEffectiveHoursDay(date);
        if (data == null) {
            return;
        }
        String text = data.getEffectiveHours();
        int padding = (int) (oneDP * 5);
        Rect bounds = drawable.getBounds();
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
        mTextPaint.setColor(getResources().getColor(isBelowMinimum(data) ? R.color.red : R.color.colorPrimaryDark));
        mTextPaint.getTextBounds(text, 0, text.length(), textRect);
        canvas.drawText(text, bounds.right - padding - textRect.width(), bounds.top + padding + textRect.height(), mTextPaint);
    }

    @Override
    public void onDateClicked(Date date) {
        super.onDateClicked(date);
        IAggregateData data = getEffectiveHoursDay(date);
        if (data == null || data.getFirstInPunch() == null) {
            return;
        }
        if (getTimeLogDialog(data) != null) {
            showTimeLogDialog(data);
        }
    }
}
