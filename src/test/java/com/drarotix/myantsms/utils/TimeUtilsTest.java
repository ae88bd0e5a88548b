/*
 * Tests the TimeUtils shift and clocking checks under Robolectric. Each test writes a shift or
 * clocking JSON into shared preferences through PreferenceUtils, reads it back and asserts the
 * result. Every time is derived from one captured "now". The @Before method moves the JVM default
 * zone so that the local hour is 12, which keeps offsets of a few hours on today's date, and the
 * @After method puts the original zone back.
 */
package com.drarotix.myantsms.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drarotix.myantsms.R;

import net.danlew.android.joda.JodaTimeAndroid;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shift rules the clocking jobs rest on, with the shift and clocking stored as the app stores them. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    private static final long HOUR = 3600_000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private TimeZone zone;
    private long now;

    @Before
    public void middayZone() {
        // A zone where it is now 12:xx, so that a few hours either side stay on today's date.
        zone = TimeZone.getDefault();
        // Epoch millis do not depend on the zone, so capturing them before the zone switch still
        // gives the same instant.
        now = System.currentTimeMillis();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // For example, at 20:xx UTC the offset is -8, so the zone is "GMT-08:00" and the local
        // time is 12:xx. The offset always falls between -11 and +12, and %+03d always writes a
        // sign and two digits.
        int offset = 12 - utc.get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", offset)));
    }

    @After
    public void restoreZone() {
        // Without this, the shifted default zone would leak into later tests in the same JVM.
        TimeZone.setDefault(zone);
    }

    /**
     * A fixed US locale keeps the digits and AM/PM markers independent of the machine running the
     * tests.
     */
    private static String at(String pattern, long millis, TimeZone tz) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(tz);
        return format.format(new Date(millis));
    }

    private void storeShift(long clockIn, long clockOut, long late) {
        // The clock times are local to the pinned zone, while time_considered_late is UTC with a
        // literal Z suffix.
        String json = "{\"data\":{\"clock_in\":\"" + at("HH:mm:ss", clockIn, TimeZone.getDefault())
                + "\",\"clock_out\":\"" + at("HH:mm:ss", clockOut, TimeZone.getDefault())
                + "\",\"time_considered_late\":\"" + at("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", late, TimeZone.getTimeZone("UTC"))
                + "\",\"days_of_work\":\"[mon, tue, wed, thur, fri]\"}}";
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.antsms_user_company_shift), json);
    }

    @Test
    public void lateOnlyOnceTimeConsideredLateHasPassed() {
        // Clock-in is at about 09:xx. The late mark an hour before now should report late, and one
        // an hour after should not.
        storeShift(now - 3 * HOUR, now + 5 * HOUR, now - HOUR);
        assertTrue(TimeUtils.isLateToday(PreferenceUtils.getUserShift(context)));
        storeShift(now - 3 * HOUR, now + 5 * HOUR, now + HOUR);
        assertFalse(TimeUtils.isLateToday(PreferenceUtils.getUserShift(context)));
    }

    @Test
    public void workingHourBeforeDuringAndAfterTheShift() {
        // The test expects 10 for a shift that starts an hour from now, 12 for a shift spanning
        // now, and 11 for a shift that ended an hour ago.
        storeShift(now + HOUR, now + 3 * HOUR, now + 2 * HOUR);
        assertEquals(10, TimeUtils.isWorkingHour(context));
        storeShift(now - HOUR, now + HOUR, now);
        assertEquals(12, TimeUtils.isWorkingHour(context));
        storeShift(now - 3 * HOUR, now - HOUR, now - 2 * HOUR);
        assertEquals(11, TimeUtils.isWorkingHour(context));
    }

    @Test
    public void timeBetweenTwoTimeIsAfterClockOutOnceADayShiftIsOver() throws Exception {
        storeShift(now - 3 * HOUR, now - HOUR, now - 2 * HOUR);
        assertEquals(11, TimeUtils.isTimeBetweenTwoTime(PreferenceUtils.getUserShift(context)));
    }

    @Test
    public void userTimeWorkStatusIsWorkingBetweenClockInAndOut() {
        // Joda-Time on Android has to be given its time-zone data through this call before any
        // date is handled.
        JodaTimeAndroid.init(context); // as DashboardActivity does
        assertEquals(12, TimeUtils.getUserTimeWorkStatus(at("yyyy-MM-dd HH:mm", now - HOUR, TimeZone.getDefault()),
                at("yyyy-MM-dd HH:mm", now + HOUR, TimeZone.getDefault())));
    }

    @Test
    public void clockingIsTodayOnlyWhenCreatedToday() {
        String key = context.getString(R.string.antsms_user_company_clocking);
        // A fixed GMT offset zone has no DST, so 24 hours earlier is always yesterday's date.
        for (long created : new long[]{now, now - 24 * HOUR}) {
            // created_at carries no zone, and it is written in the pinned default zone.
            PreferenceUtils.saveSharedSetting(context, key, "{\"data\":{\"id\":\"7\",\"time_in\":\"08:00:00\","
                    + "\"time_out\":\"00:00:00\",\"created_at\":\"" + at("yyyy-MM-dd'T'HH:mm:ss", created, TimeZone.getDefault()) + "\"}}");
            assertEquals(created == now, TimeUtils.isClockingToday(PreferenceUtils.getUserClocking(context)));
        }
    }

    @Test
    public void noonIsPm() {
        // The expected output shows noon as 12 rather than 0, and the hour as written has no
        // leading zero.
        assertEquals("12:30 PM", TimeUtils.onFormatToAmPm("12:30:00"));
        assertEquals("9:15 AM", TimeUtils.onFormatToAmPm("09:15:00"));
    }
}
