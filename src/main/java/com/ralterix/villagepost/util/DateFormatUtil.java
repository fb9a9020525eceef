/*
 * Turns a millisecond epoch time into text in the given pattern by calling TimeUtils.
 */
package com.ralterix.villagepost.util;

import com.blankj.utilcode.util.TimeUtils;

public class DateFormatUtil {

    public static String formatDate(long millis, String pattern) {
        return TimeUtils.millis2String(millis, pattern);
    }
}
