/*
 * Formats a millisecond duration as a countdown string by splitting its whole seconds into hours,
 * minutes and seconds.
 */
package com.teldevex.android.framework.app.util;

/**
 * 格式化时间
 */
public class TimeUtil {
    public static final int HOUR_SECONDS        = 60 * 60;
    public static final int MINUTE_SECONDS       = 60;
    public static final String DEFAULT_PATTERN = "%02d:%02d:%02d";
    public static final String SECOND_PATTERN  = "%02ds";


    public static String getCountTimeByLong(long finishTime, String pattern) {
        // Fractions of a second are dropped, e.g. 3725999 becomes 3725 seconds. Durations beyond
        // Integer.MAX_VALUE seconds wrap in the int cast.
        int totalTime = (int) (finishTime / 1000);//秒
        int hour = 0, minute = 0, second = 0;

        if (HOUR_SECONDS <= totalTime) {
            hour = totalTime / HOUR_SECONDS;
            totalTime = totalTime - hour * HOUR_SECONDS;
        }

        if (MINUTE_SECONDS <= totalTime) {
            minute = totalTime / MINUTE_SECONDS;
            totalTime = totalTime - minute * MINUTE_SECONDS;
        }

        // 3725 seconds gives hour 1, minute 2 and second 5, i.e. 01:02:05 with DEFAULT_PATTERN. A
        // negative duration leaves all three at 0.
        if (0 <= totalTime) {
            second = totalTime;
        }

        if (second < 0){
            second = 0;
        }
        String strtime = "";
        // SECOND_PATTERN receives only the leftover seconds, so 3725 seconds prints 05s. Any other
        // pattern must accept three int arguments.
        if(SECOND_PATTERN.equals(pattern)){
            strtime = String.format(pattern, second);
        }else {
            strtime = String.format(pattern, hour, minute, second);
        }

        return strtime;
    }

    public static String getCountTimeByLong(long finishTime) {
        return getCountTimeByLong(finishTime, DEFAULT_PATTERN);
    }
}
