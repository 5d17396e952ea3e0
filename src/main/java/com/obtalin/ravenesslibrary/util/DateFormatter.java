/*
 * Formats dates as text. formatNow renders the current time with a given pattern, and
 * formatServerDate turns a GMT timestamp string into local time, in day-first or year-first order
 * chosen by usesDayFirstFormat. Failures are caught and logged, so callers get an empty string or
 * false instead of an exception.
 */
package com.obtalin.ravenesslibrary.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter {

    public static String formatNow(String format)
    {
        String date;
        try
        {
            // An invalid pattern throws here; the catch below turns that into an empty result.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            date = sdf.format(new Date());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            date = "";
        }

        return date;
    }

    /**
     * Return true if we shall display dates with day first
     */
    public static boolean usesDayFirstFormat(Context context)
    {
        try
        {
            String date = DateFormat.getDateFormat(context).format(new Date());
            // Looks for a slash at index 2 of today's short date: "25/12/..." gives true, while a
            // year-first "2024/..." or a dashed format gives false.
            return (date != null && date.length() > 2 && date.substring(2, 3).equals("/"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Return a GMT date (yyyy-MM-dd HH:mm:ss) formatted in the local time zone,
     * day first or year first depending on the device date format
     */
    public static String formatServerDate(Context context, String serverDate)
    {
        String date_formatted = "";
        try
        {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
            // Appending " GMT" makes the z pattern read the input as UTC, so "... 12:00:00" is
            // read as noon GMT and, in a GMT+1 zone, shown as 13:00.
            Date d = f.parse(serverDate + " GMT");

            if (usesDayFirstFormat(context)) {
                SimpleDateFormat f2 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                f2.setTimeZone(TimeZone.getDefault());
                date_formatted = f2.format(d);
            }
            else
            {
                SimpleDateFormat f2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                f2.setTimeZone(TimeZone.getDefault());

                date_formatted = f2.format(d);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return date_formatted;
    }
}
