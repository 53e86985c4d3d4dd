package com.belravel.common.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The date formats the app stores and shows. */
public final class DateFormatter {

    /** ISO 8601 calendar date; parsing ignores a time part that follows the date. */
    public static final SimpleDateFormat DATE_FORMATTER_ISO_8601 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private DateFormatter() {
    }

    public static String formatDate(Date date, SimpleDateFormat format) {
        return format.format(date);
    }
}
