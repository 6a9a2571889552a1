package com.zeus.core.utils;

import java.util.Calendar;

public class DateUtils {

    /**
     * The local date of a time in milliseconds as the number yyyyMMdd, e.g. 20261212.
     */
    public static int getDateOfYearMonthDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Calendar.MONTH counts from 0, hence the +1. The date is read in the device's default
        // time zone.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
