/*
 * Wraps notification posting and a few related checks. showNotificationMessage creates the channel
 * on Android O and later, wraps the intent in an immutable PendingIntent and posts an
 * auto-cancelling notification in the given group. The other helpers play the default sound, test
 * whether the app is in the foreground and cancel everything. Callers such as UpdateAntsms supply
 * their own channel id, notification id and group key.
 */
package com.drarotix.myantsms.utils;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.drarotix.myantsms.R;

import timber.log.Timber;

/**
 * Posts the app's local notifications and plays the notification sound.
 */
public class NotificationUtils {
    private final Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    /**
     * Creates the channel when needed and posts the message; tapping it starts the given intent.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent,
                                        String channelId, int notificationId, String groupKey) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every post; creating a channel with an existing id leaves the user's
            // settings for it unchanged. The id also serves as the channel's visible name.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification id doubles as the request code, so each id gets its own PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes its extras when the id repeats.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // timeStamp must be epoch milliseconds as text, because any other text makes
        // Long.parseLong throw NumberFormatException; posting again with the same id replaces the
        // earlier notification.
        manager.notify(notificationId, new NotificationCompat.Builder(mContext, channelId)
                .setSmallIcon(R.drawable.ic_myantsms_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setWhen(Long.parseLong(timeStamp))
                .setShowWhen(true)
                .setGroup(groupKey)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }

    public void playNotificationSound() {
        try {
            // A null ringtone or a playback error is caught and logged, never thrown.
            RingtoneManager.getRingtone(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
        } catch (Exception e) {
            Timber.e(e, "playNotificationSound");
        }
    }

    /**
     * True unless one of the app's processes is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list counts as background.
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // The app counts as foreground when any foreground process lists its package.
                    for (String pkg : process.pkgList) {
                        if (pkg.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public static void clearNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
