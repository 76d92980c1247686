package cn.galdetix.abase.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers; all times are epoch milliseconds in the default time zone.
 */
public class DateUtils {

    // parses time with the pattern, 0 when it is empty or does not match
    public static long formatTime2Long(String pattern, String time) {
        if (time == null || time.isEmpty()) return 0;
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    // 00:00:00.000 of the day of time
    public static long getDayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // 23:59:59.999 of the day of time
    public static long getDayEnd(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getDayStart(time));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    // 23:59:59.999 of today
    public static long getDayEnd() {
        return getDayEnd(System.currentTimeMillis());
    }

    // the same moment one year earlier
    public static long getPreviousYear(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.YEAR, -1);
        return c.getTimeInMillis();
    }
}
