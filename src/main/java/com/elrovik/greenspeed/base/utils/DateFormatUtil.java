/*
 * Shared SimpleDateFormat patterns held as static fields; only formatNow uses one of them, turning
 * the current moment into text such as 2020-01-31 08:05:09.
 */
package com.elrovik.greenspeed.base.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    private static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final DateFormat dateMinutesFormat = new SimpleDateFormat("yyyyMMddHHmm");
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static final DateFormat hoursFormat = new SimpleDateFormat("HH:mm");

    private static final DateFormat monthFormat = new SimpleDateFormat("yyyyMM");
    private static final DateFormat monthAndDayFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * The pattern was built without a locale or time zone, so the result follows the device's
     * default time zone and locale.
     */
    public static String formatNow(){
        return dateTimeFormat.format(new Date());
    }
}
