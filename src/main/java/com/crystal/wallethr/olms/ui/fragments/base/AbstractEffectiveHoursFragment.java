package com.crystal.wallethr.olms.ui.fragments.base;

import com.crystal.wallethr.R;
import com.crystal.wallethr.olms.beans.IAggregateData;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar of effective working hours. Every day for which the data gives an effective-hours text
 * (past working days with minutes worked, see IAggregateData.getEffectiveHours) gets the present
 * background and that text (HH:mm) in the top right corner, in red when it falls short of the
 * day's minimum effective hours. A tap on such a day opens its time log.
 */
public abstract class AbstractEffectiveHoursFragment extends AbstractMarkedDayFragment {

    public static final String TAG = "AbstractEffectiveHoursFragment";

    @Override
    protected IAggregateData getMarkedDay(Date date) {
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
    protected String getCornerText(IAggregateData data) {
        return data.getEffectiveHours();
    }

    @Override
    protected int getCornerColor(IAggregateData data) {
        return isBelowMinimum(data) ? R.color.red : R.color.colorPrimaryDark;
    }

    @Override
    public void onDateClicked(Date date) {
        super.onDateClicked(date);
        showTimeLogOf(getMarkedDay(date));
    }
}
