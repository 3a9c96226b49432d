package com.crystal.wallethr.olms.ui.fragments.base;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.beans.IAggregateData;

import java.util.Date;

/**
 * Calendar of excess stays. Past days and today with an excess-stay value get the present
 * background and the excess-stay duration (HH:mm) in the top right corner. A tap on such a day
 * opens its time log when the day has a first in-punch.
 */
public abstract class AbstractExcessStayFragment extends AbstractMarkedDayFragment {

    public static final String TAG = "AbstractExcessStayFragment";

    @Override
    protected IAggregateData getMarkedDay(Date date) {
        IAggregateData data = getDayUpToToday(date);
        return data != null && data.getExcessStay() != null ? data : null;
    }

    @Override
    protected String getCornerText(IAggregateData data) {
        return DateTimeHelper.HH_MM_24_HOURS.format(data.getExcessStay());
    }

    @Override
    public void onDateClicked(Date date) {
        super.onDateClicked(date);
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        if (data != null && data.getExcessStay() != null) {
            showTimeLogOf(data);
        }
    }
}
