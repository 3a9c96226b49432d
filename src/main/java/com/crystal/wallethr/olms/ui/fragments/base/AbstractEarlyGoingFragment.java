package com.crystal.wallethr.olms.ui.fragments.base;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.beans.IAggregateData;

import java.util.Date;

/**
 * Calendar of early goings. Past days and today with an early-going value get the present
 * background and the early-going duration (HH:mm) in the top right corner. A tap on such a day
 * opens its time log when the day has a first in-punch.
 */
public abstract class AbstractEarlyGoingFragment extends AbstractMarkedDayFragment {

    public static final String TAG = "AbstractEarlyGoingFragment";

    @Override
    protected IAggregateData getMarkedDay(Date date) {
        IAggregateData data = getDayUpToToday(date);
        return data != null && data.getEarlyGoing() != null ? data : null;
    }

    @Override
    protected String getCornerText(IAggregateData data) {
        return DateTimeHelper.HH_MM_24_HOURS.format(data.getEarlyGoing());
    }

    @Override
    public void onDateClicked(Date date) {
        super.onDateClicked(date);
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        if (data != null && data.getEarlyGoing() != null) {
            showTimeLogOf(data);
        }
    }
}
