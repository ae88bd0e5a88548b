/*
 * Splits the absolute gap between two dates into units, largest first: year (365 days), month (30
 * days), week, day, hour, minute and second. It names at most levels units, each only if its count
 * is non-zero. span is shared with TimeAgoFullName, which passes its own name table in the same
 * order as UNITS.
 */
package com.drarotix.myantsms.utils;

import java.util.Date;

/**
 * A span between two dates in words with short unit names, e.g. "2 days ago", "3 hrs ago".
 */
public class TimeAgo {
    private static final long SECOND = 1000L, MINUTE = 60 * SECOND, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    private static final long[] UNITS = {365 * DAY, 30 * DAY, 7 * DAY, DAY, HOUR, MINUTE, SECOND};
    private static final String[] NAMES = {"yr", "mo", "wk", "day", "hr", "min", "sec"};

    /** The order of the two dates does not matter; at most {@code levels} units are named. */
    public static String toRelative(Date start, Date end, int levels) {
        return span(start, end, levels, NAMES) + " ago";
    }

    static String span(Date start, Date end, int levels, String[] names) {
        long left = Math.abs(end.getTime() - start.getTime());
        StringBuilder words = new StringBuilder();
        // A levels of zero or less yields an empty span.
        for (int i = 0; i < UNITS.length && levels > 0; i++) {
            long count = left / UNITS[i];
            // Zero counts are skipped, but seconds are written when nothing else was, so equal
            // dates give "0 secs". For example, 90061 s with levels 2 gives "1 day 1 hr", and the
            // remaining minute and second are dropped.
            if (count > 0 || (i == UNITS.length - 1 && words.length() == 0)) {
                left -= count * UNITS[i];
                levels--;
                words.append(words.length() > 0 ? " " : "").append(count).append(' ').append(names[i])
                        .append(count == 1 ? "" : "s");
            }
        }
        return words.toString();
    }
}
