package com.crystal.wallethr.core.views;

import java.util.Date;

/**
 * Supplies the calendar with what each day holds and hears which day the user taps.
 */
public interface OnDayListener {
    /**
     * Superseded by getEventCount and the draw listener; the calendar no longer draws from it.
     */
    @Deprecated
    CalendarView.State getEventState(Date date);

    /**
     * Number of events on the day, shown in the cell when the calendar shows counts; 0 or less
     * shows nothing.
     */
    int getEventCount(Date date);

    void onDateClicked(Date date);
}
