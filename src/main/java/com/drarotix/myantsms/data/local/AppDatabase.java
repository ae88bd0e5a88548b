/*
 * Declares the Room database with the Clockings and Tracks tables at schema version 2, and their
 * two DAO accessors. MIGRATION_1_2 upgrades a version 1 database by creating the Tracks table
 * only.
 */
package com.drarotix.myantsms.data.local;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.drarotix.myantsms.data.local.clockout.Clockings;
import com.drarotix.myantsms.data.local.clockout.ClockingsDao;
import com.drarotix.myantsms.data.local.locations.Tracks;
import com.drarotix.myantsms.data.local.locations.TracksDao;

@Database(entities = {Clockings.class, Tracks.class}, version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract ClockingsDao clockingsDao();
    public abstract TracksDao tracksDao();

    // Runs only when Room opens a version 1 file with this migration registered. Clockings is left
    // as it was, and only Tracks is added.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE `Tracks` (`id` INTEGER, `userId` TEXT, `accuracy` float, `altitude` double, `bearing` float, `elapsedRealtimeNanos` long, `locationTime` long, `provider` TEXT, `speed` float, `latitude` double, `longitude` double, `work_lng` double, `work_lat` double, `work_radius` double, `status` TEXT, `created_at` TEXT, PRIMARY KEY(`id`))");
        }
    };
}
