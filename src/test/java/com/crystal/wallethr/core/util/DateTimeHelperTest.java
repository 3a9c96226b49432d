/*
 * Pins DateTimeHelper's parsing and formatting to a known zone and locale. setUp switches the JVM
 * defaults to Asia/Kolkata and Locale.US and calls Init; tearDown restores both and calls Init
 * again. Init has to run after a default change, because the helper's formats keep the zone they
 * were built with, as initFollowsATimeZoneChange shows. Every expectation is derived from one
 * instant, so offsets in the inputs are checked against the same millisecond value.
 */
package com.crystal.wallethr.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimeHelperTest {

    private TimeZone zone;
    private Locale locale;

    /** 2024-03-05 09:30:00 in India (UTC+05:30). */
    private static final long MARCH_5_0930_IST = 1709611200000L;

    @Before
    public void setUp() {
        // The JVM defaults are saved so tearDown can restore them for other tests in the same
        // process.
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Locale.setDefault(Locale.US);
        // Init rebuilds the formats in the zone and locale just set.
        DateTimeHelper.Init();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
        // Init runs again after the restore so the formats do not stay in India time for later
        // tests.
        DateTimeHelper.Init();
    }

    @Test
    public void readsTheDatesTheServerSends() throws Exception {
        // Without a zone the text is local time.
        assertEquals(MARCH_5_0930_IST, DateTimeHelper.getISODate("2024-03-05T09:30:00").getTime());
        // The seven-digit fraction yields 123 ms on top of the same instant.
        assertEquals(MARCH_5_0930_IST + 123, DateTimeHelper.getISODate("2024-03-05T09:30:00.1234567").getTime());
        // Z means UTC: 04:00 UTC plus 5:30 is 09:30 in India.
        assertEquals(MARCH_5_0930_IST, DateTimeHelper.getISODate("2024-03-05T04:00:00Z").getTime());
        // 06:00 at +02:00 is 04:00 UTC, the same instant.
        assertEquals(MARCH_5_0930_IST, DateTimeHelper.getISODate("2024-03-05T06:00:00+02:00").getTime());
        // In the /Date(millis+offset)/ form the milliseconds give the instant, and the offset does
        // not shift it.
        assertEquals(MARCH_5_0930_IST, DateTimeHelper.getISODate("/Date(" + MARCH_5_0930_IST + "+0530)/").getTime());
        // Date-only text gives local midnight, 9 h 30 min before the constant.
        assertEquals(MARCH_5_0930_IST - (9 * 60 + 30) * 60000L, DateTimeHelper.getISODate("2024-03-05").getTime());
        try {
            // Day/month/year display text is not a form getISODate reads, so it throws
            // ParseException.
            DateTimeHelper.getISODate("05/03/2024");
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void writesAndReadsTheWireFormats() throws Exception {
        Date date = new Date(MARCH_5_0930_IST);
        // TYPE_2 writes local time to the second with no zone. ISO_FORMAT adds milliseconds and
        // getISODate reads its output back. TYPE_3 writes the date only.
        assertEquals("2024-03-05T09:30:00", DateTimeHelper.ISO_FORMAT_TYPE_2.format(date));
        assertEquals(date, DateTimeHelper.ISO_FORMAT_TYPE_2.parse("2024-03-05T09:30:00"));
        assertEquals("2024-03-05T09:30:00.000", DateTimeHelper.ISO_FORMAT.format(date));
        assertEquals(date, DateTimeHelper.getISODate(DateTimeHelper.ISO_FORMAT.format(date)));
        assertEquals("2024-03-05", DateTimeHelper.ISO_FORMAT_TYPE_3.format(date));
        // Chatbot parameters carry their own offset.
        assertEquals(date, DateTimeHelper.ISO_FORMAT1.parse("2024-03-05T12:00:00+08:00"));
    }

    @Test
    public void screenFormatsReadBackWhatTheyShow() throws Exception {
        Date date = new Date(MARCH_5_0930_IST);
        assertEquals("05/03/2024", DateTimeHelper.DATE_FORMAT.format(date));
        // A date picker field shows DATE_FORMAT text and reads it back with DateFormat.
        assertEquals(DateTimeHelper.getDatePart(date), DateTimeHelper.DateFormat.parse(DateTimeHelper.DATE_FORMAT.format(date)));
        assertEquals("09:30 AM", DateTimeHelper.TimeFormat.format(date));
        assertEquals("Mar 05, 2024", DateTimeHelper.MMM_DD_YYYY.format(date));
        assertEquals("Mar 2024", DateTimeHelper.MMM_YYYY.format(date));
    }

    @Test
    public void initFollowsATimeZoneChange() {
        Date date = new Date(MARCH_5_0930_IST);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Output is still in India time after the default changes, because the formats were not
        // rebuilt. After Init, 09:30 in India prints as 04:00 UTC.
        assertEquals("2024-03-05T09:30:00", DateTimeHelper.ISO_FORMAT_TYPE_2.format(date));
        DateTimeHelper.Init();
        assertEquals("2024-03-05T04:00:00", DateTimeHelper.ISO_FORMAT_TYPE_2.format(date));
    }

    @Test
    public void dayBoundariesAndDurations() {
        Date date = new Date(MARCH_5_0930_IST);
        long midnight = MARCH_5_0930_IST - (9 * 60 + 30) * 60000L;
        assertEquals(midnight, DateTimeHelper.getDatePart(date).getTime());
        assertEquals(midnight, DateTimeHelper.dateStartOfDay(date));
        // The day's last millisecond is midnight + 86,400,000 - 1.
        assertEquals(midnight + 86400000L - 1, DateTimeHelper.getDayEndTime(date).getTime());
        assertEquals(DateTimeHelper.getTodayDate().getTime() - 86400000L, DateTimeHelper.getTodayDate(-1).getTime());
        // The argument is minutes: 90 gives 01:30. A negative count keeps its sign, so -45 gives
        // -00:45.
        assertEquals("01:30", DateTimeHelper.formatHoursAndMinutes(90));
        assertEquals("-00:45", DateTimeHelper.formatHoursAndMinutes(-45));
        // The argument is milliseconds: 5,400,000 ms is 1 h 30 min.
        assertEquals("1 Hr 30 Mins", DateTimeHelper.getDurationString(90 * 60 * 1000));
        // Dates 15 minutes apart give the text "15".
        assertEquals("15", DateTimeHelper.getTimeDifference(date, new Date(MARCH_5_0930_IST + 15 * 60000L)));
    }
}
