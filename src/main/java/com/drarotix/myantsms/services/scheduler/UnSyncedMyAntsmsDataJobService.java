/*
 * Replays the clockings and tracks that were stored while the server could not be reached, using
 * blocking calls on the worker thread. Clockings with either unsynced status are collected into
 * one list. A row without a server uuid is clocked in first; a row with the clock-out status is
 * then clocked out and marked synced. Each server reply is cached in preferences for the
 * dashboard. Unsynced tracks are posted afterwards. A failure is logged for that record alone,
 * which keeps its status and is tried again on a later run.
 */
package com.drarotix.myantsms.services.scheduler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.local.AppDatabase;
import com.drarotix.myantsms.data.local.DatabaseClient;
import com.drarotix.myantsms.data.local.clockout.Clockings;
import com.drarotix.myantsms.data.local.locations.Tracks;
import com.drarotix.myantsms.data.model.clocking.Clocking;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.drarotix.myantsms.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.List;

import timber.log.Timber;

/**
 * Background worker that sends what was kept locally while the server could not be reached:
 * clock-ins (status 4, no uuid yet) through the clock-in call, keeping status 4 with the server's
 * uuid, clock-outs (status 2) through the failed clock-out call, then marked synced (status 1),
 * and unsynced tracks.
 */
public class UnSyncedMyAntsmsDataJobService extends Worker {
    private static final String TAG = "UnSyncedDataJobService";
    private final Context mContext;

    public UnSyncedMyAntsmsDataJobService(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        mContext = appContext;
    }

    @NonNull
    @Override
    public Result doWork() {
        // One database handle and one client serve every record in the run.
        AppDatabase database = DatabaseClient.getInstance(mContext).getAppDatabase();
        AntsmsClient client = AntsmsClient.getInstance(mContext);

        // Both queries run before any update, so a row changed in this loop is not read again
        // during the same run.
        List<Clockings> clockings = database.clockingsDao().getClockOutByStatus(ConstantUtils.CLOCK_IN_NOT_SYNCED_WITH_SERVER);
        clockings.addAll(database.clockingsDao().getClockOutByStatus(ConstantUtils.CLOCK_OUT_NOT_SYNCED_WITH_SERVER));
        for (Clockings clocking : clockings) {
            // "00:00:00" is a clocking still open on the server: there is no clock-out to send yet.
            if ("00:00:00".equals(clocking.getTime_out())) continue;
            // A sent clock-in keeps status 4 and its uuid: ClockingJobService still clocks it out.
            if (clocking.getStatus() == ConstantUtils.CLOCK_IN_NOT_SYNCED_WITH_SERVER && clocking.getClocking_uuid() != null) continue;
            try {
                // A clock-in the server has not seen: status 4, or clocked out locally before it was sent.
                if (clocking.getClocking_uuid() == null) {
                    // Sends the stored clock-in time. The id in the reply becomes the uuid the
                    // clock-out call needs, so a row clocked out before its clock-in reached the
                    // server goes through this step first.
                    Clocking clockedIn = client.clockInUser(clocking.getTime_in(), true).blockingFirst();
                    clocking.setClocking_uuid(clockedIn.getData().getId());
                    // The reply carries only a time of day, so the row's creation date is put in
                    // front to form the "yyyy-MM-dd HH:mm:ss" text that saveServerClocking
                    // converts.
                    saveServerClocking(clockedIn, R.string.isClockedIn, clocking.getCreated_at() + " " + clockedIn.getData().getTimeIn());
                }
                if (clocking.getStatus() == ConstantUtils.CLOCK_OUT_NOT_SYNCED_WITH_SERVER) {
                    // The clock-out time sent is the row's creation date plus its local time_out.
                    Clocking clockedOut = client.failedClockOutUser(clocking.getClocking_uuid(), clocking.getCreated_at() + " " + clocking.getTime_out()).blockingGet();
                    saveServerClocking(clockedOut, R.string.isClockedOut, clocking.getCreated_at() + " " + clockedOut.getData().getTimeOut());
                    // Only a completed clock-out moves to synced; a clock-in that has just
                    // received its uuid keeps status 4, so the check above skips it on later runs.
                    clocking.setStatus(ConstantUtils.CLOCKING_SYNCED_WITH_SERVER);
                }
                // Reached only when every call for this row succeeded; a throw earlier leaves the
                // stored row unchanged.
                database.clockingsDao().update(clocking);
            } catch (Exception e) {
                Timber.tag(TAG).e("clocking %d not synced: %s", clocking.getId(), e.getLocalizedMessage());
            }
        }

        // Each track is sent and updated by itself, so one failure does not hold back the others.
        for (Tracks track : database.tracksDao().getTracksByStatus(ConstantUtils.TRACKS_NOT_SYNCED_WITH_SERVER)) {
            try {
                // The radius is cast to int so its text has no decimals, matching what
                // DistanceJobService sends.
                client.logUserLocation(track.getUserId(), String.valueOf(track.getAccuracy()), String.valueOf(track.getAltitude()),
                        String.valueOf(track.getBearing()), String.valueOf(track.getElapsedRealtimeNanos()),
                        String.valueOf(track.getLocationTime()), track.getProvider(), String.valueOf(track.getSpeed()),
                        String.valueOf(track.getLatitude()), String.valueOf(track.getLongitude()), String.valueOf(track.getWork_lng()),
                        String.valueOf(track.getWork_lat()), String.valueOf((int) track.getWork_radius()), track.getCreated_at()).blockingFirst();
                // Marked synced only after blockingFirst returned a reply; a throw skips the
                // update and the track is tried again on a later run.
                track.setStatus(ConstantUtils.TRACKS_SYNCED_WITH_SERVER);
                database.tracksDao().update(track);
            } catch (Exception e) {
                Timber.tag(TAG).e("track %d not synced: %s", track.getId(), e.getLocalizedMessage());
            }
        }
        // Success even when some records failed: they keep their unsynced status for the next run,
        // and the worker is not retried.
        return Result.success();
    }

    /**
     * Caches the server's clocking as LocalClockAdapter does, and its automatic clock-in or
     * clock-out time ("yyyy-MM-dd HH:mm:ss") as "yyyy-MM-dd h:mm a" for the dashboard's dialog.
     */
    private void saveServerClocking(Clocking clocking, int timeKey, String dateTime) {
        // Stored under the key that PreferenceUtils.getUserClocking reads back.
        PreferenceUtils.saveSharedSetting(mContext, mContext.getString(R.string.antsms_user_company_clocking), new Gson().toJson(clocking));
        // timeKey is R.string.isClockedIn or R.string.isClockedOut, picked by the step that made
        // the call.
        PreferenceUtils.saveSharedSetting(mContext, mContext.getString(timeKey),
                TimeUtils.changeToCustomFormat(dateTime, "yyyy-MM-dd h:mm a", "yyyy-MM-dd HH:mm:ss"));
    }
}
