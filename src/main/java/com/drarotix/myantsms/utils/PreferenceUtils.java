/*
 * Stores the session and settings. String values go to the private "myantsms_settings" file
 * through saveSharedSetting and readSharedSetting, while settings-screen switches are read from
 * the default preferences. Typed getters parse stored JSON through fromJson and return null when a
 * key is absent, and disconnectFromAntsms removes the session keys in a single edit. The class
 * also carries date parsing, toast, notification and debug helpers that the rest of the app calls.
 */
package com.drarotix.myantsms.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.drarotix.myantsms.BuildConfig;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.registration.LandingActivity;
import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.model.clocking.Clocking;
import com.drarotix.myantsms.data.model.invites.Company;
import com.drarotix.myantsms.data.model.singleShit.SingleShift;
import com.drarotix.myantsms.data.model.users.current.CurrentUser;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import es.dmoral.toasty.Toasty;
import timber.log.Timber;

/**
 * The app's stored session and settings. Values live as strings in one preferences file; the
 * logged-in user, company address, shift and today's clocking are the Gson JSON their writers
 * store (a plain Gson reads them back).
 */
public class PreferenceUtils {

    /**
     * Every string getter and disconnectFromAntsms use this file, so a value written to another
     * file is not seen here.
     */
    private static final String PREFERENCES_FILE = "myantsms_settings";
    /**
     * Channel id used by sendNotification; the app name is its visible name.
     */
    private static final String CHANNEL_COMPANY_ID = "company_status";

    public static void saveSharedSetting(Context context, String settingName, @Nullable String settingValue) {
        // apply() writes to disk asynchronously, while a read right after already sees the new
        // value; a null value removes the key.
        context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit()
                .putString(settingName, settingValue).apply();
    }

    public static String readSharedSetting(Context context, String settingName, @Nullable String defaultValue) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).getString(settingName, defaultValue);
    }

    /**
     * Reads a boolean from the named preferences file (the settings screen's default file,
     * "com.drarotix.myantsms_preferences").
     */
    public static boolean readSharedSetting(Context context, String settingName, boolean defaultValue, String preferencesFile) {
        return context.getSharedPreferences(preferencesFile, Context.MODE_PRIVATE).getBoolean(settingName, defaultValue);
    }

    /**
     * A switch of the settings screen, read from the default preferences file; false when unset.
     */
    public static boolean getSettingPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /** The bearer token, or null when nobody is logged in. */
    @Nullable
    public static String getAntsmsLoggedInUser(Context context) {
        return readSharedSetting(context, context.getString(R.string.antsms_token), null);
    }

    @Nullable
    public static CurrentUser getUserLoggedIn(Context context) {
        return fromJson(context, R.string.antsms_user_currently_logged, CurrentUser.class);
    }

    @Nullable
    public static String getUserId(Context context) {
        CurrentUser currentUser = getUserLoggedIn(context);
        // Null when no user is stored or when its data section is missing.
        return currentUser == null || currentUser.getData() == null ? null : currentUser.getData().getId();
    }

    /** Never null: "" when no company is stored. */
    public static String getCompanyId(Context context) {
        return readSharedSetting(context, context.getString(R.string.user_company_id), "");
    }

    @Nullable
    public static Address getCompanyAddress(Context context) {
        return fromJson(context, R.string.antsms_user_company_address, Address.class);
    }

    @Nullable
    public static SingleShift getUserShift(Context context) {
        return fromJson(context, R.string.antsms_user_company_shift, SingleShift.class);
    }

    @Nullable
    public static Clocking getUserClocking(Context context) {
        return fromJson(context, R.string.antsms_user_company_clocking, Clocking.class);
    }

    private static <T> T fromJson(Context context, int key, Class<T> type) {
        // Gson returns null for a null string, so each typed getter gives null when its key is
        // absent; malformed JSON throws JsonSyntaxException to the caller.
        return new Gson().fromJson(readSharedSetting(context, context.getString(key), null), type);
    }

    /**
     * Logs out of the Antsms account: the token, the stored user, company, shift, address and
     * clocking and the registration progress are removed. A screen that logs out is replaced by
     * LandingActivity, with the screens behind it.
     */
    public static void disconnectFromAntsms(Context context) {
        // All removals share one editor and are applied together.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit();
        // Keys stored under literal names, such as "shiftId" and "addressId" from
        // saveInvitedCompany, are not in this list and stay stored.
        int[] sessionKeys = {R.string.antsms_token, R.string.antsms_user_token_management, R.string.antsms_user_currently_logged,
                R.string.user_company_id, R.string.user_shift_id, R.string.user_address_id, R.string.user_clocking_id,
                R.string.antsms_user_company_address, R.string.antsms_user_company_shift, R.string.antsms_user_company_clocking,
                R.string.registration_tracking, R.string.registration_level, R.string.isLoggedIn};
        for (int key : sessionKeys) {
            editor.remove(context.getString(key));
        }
        editor.apply();
        // Only an activity context opens the landing screen; with a service or application context
        // the data is cleared without navigation.
        if (context instanceof Activity) {
            context.startActivity(new Intent(context, LandingActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    /** A time of day as the server sends it ("HH:mm:ss"); null when it does not parse. */
    @Nullable
    public static Date getTimeFormat(String time) {
        // Parsed in the device's time zone on the epoch's first day, so only the time of day is
        // meaningful: "17:30:00" gives 17:30 local time on that day.
        return parse(time, "HH:mm:ss", TimeZone.getDefault());
    }

    /** An ISO-8601 UTC timestamp ("yyyy-MM-dd'T'HH:mm:ss", then "Z" or fractions); null when it does not parse. */
    @Nullable
    public static Date fromISO8601UTC(String dateTime) {
        // parse(String) stops where the pattern ends, so a trailing "Z" or fraction of a second is
        // ignored rather than rejected.
        return parse(dateTime, "yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"));
    }

    private static Date parse(String text, String pattern, TimeZone timeZone) {
        // Locale.US keeps parsing independent of the device language; a new formatter is made on
        // each call because SimpleDateFormat cannot be shared across threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        try {
            // A null text returns null without logging anything.
            return text == null ? null : format.parse(text);
        } catch (ParseException e) {
            Timber.e(e);
            return null;
        }
    }

    /** Stores the company, shift and address ids of the company an invitation comes from. */
    public static void saveInvitedCompany(Context context, Company company) {
        saveSharedSetting(context, context.getString(R.string.user_company_id), company.getCompanyId());
        // Unlike the company id, the shift and address ids are stored under literal keys, not
        // under string resources.
        saveSharedSetting(context, "shiftId", company.getShiftId());
        saveSharedSetting(context, "addressId", company.getAddressId().toString());
    }

    /** "17:30:00" becomes "5:30 PM"; text that does not parse is returned as it is. */
    public static String onFormatFromAmPm(String time) {
        return TimeUtils.onFormatToAmPm(time);
    }

    public static void showToast(Context context, String message, String type) {
        // Any other type, null included, shows a plain Toast.
        if ("error".equals(type)) {
            Toasty.error(context, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void sendNotification(Context context, int id, String message) {
        // The channel is created on every call on Android O and later; posting again with the same
        // id replaces the earlier notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_COMPANY_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationManagerCompat.from(context).notify(id, new NotificationCompat.Builder(context, CHANNEL_COMPANY_ID)
                .setSmallIcon(R.drawable.ic_myantsms_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .build());
    }

    /**
     * Debug builds with Android-Debug-Database: toasts the address of its web page. Without that
     * library nothing is shown.
     */
    public static void showDebugDBAddressLogToast(Context context) {
        // Release builds skip the lookup altogether.
        if (BuildConfig.DEBUG) {
            try {
                // Looked up by reflection so the code compiles without the library; a missing
                // class or a failed invoke is caught and logged at debug level.
                Object address = Class.forName("com.amitshekhar.DebugDB").getMethod("getAddressLog").invoke(null);
                Toast.makeText(context, "Open " + address + " in your browser", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Timber.d("DebugDB not available: %s", e.toString());
            }
        }
    }
}
