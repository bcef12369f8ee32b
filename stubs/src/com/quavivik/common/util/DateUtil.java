/*
 * Stand-in for the maker's common utility library (not served by any registry): date formatting.
 */
package com.quavivik.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateUtil {

    /**
     * {@code timeInMills} as local "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDateLongToString(long timeInMills) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeInMills));
    }
}
