package com.britenex.share.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtils2Test {
    long t;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, 14, 7, 0);
        t = c.getTimeInMillis();
    }

    @Test
    public void dateFormatIndexSelectsPattern() {
        assertEquals("03/05/2024", DateUtils2.formatDate(0, t));
        assertEquals("2024-03-05", DateUtils2.formatDate(5, t));
        assertEquals("Mar 5, 2024", DateUtils2.formatDate(7, t));
        assertEquals("March 5, 2024", DateUtils2.formatDateLong(7, t));
        assertEquals("05.03", DateUtils2.formatShortDate(6, t));
        assertEquals("2024 March", DateUtils2.formatMonthYear(5, t));
        assertEquals("Mar 5, 2024", DateUtils2.formatDate(99, t));
    }

    @Test
    public void timeFormatTwelveOrTwentyFourHours() {
        assertEquals("2:07 PM", DateUtils2.formatTime(0, t, "h:mm"));
        assertEquals("02:07 PM", DateUtils2.formatTime(0, t, "hh:mm"));
        assertEquals("14:07", DateUtils2.formatTime(1, t, "h:mm"));
    }

    @Test
    public void setDateTimeKeepsFieldsGivenAsMinusOne() {
        long r = DateUtils2.setDateTime(t, -1, -1, -1, 9, 30);
        assertEquals("2024-03-05 09:30:00", DateUtils2.formatDateTime(r));
        r = DateUtils2.setDateTime(t, 2023, Calendar.DECEMBER, 31, -1, -1);
        assertEquals("2023-12-31 14:07:00", DateUtils2.formatDateTime(r));
        assertEquals("2024-03-05 00:00:00", DateUtils2.formatDateTime(DateUtils2.startOfDay(t)));
    }
}
