/*
 * Gives the same span as TimeAgo, with full unit names and no " ago" suffix, by handing its own
 * name table to TimeAgo.span.
 */
package com.drarotix.myantsms.utils;

import java.util.Date;

/**
 * A span between two dates in words with full unit names, e.g. "1 hour 5 minutes".
 */
public class TimeAgoFullName {
    private static final String[] NAMES = {"year", "month", "week", "day", "hour", "minute", "second"};

    public static String toRelative(Date start, Date end, int levels) {
        return TimeAgo.span(start, end, levels, NAMES);
    }
}
