/*
 * Formats a Date as "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" and parses the day form back to epoch
 * milliseconds, using the default time zone and locale. Each call makes its own SimpleDateFormat,
 * because that class is not thread-safe.
 */
package com.elreza.intelligencecameralightapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化工具类
 */
public class TimeUtil {

    private static final String FORMAT_YMD = "yyyy-MM-dd";
    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getDateString(Date date) {
        return new SimpleDateFormat(FORMAT_DATE_TIME).format(date);
    }

    /**
     * @return yyyy-MM-dd
     */
    public static String getYMDString(Date date) {
        return new SimpleDateFormat(FORMAT_YMD).format(date);
    }

    /**
     * 今天的日期 yyyy-MM-dd
     */
    public static String getYMDTime() {
        return getYMDString(new Date());
    }

    /**
     * 把yyyy-MM-dd格式的日期转成毫秒数，格式不对时返回-1
     */
    public static long getYMDCommonTime(String ymd) {
        // Null, empty and blank input all return -1 before any parsing. For example, "   " gives
        // -1.
        if (ymd == null || ymd.trim().length() == 0) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_YMD);
        // Strict parsing rejects out-of-range fields such as month 13. Lenient parsing would roll
        // that into the next year.
        format.setLenient(false);
        try {
            // The result is midnight at the start of that day in the default time zone.
            // parse(String) may stop early, so trailing text after a valid date is accepted.
            return format.parse(ymd.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
