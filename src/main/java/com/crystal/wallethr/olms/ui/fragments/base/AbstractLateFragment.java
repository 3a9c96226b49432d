package com.crystal.wallethr.olms.ui.fragments.base;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.models.OptionItem;
import com.crystal.wallethr.olms.beans.IAggregateData;

import java.util.Date;

/**
 * Calendar of late arrivals. Past days and today with a late value get the present background and
 * the late duration (HH:mm) in the top right corner. A tap on such a day offers the time log and
 * the late details; subclasses supply the dialogs for their employee.
 */
public abstract class AbstractLateFragment extends AbstractMarkedDayFragment {

    public static final String TAG = "AbstractLateFragment";

    protected abstract AbstractDayLateDialog getLateDialog(Date date);

    @Override
    protected IAggregateData getMarkedDay(Date date) {
        IAggregateData data = getDayUpToToday(date);
        return data != null && data.getLate() != null ? data : null;
    }

    @Override
    protected String getCornerText(IAggregateData data) {
        return DateTimeHelper.HH_MM_24_HOURS.format(data.getLate());
    }

    /**
     * Runs the base click handling, then offers the choices for the cached day. The screens call
     * it from their onDateClicked for the days they react to.
     */
    public void showSuperOnDateClicked(Date date) {
        super.onDateClicked(date);
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        if (data != null) {
            showChoiceDialog(data, date);
        }
    }

    /**
     * Time log (id 5) when there is a time-log dialog and a first in-punch, late (id 4) when the
     * day has a late value and a late dialog. One choice opens at once; two show a picker.
     */
    public void showChoiceDialog(IAggregateData data, final Date date) {
        optionItemList.clear();
        if (getTimeLogDialog(data) != null && data.getFirstInPunch() != null) {
            optionItemList.add(new OptionItem(OptionItem.TIME_LOG_ITEM, getString(R.string.time_log)));
        }
        if (data.getLate() != null && getLateDialog(date) != null) {
            optionItemList.add(new OptionItem(OptionItem.LATE_ITEM, getString(R.string.late)));
        }
        showOptions(date);
    }

    @Override
    protected void onOptionChosen(int id, Date date) {
        if (id == OptionItem.LATE_ITEM) {
            getLateDialog(date).showDialog(this);
        } else if (id == OptionItem.TIME_LOG_ITEM) {
            showTimeLogDialog((IAggregateData) calendarView.getCache(date));
        }
    }
}
