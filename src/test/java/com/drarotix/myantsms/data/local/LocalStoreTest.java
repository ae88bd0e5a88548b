/*
 * Exercises the Room DAOs for clockings and tracks through DatabaseClient's shared AppDatabase,
 * running every DAO call through offMain so it happens on a worker thread. The clocking test
 * inserts today's open clock-in (status 4) and an older closed one (status 2). It finds the open
 * one by its default time_out and the date, then updates it in place to a closed row and checks
 * the row count and the status and date queries. The track test inserts a synced and an unsynced
 * track for one user and checks that getTracksByStatus keeps them apart.
 */
package com.drarotix.myantsms.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarotix.myantsms.data.local.clockout.Clockings;
import com.drarotix.myantsms.data.local.clockout.ClockingsDao;
import com.drarotix.myantsms.data.local.locations.Tracks;
import com.drarotix.myantsms.data.local.locations.TracksDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** The local clock and track stores as the workers use them (off the main thread, as Room requires). */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    /**
     * Each call builds a new single-thread executor and blocks on the Future, so the work has
     * finished before the test goes on. An exception thrown by the work comes back wrapped in
     * ExecutionException.
     */
    private static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * DatabaseClient.getInstance hands out the database every test in this class uses, so rows
     * written by other tests may already be present.
     */
    private static AppDatabase db() {
        return DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase();
    }

    @Test
    public void localClockInIsFoundThenClockedOutInPlace() throws Exception {
        ClockingsDao dao = db().clockingsDao();
        String today = "2026-03-02";
        offMain(() -> {
            // saveClockInLocally: status 4 with the default time_out
            Clockings in = new Clockings();
            in.setTime_in("08:01:00");
            in.setTime_out("17:00:00");
            in.setStatus(4);
            in.setCreated_at(today);
            dao.insert(in);
            Clockings older = new Clockings();
            older.setTime_in("08:30:00");
            older.setTime_out("17:10:00");
            older.setStatus(2);
            older.setCreated_at("2026-03-01");
            dao.insert(older);
            return null;
        });
        // The row count before the update, to show afterwards that the update rewrote the row
        // instead of adding one.
        int rows = offMain(() -> dao.getAll().size());

        // The lookup uses only time_out and date: the default closing time together with today's
        // date is what identifies the open clock-in.
        Clockings found = offMain(() -> dao.getClockInByTimeOutAndDate("17:00:00", today));
        assertEquals("08:01:00", found.getTime_in());
        assertEquals(4, found.getStatus());
        // Exactly one status-4 row for today, because the older row has another status and date.
        assertEquals(1, (int) offMain(() -> dao.getClockOutByStatusAndDate(4, today).size()));

        // saveClockOutLocally: same id, new time_out, status 2
        found.setTime_out("17:05:00");
        found.setStatus(2);
        // update matches rows by primary key. found was read back from the store, so it carries
        // the id assigned at insert.
        offMain(() -> { dao.update(found); return null; });

        assertEquals(rows, (int) offMain(() -> dao.getAll().size()));
        // Once time_out has changed, the open clock-in lookup finds nothing.
        assertNull(offMain(() -> dao.getClockInByTimeOutAndDate("17:00:00", today)));
        List<Clockings> clockedOut = offMain(() -> dao.getClockOutByStatusAndDate(2, today));
        // Both status-2 rows come back for today, the older day's row included, while a day before
        // both rows returns none. So the date works as an upper bound, and the updated row comes
        // first.
        assertEquals(2, clockedOut.size());
        assertEquals(found.getId(), clockedOut.get(0).getId());
        assertEquals("17:05:00", clockedOut.get(0).getTime_out());
        assertEquals("2026-03-01", clockedOut.get(1).getCreated_at());
        assertTrue(offMain(() -> dao.getClockOutByStatusAndDate(2, "2026-02-28")).isEmpty());
    }

    @Test
    public void unsyncedTracksAreSelectedByStatus() throws Exception {
        TracksDao dao = db().tracksDao();
        offMain(() -> {
            // Two tracks that are identical except for status, which is the synced flag.
            for (boolean synced : new boolean[]{true, false}) {
                Tracks t = new Tracks();
                t.setUserId("store-test");
                t.setLatitude(-1.2921);
                t.setLongitude(36.8219);
                t.setAccuracy(12.5f);
                t.setLocationTime(1700000000000L);
                t.setWork_radius(150);
                t.setStatus(synced);
                t.setCreated_at("2026-03-02 09:00:00");
                dao.insert(t);
            }
            return null;
        });

        // other tests may share the store: look at this user's rows only
        for (boolean synced : new boolean[]{true, false}) {
            List<Tracks> rows = offMain(() -> dao.getTracksByStatus(synced));
            rows.removeIf(r -> !"store-test".equals(r.getUserId()));
            assertEquals(1, rows.size());
            Tracks t = rows.get(0);
            assertEquals(synced, t.isStatus());
            // Delta 0: the stored coordinates, accuracy and time must come back unchanged.
            assertEquals(36.8219, t.getLongitude(), 0);
            assertEquals(12.5f, t.getAccuracy(), 0);
            assertEquals(1700000000000L, t.getLocationTime());
        }
    }
}
