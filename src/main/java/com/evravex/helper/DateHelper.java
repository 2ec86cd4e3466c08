/*
 * Converts server timestamps of the form yyyy-MM-dd'T'kk:mm:ss.S'Z' into epoch milliseconds, and
 * from those builds relative-age strings, localized dates and times, and an expiry check. Parsing
 * goes through getDateFromTzFormat, which returns null when it fails. getTimeStampFromTzFormat
 * maps that null to -1, and the formatting and isOutdated methods start from that timestamp.
 * Relative ages are measured against getCurrentMs, whose GMT calendar yields the same epoch
 * instant any time zone would.
 */
package com.evravex.helper;

import android.content.Context;
import android.content.res.Resources;

import com.evravex.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateHelper {
    static final String TAG = "DateHelper";

    public static Calendar getCalendar()
    {
        Calendar cal = Calendar.getInstance();
        // Setting GMT only changes field-based readings such as hour or day; the epoch
        // milliseconds read by getCurrentMs are the same in any zone.
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));

        return cal;
    }

    public static long getCurrentMs()
    {
        Calendar cal = getCalendar();

        return cal.getTimeInMillis();
    }

    public static Date getDateFromTzFormat( String _dateTz ) {

        Date date = null;
        try
        {
            // A new formatter is built on each call, so no parsing state is shared between
            // callers; SimpleDateFormat keeps mutable fields while it parses.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss.S'Z'");
            simpleDateFormat.setCalendar(getCalendar());
            // Parsing in GMT makes the literal 'Z' suffix act as UTC, so the resulting Date is the
            // same instant whatever the device's zone is.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            date = simpleDateFormat.parse(_dateTz);
        }
        catch (Exception e)
        {
        }

        // Null here means the input was null or did not match the pattern, because the catch above
        // swallows the parse exception.
        return date;
    }

    public static long getTimeStampFromTzFormat( String _dateTz ) {

        Date date = DateHelper.getDateFromTzFormat(_dateTz);
        // -1 is the failure marker for unparseable input, and isOutdated treats it as expired.
        return date == null ? -1 : date.getTime();
    }

    final static long MILLISECOND = 1;
    final static long SECOND = 1000;
    final static long MINUTE = SECOND * 60;
    final static long HOUR = MINUTE * 60;
    final static long DAY = HOUR * 24;
    final static long WEEK = DAY * 7;
    /**
     * A month is taken as 30 days, so 45 days elapsed reports 1 month, while 29 days reports 29 /
     * 7 = 4 weeks.
     */
    final static long MONTH = DAY * 30;

    public static String getStringDateFormatShort(Resources _resources, long _oldTimestampInMs) {
        long currentTimestampInMs = getCurrentMs();

        return getStringDateFormatShort(_resources, _oldTimestampInMs, currentTimestampInMs);
    }

    public static String getStringDateFormatShort(Resources _resources, String _tzFormat) {

        long oldTimestampInMs = getTimeStampFromTzFormat(_tzFormat);
        long currentTimestampInMs = getCurrentMs();

        return getStringDateFormatShort(_resources, oldTimestampInMs, currentTimestampInMs);
    }

    /**
     * Picks the largest unit whose whole count is at least 1, checking months, weeks, days, hours
     * and minutes in that order, and falls back to seconds. Example: 90,000 ms elapsed gives 0 for
     * every unit down to hours, then 90000 / 60000 = 1, so general_date_x_mins is formatted with
     * 1.
     */
    public static String getStringDateFormatShort(Resources _resources, long _oldTimestampInMs, long _currentTimestampInMs) {

        long elapsed = (_currentTimestampInMs - _oldTimestampInMs);

        // Seconds is the default id; the innermost branch only updates count, so anything under a
        // minute uses this string, and zero elapsed time gives a count of 0.
        int stringId = R.string.general_date_x_secs;
        long count;

        count = elapsed / MONTH;
        if(count > 0)
        {
            stringId = R.string.general_date_x_months;
        }
        else
        {
            count = elapsed / WEEK;
            if(count > 0)
            {
                stringId = R.string.general_date_x_weeks;
            }
            else
            {
                count = elapsed / DAY;
                if(count > 0) {
                    stringId = R.string.general_date_x_days;
                }
                else
                {
                    count = elapsed / HOUR;
                    if(count > 0)
                    {
                        stringId = R.string.general_date_x_hours;
                    }
                    else
                    {
                        count = elapsed / MINUTE;
                        if(count > 0)
                        {
                            stringId = R.string.general_date_x_mins;
                        }
                        else
                        {
                            count = elapsed / SECOND;
                        }
                    }
                }
            }
        }

        // The chosen string resource receives the count as its int format argument.
        return _resources.getString(stringId, (int) count);
    }
    /**
     * Splits a second count into hours, minutes and seconds joined by colons; hours appear only
     * when non-zero, and minutes and seconds are padded to two digits. Example: 3725 gives 1 h, 62
     * % 60 = 2 min and 5 s, so "1:02:05", while 125 gives "02:05".
     */
    public static String getDurationFormat(int durationInSec)
    {
        int secs = durationInSec % 60;
        int mins = (durationInSec / 60) % 60;
        int hours = (durationInSec / 3600);

        String s = "";
        if(hours > 0)
            s+= String.format("%d:", hours);
        if(mins >= 0)
            s+= String.format("%02d:", mins);
        if(secs >= 0)
            s+= String.format("%02d", secs);

        return s;
    }

    /**
     * Parses the server string, formats it with the device's locale date format, and turns slashes
     * into dots, so a slash-separated date comes out dot-separated.
     */
    public static String getDate(Context context, String from) {
        long timestamp = getTimeStampFromTzFormat(from);

        Date date = new Date(timestamp);
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        return dateFormat.format(date).replace("/", ".");
    }

    /**
     * Same locale formatting and slash-to-dot change as above, but for a Date that has already
     * been parsed; a null result becomes an empty string.
     */
    public static String getDate(Context context, Date date) {

        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        String datestr = dateFormat.format(date);
        return datestr == null ? "" : datestr.replace("/", ".");
    }

    /**
     * Android's getTimeFormat follows the user's 12- or 24-hour setting, so the same instant can
     * render differently on different devices.
     */
    public static String getTime(Context context, String from) {
        long timestamp = getTimeStampFromTzFormat(from);

        Date date = new Date(timestamp);
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getTimeFormat(context);

        return dateFormat.format(date);
    }

    /**
     * True when the string cannot be parsed or names an instant earlier than now; an instant
     * exactly equal to now counts as not outdated.
     */
    public static boolean isOutdated(String _tzDate) {
        long dateInMs = getTimeStampFromTzFormat(_tzDate);
        long currentDateInMs = getCurrentMs();

        return dateInMs == -1 || dateInMs < currentDateInMs;
    }
}
