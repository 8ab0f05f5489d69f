/*
 * Converts between the current time, epoch milliseconds, Date objects and formatted strings with
 * SimpleDateFormat.
 */
package com.pelnofen.danci.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String getCurrentTime() {
        // A new formatter is built on each call and gives eight digits (year, month, day) in the
        // default time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
        return sDateFormat.format(new Date());
    }

    public static String millsToDate(long timeMillis, SimpleDateFormat simpleDateFormat) {
        Date date = new Date(timeMillis);
        return simpleDateFormat.format(date);
    }

    public static Date stringToDate(String dateStr, SimpleDateFormat simpleDateFormat) {
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date(System.currentTimeMillis());
        }
        return date;
    }
}
