package com.crystal.wallethr.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelperTest {

    /** One "?" per bound id of an IN (...) list; none at all when there are no ids. */
    @Test
    public void placeholdersMatchTheBoundArguments() {
        assertEquals("?,?,?", Helper.makePlaceholders(3));
        assertEquals("", Helper.makePlaceholders(0));
    }

    /** A month page starts on the first day of the week that holds the 1st, at midnight. */
    @Test
    public void monthPageStartsAtTheWeekOfTheFirst() {
        Calendar march = new GregorianCalendar(Locale.US);
        march.clear();
        march.set(2024, Calendar.MARCH, 1, 15, 45); // a Friday

        Calendar expected = new GregorianCalendar(Locale.US);
        expected.clear();
        expected.set(2024, Calendar.FEBRUARY, 25); // the Sunday before

        assertEquals(expected.getTime(), Helper.getCalendarViewFromDate(march));
        assertEquals(1, march.get(Calendar.DATE));
    }
}
