package com.drarotix.myantsms.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.drarotix.myantsms.data.model.clocking.Clocking;
import com.drarotix.myantsms.data.model.singleShit.SingleShift;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Duration;
import org.joda.time.Hours;
import org.joda.time.LocalDate;
import org.joda.time.Minutes;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

public class TimeUtils {
    private static final String TAG = "TimeUtils";

    /**
     * method to check if a clocking is today
     */
    public static boolean isClockingToday(Clocking clocking) {

        String pattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

        // Any failure, including a missing clocking or data caught as Exception, returns false.
        boolean sameDay = false;
        try {

            String time_now = sdf.format(Calendar.getInstance().getTime());
            // parse reads only the leading yyyy-MM-dd, so a created-at with a time part after the
            // date is still accepted.
            String createdAt = clocking.getData().getCreatedAt();
            Date date1 = sdf.parse(createdAt);
            Date date2 = sdf.parse(time_now);
            sameDay = DateUtils.isSameDay(date1, date2);


        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sameDay;
    }

    public static boolean isPreviousDay(String clocking) {

        String pattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

        boolean sameDay = false;
        try {

            String time_now = sdf.format(Calendar.getInstance().getTime());
            Date date1 = sdf.parse(clocking);
            Date date2 = sdf.parse(time_now);
            sameDay = DateUtils.isSameDay(date1, date2);
            // True for every parseable date other than today's; unparseable input gives false.
            sameDay = !sameDay;

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sameDay;
    }

    public static boolean isPast(String dateString) {

        String pattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        boolean past = false;
        try {
            String time_now = sdf.format(Calendar.getInstance().getTime());
            Date date1 = sdf.parse(dateString);
            Date date2 = sdf.parse(time_now);
            // True for every parseable date except today's; unparseable input gives false.
            past = !DateUtils.isSameDay(date1, date2);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return past;
    }

    /**
     * method to check if user is late today with respect to 'considered late' time
     *
     * @param singleShift
     * @return
     */
    public static boolean isLateToday(SingleShift singleShift) {

        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date timeConsideredLate = PreferenceUtils.fromISO8601UTC(singleShift.getData().getTimeConsideredLate());
        // Stays false when now is before the threshold or parsing fails. Reaching the threshold
        // exactly counts as late.
        Boolean isLate = false;
        try {
            // Round-tripping both values through HH:mm:ss keeps only the wall-clock time of day,
            // so the threshold applies on any date. The UTC threshold is read in the device
            // default zone.
            Date dateTimeConsideredLate = time.parse(time.format(timeConsideredLate));
            Date dateNow = time.parse(time.format(new Date()));

            //After Time
            if (dateTimeConsideredLate.after(dateNow)) {
                //some time is after the dateNow Time
                isLate = false;
            }
            //Before Time
            if (dateTimeConsideredLate.before(dateNow)) {
                //some time is before the dateNow Time
                isLate = true;
            }
            //Equals Time
            if (dateTimeConsideredLate.equals(dateNow)) {
                //some time is Equals the dateNow Time
                isLate = true;
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isLate;
    }

    /**
     * method to find out if system time is between shift clockin and clockout
     *
     * @param singleShift
     * @return 10 if before clockin, 12 if between, 11 otherwise
     * @throws ParseException
     */
    public static int isTimeBetweenTwoTime(SingleShift singleShift) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        // Formatting now as HH:mm:ss and parsing it back drops the date, so it is compared on the
        // same base day as the shift times.
        String argCurrentTime = simpleDateFormat.format(Calendar.getInstance().getTime());
        String argEndTime = singleShift.getData().getClockOut();
        String argStartTime = singleShift.getData().getClockIn();

        //first check if time is within acceptable format
        String reg = "^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$";

        // Anything not zero-padded 24-hour HH:mm:ss, such as 9:00:00, throws
        // IllegalArgumentException here rather than ParseException below.
        if (!(argStartTime.matches(reg) && argEndTime.matches(reg) && argCurrentTime.matches(reg))) {
            throw new IllegalArgumentException("Not a valid time, expecting HH:MM:SS format");
        }

        //Start Time
        Date startTime = simpleDateFormat.parse(argStartTime);
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startTime);

        //Current Time
        Date currentTime = simpleDateFormat.parse(argCurrentTime);
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(currentTime);

        //End Time
        Date endTime = simpleDateFormat.parse(argEndTime);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endTime);

        //check if current time is before midnight and end date is after midnight
        if (currentTime.compareTo(endTime) < 0) {
            currentCalendar.add(Calendar.DATE, 1);
            currentTime = currentCalendar.getTime();
            Log.i(TAG, "isTimeBetweenTwoTime: currentTime.compareTo(endTime) < 0");
            Log.i(TAG, "isTimeBetweenTwoTime: " + currentTime);
        }

        //check if start time is before midnight and end date is after midnight
        if (startTime.compareTo(endTime) < 0) {
            startCalendar.add(Calendar.DATE, 1);
            startTime = startCalendar.getTime();
            Log.i(TAG, "isTimeBetweenTwoTime: startTime.compareTo(endTime) < 0");
            Log.i(TAG, "isTimeBetweenTwoTime: " + startTime);
        }

        if (currentTime.before(startTime)) {
            // A day shift's start was moved to the next day; a current time left on the first day
            // is past clock-out.
            if (currentCalendar.get(Calendar.DATE) != startCalendar.get(Calendar.DATE)) {
                Log.i(TAG, "isTimeBetweenTwoTime: after clock-out");
                return ConstantUtils.isPastTime;
            }
            Log.i(TAG, "isTimeBetweenTwoTime: early today");
            return ConstantUtils.isEarly;
        } else {
            //check if end time is before midnight and current time is after midnight i.e before now()
            if (currentTime.after(endTime)) {
                endCalendar.add(Calendar.DATE, 1);
                endTime = endCalendar.getTime();
            }
            Log.i(TAG, "isTimeBetweenTwoTime: Start Time /n " + startTime);
            Log.i(TAG, "isTimeBetweenTwoTime: End Time /n " + endTime);
            Log.i(TAG, "isTimeBetweenTwoTime: Current Time /n " + currentTime);
            if (currentTime.before(endTime)) {
                Log.i(TAG, "isTimeBetweenTwoTime: Time lies b/w");
                return ConstantUtils.isOnTime;
            } else {
                Log.i(TAG, "isTimeBetweenTwoTime: Time does not lies b/w");
                return ConstantUtils.isPastTime;
            }
        }
    }

    /**
     * Both arguments must match yyyy-MM-dd HH:mm exactly or Joda throws IllegalArgumentException.
     * Now is cut to whole minutes in the device zone before comparing.
     */
    public static int getUserTimeWorkStatus(@NonNull String scheduled_clock_in, @NonNull String scheduled_clock_out) {
        // Custom date format
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
        // Now
        DateTime now = fmt.parseDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault()).format(Calendar.getInstance().getTimeInMillis()));
        // Scheduled clock in
        DateTime clockIn = fmt.parseDateTime(scheduled_clock_in);
        // Scheduled clock out
        DateTime clockOut = fmt.parseDateTime(scheduled_clock_out);
        //Calculate difference between them
        Minutes minutesSinceClockIn = Minutes.minutesBetween(clockIn, now);
        Minutes minutesSinceClockOut = Minutes.minutesBetween(clockOut, now);
        int status;
        // For clock-in 09:00 and clock-out 17:00 on one day, 08:59 gives 10 (before clock-in);
        // 12:00 gives 180 after clock-in and -300 to clock-out, so 12, as do 09:00 and 17:00;
        // 17:01 gives 11 (after clock-out).
        if (minutesSinceClockIn.getMinutes() < 0) {
            status = ConstantUtils.isEarly;
        } else if (minutesSinceClockOut.getMinutes() > 0) {
            status = ConstantUtils.isPastTime;
        } else if (minutesSinceClockOut.getMinutes() <= 0 && minutesSinceClockIn.getMinutes() >= 0) {
            status = ConstantUtils.isOnTime;
        } else {
            status = ConstantUtils.isUnKnown;
        }
        Log.e(TAG, "minutesBetweenNowAnd: now " + now);
        Log.e(TAG, "minutesBetweenNowAnd: past " + clockIn);
        Log.e(TAG, "minutesBetweenNowAnd: early " + clockOut);
        Log.e(TAG, "minutesBetweenNowAnd: cal early " + minutesSinceClockOut.getMinutes());
        Log.e(TAG, "minutesBetweenNowAnd: cal past " + minutesSinceClockIn.getMinutes());
        Log.e(TAG, "minutesBetweenNowAnd: cal status " + status);
        return status;
    }

    /***
     * this method returns the difference in minutes between a datetime given and the current date/time
     *
     * @param date_time
     * @return
     */
    public static long minutesBetweenNowAnd(DateTime date_time) {

        DateTime now = new DateTime();

        Days days = Days.daysBetween(date_time, now);
        int daysBetween = days.getDays();

        Hours hours = Hours.hoursBetween(date_time, now);
        int hoursBetween = hours.getHours();

        Minutes minutes = Minutes.minutesBetween(date_time, now);
        int minutesBetween = minutes.getMinutes();

        Seconds seconds = Seconds.secondsBetween(date_time, now);
        int secondsBetween = seconds.getSeconds();

        Duration duration = new Duration(date_time, now);

        Log.i(TAG, "minutesBetweenNowAnd: " + duration.getStandardDays());
        Log.i(TAG, "minutesBetweenNowAnd: " + duration.getStandardHours());
        Log.i(TAG, "minutesBetweenNowAnd: " + duration.getStandardMinutes());
        Log.i(TAG, "minutesBetweenNowAnd: " + duration.getStandardSeconds());

        // Positive when date_time is in the past, in whole minutes truncated toward zero: 90
        // seconds ago gives 1. Days, hours, seconds and the Duration are only logged.
        return minutesBetween;
    }

    /**
     * Return true if this date occurs today.
     *
     * @param time value to check
     * @return true if the time is for 'today' in the current default time
     * zone
     */
    public static boolean isToday(DateTime time) {
        LocalDate now = LocalDate.now();
        LocalDate value = new LocalDate(time);
        return now.compareTo(value) == 0;
    }

    /**
     * Return true if this date occurs tomorrow.
     *
     * @param time value to check
     * @return true if the time is for 'tomorrow' in the default time zone
     */
    public static boolean isTomorrow(DateTime time) {
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        LocalDate value = new LocalDate(time);
        return tomorrow.compareTo(value) == 0;
    }

    /**
     * Return true if this date occurs yesterday.
     *
     * @param time value to check
     * @return true if the time is for 'yesterday' in the default time zone
     */
    public static boolean isYesterday(DateTime time) {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        LocalDate value = new LocalDate(time);
        return yesterday.compareTo(value) == 0;
    }

    /**
     * This method logs the duration between two dates in days, hours,
     * minutes and seconds.
     *
     * @param start_date_time - the start DateTime
     * @param end_date_time - the end DateTime
     */
    public void differenceBetweenTwoDates(String start_date_time, String end_date_time) {

        // Custom date format
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
        // Start
        DateTime start = fmt.parseDateTime(start_date_time);
        // End
        DateTime end = fmt.parseDateTime(end_date_time);
        //Calculate difference between them
        Duration duration = new Duration(start, end);

        Log.i(TAG, "differenceBetweenTwoDates: " + duration.getStandardDays());
        Log.i(TAG, "differenceBetweenTwoDates: " + duration.getStandardDays());
        Log.i(TAG, "differenceBetweenTwoDates: " + duration.getStandardHours());
        Log.i(TAG, "differenceBetweenTwoDates: " + duration.getStandardMinutes());
        Log.i(TAG, "differenceBetweenTwoDates: " + duration.getStandardSeconds());

    }

    /**
     * This method allows to add a number of time value (as String ["H" for hour
     * "M" for minutes "S" for seconds]) to a given DateTime and returns the
     * datetime plus the added time value
     *
     * @param date_time
     * @param value
     * @return
     */
    public String addToDate(DateTime date_time, String value) {

        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

        // Adds exactly one unit, not a count. Matching ignores case, so "m" means minutes, not
        // months; any other value returns the time unchanged but formatted.
        if (value.equalsIgnoreCase("H")) {
            date_time = date_time.plusHours(1);
        } else if (value.equalsIgnoreCase("M")) {
            date_time = date_time.plusMinutes(1);
        } else if (value.equalsIgnoreCase("S")) {
            date_time = date_time.plusSeconds(1);
        }
        return date_time.toString(fmt);
    }

    /**
     * This method compares two dates and check which date occurs later than the
     * the other. it returns "end date is after start date" if the end date
     * occurs later, and "start date is after end time" otherwise
     *
     * @param start_date_time - the first DateTime to be compared
     * @param end_date_time - the second DateTime to be compared
     */
    public String compareTwoDates(String start_date_time, String end_date_time) {

        // Custom date format
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
        // Start
        DateTime start = fmt.parseDateTime(start_date_time);
        // End
        DateTime end = fmt.parseDateTime(end_date_time);

        // Equal instants are not after each other, so identical inputs return the second message.
        if (end.isAfter(start)) {
            return "end date is after start date";
        }
        return "start date is after end time";
    }

    /**
     * This method returns whether current time is working hour, i.e between clockin time and clockout time or not.
     *
     * @return 10 for before clockin, 12 for working hour, 11 for after clockout time, 13 otherwise or on error.
     */
    public static int isWorkingHour(Context context) {
        // Only ParseException is caught; any other exception from reading the shift leaves this
        // method.
        try {
            SingleShift userShift = PreferenceUtils.getUserShift(context);
            String _clockInTime = userShift.getData().getClockIn();
            Date parsedClockInTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(_clockInTime);
            Calendar calTimeIn = Calendar.getInstance();
            calTimeIn.setTime(parsedClockInTime);

            String _clockOutTime = userShift.getData().getClockOut();
            Date parsedClockOutTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(_clockOutTime);
            Calendar calTimeOut = Calendar.getInstance();
            calTimeOut.setTime(parsedClockOutTime);

            // The current time is reduced to HH:mm:ss the same way as the shift times so all three
            // share one base day.
            String _currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
            Date d = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(_currentTime);
            Calendar calCurrentTime = Calendar.getInstance();
            calCurrentTime.setTime(d);

            Date now = calCurrentTime.getTime();
            Date timeIn = calTimeIn.getTime();
            Date timeOut = calTimeOut.getTime();

            // Only strict comparisons are used, so a current time exactly equal to clock-in or
            // clock-out falls through to 13. A shift crossing midnight never yields 12: for
            // 22:00:00 to 06:00:00 at 23:00:00 the time is after clock-out and 11 is returned.
            if (now.after(timeIn) && now.before(timeOut)) {
                Timber.i("isWorkingHour:_ " + now + " is between " + timeIn + " and " + timeOut);
                return ConstantUtils.isOnTime;
            } else if (now.before(timeIn)) {
                Timber.i("isWorkingHour:_ " + now + " is before " + timeIn);
                return ConstantUtils.isEarly;
            } else if (now.after(timeOut)) {
                Timber.i("isWorkingHour:_ " + now + " is after " + timeOut);
                return ConstantUtils.isPastTime;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ConstantUtils.isUnKnown;
    }

    //check if is weekday..
    public static boolean isWeekDay() {
        //get instance for the current date
        Calendar c1 = Calendar.getInstance();

        //returns true if today is not sunday and saturday otherwise false.
        return c1.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY
                && c1.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;


    }

    //logs week day names
    public static void getAllWeekDays(boolean getShort) {

        String[] strDays = new DateFormatSymbols().getWeekdays();
        String[] strShortDays = new DateFormatSymbols().getShortWeekdays();
        String strDay = null;
        String strShortDay = null;
        for (int i = 0; i < strDays.length - 1; i++) {
            strDay = strDays[i];
            strShortDay = strShortDays[i];
        }
        if (getShort) {
            Log.e("TimeUtils", "isWeekDay: " + strShortDay);
        }
        Log.e("TimeUtils", "isWeekDay: " + strDay);

    }

    public static String onFormatToAmPm(String time) {


        // For example 09:15:00 becomes 9:15 AM in an English locale; unparseable input is returned
        // as given.
        String patternToChangeTo = "h:mm aa";
        String patternToChangeFrom = "HH:mm:ss";
        SimpleDateFormat dateToChange = new SimpleDateFormat(patternToChangeFrom, Locale.getDefault());
        SimpleDateFormat dateChanged = new SimpleDateFormat(patternToChangeTo, Locale.getDefault());

        String new_time;
        try {
            Date date = dateToChange.parse(time);
            new_time = dateChanged.format(date);
        } catch (ParseException e) {
            Log.e("onFormatToAmPm: %s", e.getLocalizedMessage());
            return time;
        }
        return new_time;

    }

    public static String changeToCustomFormat(String dateString, String patternToChangeTo, String patternToChangeFrom) {

        // Locale.CANADA keeps month and AM/PM text fixed whatever the device locale. The target
        // pattern is the second argument and the source pattern the third. On failure the input is
        // returned unchanged.
        SimpleDateFormat dateToChange = new SimpleDateFormat(patternToChangeFrom, Locale.CANADA);
        SimpleDateFormat dateChanged = new SimpleDateFormat(patternToChangeTo, Locale.CANADA);

        String new_time;
        try {
            Date date = dateToChange.parse(dateString);
            new_time = dateChanged.format(date);
        } catch (ParseException e) {
            new_time = dateString;
            Log.e("onFormatToAmPm: %s", e.getLocalizedMessage());
        }
        return new_time;
    }


    public static String getTimeInHumans(long time) {
        // time is epoch milliseconds; formatting uses the device default zone.
        Date date = new Date(time);
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("HH:mm a", Locale.getDefault());

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);


        int hour;
        hour = c.get(Calendar.HOUR_OF_DAY);
        return df.format(date);
    }

}
