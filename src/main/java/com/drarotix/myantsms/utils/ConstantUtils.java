/*
 * Collects app-wide constants in one place: server and store addresses, preference and intent
 * keys, notification channel, group and id values, activity request codes, retry counts and
 * back-off delays for background sync, HTTP cache settings, time units, and location update
 * settings. Almost every member is a public static final primitive or String, so Java inlines its
 * value into the code that uses it, and changing one means recompiling those users. The six
 * members from SPLASH_DISPLAY_LENGTH through DISPLACEMENT are plain static fields, so other code
 * can reassign them at run time.
 */
package com.drarotix.myantsms.utils;

public class ConstantUtils {

    public static final String ANTSMS_BASE_URL = "https://app.example/api/";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String HTTPS_WWW_FACEBOOK_COM = "https://www.facebook.com/";
    public static final String HTTPS_ANTSMS_COM_FACEBOOK_PAGE = "https://www.facebook.com/examplepage/";
    public static final String HTTPS_ANTSMS_COM_HOW_IT_WORKS = "https://app.example/how-it-works";
    public static final String ANTSMS_APP_LINK = "https://app.example/download";
    public static final String PREF_USER_FIRST_TIME = "user_first_time";
    public static final int REQUEST_CHECK_SETTINGS = 1;
    public static final int PERMISSIONS_REQUEST_FINE_LOCATION = 111;
    public static final String MY_ANTSMS_GOOGLE_STORE = "market://details?id=com.drarotix.myantsms";
    public static final String IS_VPN_UP = "vpn_status";
    public static final String USER_ID = "user_id";
    public static final String USER_DISTANCE = "distance";
    public static final int NOTIFICATION_MAX_CHARACTERS = 350;
    public static final String MY_ANTSMS_ANTSMS_STORE = "https://app.example/store/app/";
    public static final String MY_ANTSMS_LATEST_VERSION_KEY = "MyAntsms_latest_version";
    public static final String MY_ANTSMS_UPDATE_STATUS_KEY = "MyAntsms_update_status";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String TOPIC_GLOBAL = "global";
    public static final String MY_ANTSMS_USER_STATUS = "user_status";
    public static final String MY_ANTSMS_USER_LOCATION_TRACKS = "MyAntsms_user_tracks";
    public static final String MY_ANTSMS_USER_NOTIFICATION = "MyAntsms_user_notification";
    public static final String MY_ANTSMS_USER_CLOCKING = "MyAntsms_user_clocking";
    public static final String MY_ANTSMS_USER_UN_SYNCED_DATA = "un_synced_user_data";
    public static final String CONNECTION_TYPE = "connection Type";
    public static final String GET_ISSUE_BY_STATUS = "get issue by mStatus";
    public static final String CHANNEL_WELCOME_ID = "welcome_to_my_antsms";
    public static final String CHANNEL_IN_ID = "auto_clock_in";
    public static final String CHANNEL_OUT_ID = "auto_clock_out";
    public static final String CHANNEL_DOWNLOAD_UPDATE = "download_update";
    public static final String GROUP_KEY_AUTO_WELCOME = "com.drarotix.myantsms.WELCOME";
    public static final String GROUP_KEY_AUTO_CLOCK_IN = "com.drarotix.myantsms.AUTO_CLOCK_IN";
    public static final String GROUP_KEY_AUTO_CLOCK_OUT = "com.drarotix.myantsms.AUTO_CLOCK_OUT";
    public static final String GROUP_KEY_DOWNLOAD_UPDATE = "com.drarotix.myantsms.DOWNLOAD_UPDATE";
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    /**
     * Notification ids identify each posted notification to the NotificationManager. Posting again
     * with the same id replaces the earlier notification, so notifications that must appear side
     * by side need distinct values.
     */
    public static final int NOTIFICATION_ID_AUTO_CLOCK_IN = 118975;
    public static final int NOTIFICATION_ID_AUTO_CLOCK_OUT = 110745;
    public static final int NOTIFICATION_ID_DOWNLOAD_UPDATE = 114521;
    public static final int NOTIFICATION_ID_ARRIVED_AT_WORK = 189890;
    public static final int NOTIFICATION_ID_LEFT_WORK = 189891;
    public static final int NOTIFICATION_ID_WELCOME = 114521;
    public static final int ALARM_REQUEST_CODE = 133;
    public static final int REQUEST_CODE_GALLERY = 1133;
    public static final int REQUEST_CODE_CAMERA = 1102;
    /**
     * Each back-off delay is 30 * 1000 = 30,000, which is 30 seconds if read as milliseconds. The
     * matching RETRY_ counts below give a separate attempt limit per sync type, e.g. 15 for status
     * and 5 for un-synced data.
     */
    public static final int BACK_OF_DELAY_STATUS = 30 * 1000;
    public static final int BACK_OF_DELAY_LOCATION_TRACKS = 30 * 1000;
    public static final int BACK_OF_DELAY_NOTIFICATION = 30 * 1000;
    public static final int BACK_OF_DELAY_CLOCKING = 30 * 1000;
    public static final int BACK_OF_DELAY_UN_SYNCED_DATA = 30 * 1000;
    public static final int RETRY_STATUS = 15;
    public static final int RETRY_LOCATION_TRACKS = 15;
    public static final int RETRY_UN_SYNCED_DATA = 5;
    public static final int RETRY_CLOCKING = 15;
    public static final int RETRY_NOTIFICATION_TRACKS = 1;
    public static final String CACHE_MY_ANTSMS_NETWORK_CALLS = "myAntsmsNetworkCalls";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, well within int range.
     */
    public static final int CACHE_SIZE = 10 * 1024 * 1024; // 10 MiB
    public static final int CACHE_CONNECT_TIMEOUT = 60; // 60 seconds
    public static final int CACHE_READ_TIMEOUT = 60;    // 60 seconds
    public static final int CACHE_WRITE_TIMEOUT = 60;   // 60 seconds
    /**
     * 60 * 60 * 24 * 28 = 2,419,200 seconds.
     */
    public static final int MAX_STALE = 60 * 60 * 24 * 28; // 4 weeks in seconds
    public static final int MAX_AGE = 60; // 1 minute in seconds
    /**
     * The 1000L literal makes this chain use long arithmetic, so HOUR_MILLIS = 3,600,000 and
     * DAY_MILLIS = 24 * 3,600,000 = 86,400,000 are both computed as long.
     */
    public static final long MINUTE_MILLIS = 60 * 1000L;
    public static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    public static final long DAY_MILLIS = 24 * HOUR_MILLIS;
    public static final String WORKER_LATITUDE = "latitude";
    public static final String WORKER_LONGITUDE = "longitude";
    public static final String IS_HOLIDAY = "is_holiday";
    public static final String CLOCKING_DATE = "clocking_date";
    /**
     * The clocking sync states are the distinct powers of two 1, 2 and 4, so each occupies its own
     * bit.
     */
    public static final int CLOCKING_SYNCED_WITH_SERVER = 1;
    public static final int CLOCK_OUT_NOT_SYNCED_WITH_SERVER = 2;
    public static final int CLOCK_IN_NOT_SYNCED_WITH_SERVER = 4;
    public static final boolean TRACKS_SYNCED_WITH_SERVER = true;
    public static final boolean TRACKS_NOT_SYNCED_WITH_SERVER = false;
    /**
     * These are four distinct arrival-timing codes, 10 through 13; despite the lower-camel names
     * they are constants like the rest.
     */
    public static final int isEarly = 10;
    public static final int isPastTime = 11;
    public static final int isOnTime = 12;
    public static final int isUnKnown = 13;
    public static final String AUTO_CLOCK_IN = "auto_clock_in";
    public static final String AUTO_CLOCK_OUT = "auto_clock_out";
    public static final String LOADING_PHRASE_CONFIG_KEY = "loading_phrase";
    public static final int REMOTE_CONFIG_CACHE_EXPIRATION = 0;
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 25593;
    /**
     * This field is not final, so an assignment anywhere in the app changes the value every later
     * reader sees.
     */
    public static int SPLASH_DISPLAY_LENGTH = 1000;
    public static String MY_ANTSMS_FIRE_BASE_DATABASE_REF = "MyAntsms_staff_location";
    /**
     * UPDATE_MAX_WAIT and FASTEST_UPDATE are computed once, during class initialization, from this
     * value: 60,000 * 60 = 3,600,000 and 60,000 / 2 = 30,000. Reassigning UPDATE_INTERVAL later
     * does not update either of them.
     */
    public static int UPDATE_INTERVAL_IN_MILLISECONDS = 1000 * 60;
    public static int UPDATE_MAX_WAIT_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS * 60;
    public static int FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    public static int DISPLACEMENT = 10;
    public static final String STAFF_NAME = "staff name";
    public static final String STAFF_EMAIL = "staff email";
    public static final String STAFF_PROFILE = "staff profile";
}
