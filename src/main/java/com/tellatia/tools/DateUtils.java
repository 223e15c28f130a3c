package com.tellatia.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /** Patterns by type: 0 a date, 1 a date with time. */
    private static final String[] PATTERNS = {"yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"};

    /**
     * Seconds since the epoch of text read in the pattern of the given type (local time zone),
     * or 0 when it cannot be read.
     */
    public static long parseTimestamp(String text, int type) {
        try {
            return new SimpleDateFormat(PATTERNS[type], Locale.US).parse(text).getTime() / 1000L;
        } catch (ParseException e) {
            return 0L;
        }
    }
}
