/*
 * Converts dates between the device's date-format setting, the platform's localized formats and a
 * fixed yyyy-MM-dd server form, and builds relative-time and validity strings. getUserDateFormat
 * is the shared lookup that the display/server conversions and parseLocalizedDate rely on, and
 * they fall back to platform formats when it returns null. Each SimpleDateFormat here is built
 * inside the call that uses it.
 */
package com.prinevel.uikit.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.prinevel.uikit.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DateHelper {

    private final static String TAG = "DateHelper";

    public static String formatDateWithDeviceFormat(Context context, Date date) {
        java.text.DateFormat dateFormat = null;
        // A null or empty setting, or one that SimpleDateFormat rejects, falls back to the long
        // localized format. Unlike in getUserDateFormat, the pattern here uses the configuration
        // locale.
        String sdf = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        if (TextUtils.isEmpty(sdf)) {
            dateFormat = android.text.format.DateFormat.getLongDateFormat(context);
        } else {
            try {
                dateFormat = new SimpleDateFormat(sdf, context.getResources().getConfiguration().locale);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Date format of device contains an invalid pattern character");
                dateFormat = android.text.format.DateFormat.getLongDateFormat(context);
            }
        }

        return dateFormat.format(date);
    }

    public static String formatMediumDate(Date date) {
        // No locale or zone is given, so month names follow the default locale and the day is
        // taken in the default time zone.
        SimpleDateFormat dt = new SimpleDateFormat("MMM dd, yyyy");
        String s = dt.format(date);
        return s;
    }

    public static String formatMediumDateInZone(Date date, TimeZone zone) {
        // A null zone gives the same output as formatMediumDate, which uses the default zone.
        if (zone == null) {
            return formatMediumDate(date);
        }

        SimpleDateFormat dt = new SimpleDateFormat("MMM dd, yyyy");
        dt.setTimeZone(zone);
        return dt.format(date);
    }

    public static String formatIsoDate(Date date) {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        return dt.format(date);
    }

    public static String displayDateToServerDate(String dateStr, Context context) {
        // Null or empty input returns null before any setting is read.
        if (TextUtils.isEmpty(dateStr)) return null;

        Date date = null;
        // When the device setting exists, only that format is tried, and a ParseException leaves
        // date null. The multi-format parseLocalizedDate runs only when the setting is null.
        DateFormat format = getUserDateFormat(context);
        if (format != null) {
            try {
                date = format.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            date = parseLocalizedDate(dateStr, context);
        }

        if (date == null) {
            Log.e(TAG, "Unable to parse Display String: '" + dateStr + "'.\n" + "Make sure it follows the " + "format specified in attemptParseDate() method.");
            return null;
        }

        return formatIsoDate(date);
    }

    public static String serverDateToDisplayDate(String dateStr, Context context) {
        Date date = null;
        try {
            // Any string that does not match yyyy-MM-dd is logged and yields null rather than an
            // exception.
            date = parseIsoDate(dateStr);
        } catch (ParseException e) {
            Log.e(TAG, "Unable to parse Input String from Server: '" + dateStr + "'.\n" + "Make sure it follows the format 'yyyy-MM-dd'");
            return null;
        }

        return formatDateForDisplay(date, context);
    }

    public static String formatDateForDisplay(Date date, Context context) {
        // Uses the device setting when it is present and the platform medium format otherwise,
        // mirroring the parse side in displayDateToServerDate.
        DateFormat format = getUserDateFormat(context);
        if (format != null) {
            return format.format(date);
        } else {
            return getMediumDateFormatter(context).format(date);
        }
    }

    public static Date parseLocalizedDate(String dateStr, Context context) {
        Date dateObj = null;
        List<DateFormat> formats = new ArrayList<>();
        formats.add(android.text.format.DateFormat.getDateFormat(context));
        formats.add(android.text.format.DateFormat.getMediumDateFormat(context));
        formats.add(android.text.format.DateFormat.getLongDateFormat(context));

        DateFormat userFormat = getUserDateFormat(context);
        if (userFormat != null) {
            formats.add(userFormat);
        }

        // Formats are tried in the order short, medium, long, then the user's own. The first parse
        // that does not throw wins and stops the loop, so an earlier format that accepts the text
        // takes priority.
        for (int i = 0; i < formats.size(); i++) {
            try {
                dateObj = formats.get(i).parse(dateStr);
                break;
            } catch (ParseException ignored) {

            }
        }

        // Null here means every format threw, and callers get null rather than an exception.
        if (dateObj == null) {
            Log.e(TAG, "Unable to parse the given Date String: '" + dateStr + "'");
        }
        return dateObj;
    }


    /**
     * Shared zone for Pacific time, resolved once when the class loads.
     */
    public static final TimeZone pacificTimeZone = TimeZone.getTimeZone("America/Los_Angeles");

    public static Date parseIsoDate(String dateStr) throws ParseException {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        return dt.parse(dateStr);
    }

    @SuppressLint("SimpleDateFormat")
    public static DateFormat getUserDateFormat(Context context) {

        DateFormat format = null;
        // A null setting logs and returns null, and an empty one gives the platform short format.
        // A pattern that SimpleDateFormat rejects falls back to yyyy-MM-dd, and any other value is
        // used as the pattern in the default locale.
        String sdf = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        if (sdf != null) {
            if (TextUtils.isEmpty(sdf)) {
                format = android.text.format.DateFormat.getDateFormat(context);
            } else {
                try {
                    format = new SimpleDateFormat(sdf);
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, "Date format of device contains an invalid pattern character");
                    format = new SimpleDateFormat("yyyy-MM-dd");
                }
            }
        } else {
            Log.w(TAG, "Unable to get current DateFormat from Settings." + " Please use a different DateFormat.");
        }
        return format;
    }

    public static DateFormat getMediumDateFormatter(Context context) {
        return android.text.format.DateFormat.getMediumDateFormat(context);
    }

    public static String getRelativeTimeString(Context context, long timestamp) {
        Date created = new Date();
        // The 60000 ms minimum resolution turns spans under a minute into zero minutes. That text
        // is compared, ignoring case, with both zero-minute resource strings and replaced by the
        // few-seconds text.
        String time = DateUtils.getRelativeTimeSpanString(timestamp,
                created.getTime(), (long) 60000).toString();

        if (time.equalsIgnoreCase(context.getString(R.string.in_zero_minutes)) || time.equalsIgnoreCase(
                context.getString(R.string.zero_minutes_ago))) {
            time = context.getString(R.string.few_seconds_ago);
        }

        return time;
    }

    public static String formatValidityPeriod(Context context, Date startDate, Date endDate) {
        String validFor = "";
        // A null start gives an empty string. A start alone fills the one-argument onwards
        // template, and both dates fill the two-argument validity template, each formatted through
        // formatDateWithDeviceFormat.
        if (startDate != null) {
            if (endDate != null) {
                validFor = String.format(
                        context.getString(R.string.validity),
                        formatDateWithDeviceFormat(context, startDate),
                        formatDateWithDeviceFormat(context, endDate));
            } else {
                validFor = String.format(
                        context.getString(R.string.validity_onwards),
                        formatDateWithDeviceFormat(context, startDate));
            }
        }

        return validFor;
    }

    public static String formatDateWithPatternAndZone(Date date, String pattern, String timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // An ID that TimeZone does not recognise maps to GMT rather than failing, and the pattern
        // uses the default locale.
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));

        return sdf.format(date);
    }
}
