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
 * Calendar of excess stays. Past days and today with an excess-stay value get the present
 * background and the excess-stay duration (HH:mm) in the top right corner. A tap on such a day
 * opens its time log when the day has a first in-punch.
 */
public abstract class AbstractExcessStayFragment extends AbstractAggregateDataFragment {

    public static final String TAG = "AbstractExcessStayFragment";

    private Drawable background;
    private Date todayDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        background = getResources().getDrawable(R.drawable.attendance_cell_present);
        todayDate = DateTimeHelper.getTodayDate();
    }

    @Override
    protected LegendAdapter.LegendItem[] getLegends() {
        return null;
    }

    private IAggregateData getExcessStayDay(Date date) {
        if (date.after(todayDate)) {
            return null;
        }
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        if (data == null || data == NULL_VALUE || data.getExcessStay() == null) {
            return null;
        }
        return data;
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date date) {
        if (getExcessStayDay(date) == null) {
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
        IAggregateData data = getExcessStayDay(date);
        if (data == null) {
            return;
        }
        String text = DateTimeHelper.HH_MM_24_HOURS.format(data.getExcessStay());
        int padding = (int) (oneDP * 5);
        Rect bounds = drawable.getBounds();
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
        mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        mTextPaint.getTextBounds(text, 0, text.length(), textRect);
        canvas.drawText(text, bounds.right - padding - textRect.width(), bounds.top + padding + textRect.height(), mTextPaint);
    }

    @Override
    public void onDateClicked(Date date) {
        super.onDateClicked(date);
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        if (data == null || data.getExcessStay() == null || data.getFirstInPunch() == null) {
            return;
        }
        if (getTimeLogDialog(data) != null) {
            showTimeLogDialog(data);
        }
    }
}
