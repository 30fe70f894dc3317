/*
 * Returns the current moment moved back by the given number of calendar days in the device's
 * default time zone; a negative count moves it forward.
 */
package com.ixneren.common;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class DateUtils {
    public static Date getDateDaysAgo(int daysAgo) {
        TimeZone tz = TimeZone.getDefault();
        Calendar c = new GregorianCalendar(tz);
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return c.getTime();
    }
}
