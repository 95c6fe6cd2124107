package com.red.betterfly.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final String PATTERN = "yyyy-MM-dd";

    public static String getCurrentDate() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /**
     * true when date is later than current; false when it is not, or when either can't be read.
     */
    public static boolean compare(String current, String date) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        try {
            return format.parse(date).after(format.parse(current));
        } catch (Exception e) {
            return false;
        }
    }
}
