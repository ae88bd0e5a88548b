/*
 * Implements the Room database for the Clockings and Tracks tables. createOpenHelper builds a
 * RoomOpenHelper delegate that creates or drops the tables, records the schema identity hash and
 * runs any registered callbacks. After a migration it also checks that each table's columns match
 * the expected schema, and throws if they differ. Each DAO is created lazily, once per database
 * instance, with double-checked locking on volatile fields. clearAllTables empties both tables in
 * one transaction, then checkpoints the write-ahead log and vacuums the file.
 */
package com.drarotix.myantsms.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.drarotix.myantsms.data.local.clockout.ClockingsDao;
import com.drarotix.myantsms.data.local.clockout.ClockingsDao_Impl;
import com.drarotix.myantsms.data.local.locations.TracksDao;
import com.drarotix.myantsms.data.local.locations.TracksDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so that a DAO assigned under the lock is fully visible to threads that take the
   * unsynchronized first check.
   */
  private volatile ClockingsDao _clockingsDao;

  private volatile TracksDao _tracksDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 matches the @Database version. The first string after the delegate is the
    // same hash that createAllTables stores in room_master_table, and RoomOpenHelper compares the
    // stored value with it when opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Schema for a fresh install; both ids autoincrement, and numeric columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Clockings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time_in` TEXT, `time_out` TEXT, `clocking_uuid` TEXT, `status` INTEGER NOT NULL, `failed_times` INTEGER NOT NULL, `created_at` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tracks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `accuracy` REAL NOT NULL, `altitude` REAL NOT NULL, `bearing` REAL NOT NULL, `elapsedRealtimeNanos` INTEGER NOT NULL, `locationTime` INTEGER NOT NULL, `provider` TEXT, `speed` REAL NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `work_lng` REAL NOT NULL, `work_lat` REAL NOT NULL, `work_radius` REAL NOT NULL, `status` INTEGER NOT NULL, `created_at` TEXT)");
        // Row 42 of room_master_table holds the identity hash that later opens compare against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f0a9ed55fe68394d2d8343acb7b757fb\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity tables; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `Clockings`");
        _db.execSQL("DROP TABLE IF EXISTS `Tracks`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered on the builder.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database and starts invalidation tracking before user callbacks run, so
        // those callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 7 matches the seven columns. Each Column takes a name, a type, a not-null flag
        // and a primary-key position, where id is position 1 and all others are 0.
        final HashMap<String, TableInfo.Column> _columnsClockings = new HashMap<String, TableInfo.Column>(7);
        _columnsClockings.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsClockings.put("time_in", new TableInfo.Column("time_in", "TEXT", false, 0));
        _columnsClockings.put("time_out", new TableInfo.Column("time_out", "TEXT", false, 0));
        _columnsClockings.put("clocking_uuid", new TableInfo.Column("clocking_uuid", "TEXT", false, 0));
        _columnsClockings.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsClockings.put("failed_times", new TableInfo.Column("failed_times", "INTEGER", true, 0));
        _columnsClockings.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClockings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClockings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClockings = new TableInfo("Clockings", _columnsClockings, _foreignKeysClockings, _indicesClockings);
        // Reads the schema actually present in the file. equals compares columns, foreign keys and
        // indices, and any mismatch throws with both the expected and the found layout.
        final TableInfo _existingClockings = TableInfo.read(_db, "Clockings");
        if (!_infoClockings.equals(_existingClockings)) {
          throw new IllegalStateException("Migration didn't properly handle Clockings(com.drarotix.myantsms.data.local.clockout.Clockings).\n"
                  + " Expected:\n" + _infoClockings + "\n"
                  + " Found:\n" + _existingClockings);
        }
        // Same check for Tracks, with sixteen columns, all numeric ones NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTracks = new HashMap<String, TableInfo.Column>(16);
        _columnsTracks.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTracks.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsTracks.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0));
        _columnsTracks.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0));
        _columnsTracks.put("bearing", new TableInfo.Column("bearing", "REAL", true, 0));
        _columnsTracks.put("elapsedRealtimeNanos", new TableInfo.Column("elapsedRealtimeNanos", "INTEGER", true, 0));
        _columnsTracks.put("locationTime", new TableInfo.Column("locationTime", "INTEGER", true, 0));
        _columnsTracks.put("provider", new TableInfo.Column("provider", "TEXT", false, 0));
        _columnsTracks.put("speed", new TableInfo.Column("speed", "REAL", true, 0));
        _columnsTracks.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsTracks.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsTracks.put("work_lng", new TableInfo.Column("work_lng", "REAL", true, 0));
        _columnsTracks.put("work_lat", new TableInfo.Column("work_lat", "REAL", true, 0));
        _columnsTracks.put("work_radius", new TableInfo.Column("work_radius", "REAL", true, 0));
        _columnsTracks.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsTracks.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTracks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTracks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTracks = new TableInfo("Tracks", _columnsTracks, _foreignKeysTracks, _indicesTracks);
        final TableInfo _existingTracks = TableInfo.read(_db, "Tracks");
        if (!_infoTracks.equals(_existingTracks)) {
          throw new IllegalStateException("Migration didn't properly handle Tracks(com.drarotix.myantsms.data.local.locations.Tracks).\n"
                  + " Expected:\n" + _infoTracks + "\n"
                  + " Found:\n" + _existingTracks);
        }
      }
    }, "f0a9ed55fe68394d2d8343acb7b757fb", "c3c59d3b222ae9a9e8ae012d1f777490");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Changes to these two tables notify Room observers of queries that read them.
    return new InvalidationTracker(this, "Clockings","Tracks");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Clockings`");
      _db.execSQL("DELETE FROM `Tracks`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In finally, so this runs even if a delete failed. The full checkpoint moves logged pages
      // into the main file. VACUUM runs only outside a transaction, because SQLite rejects it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ClockingsDao clockingsDao() {
    // The unsynchronized check skips locking once the DAO exists. The second check inside the lock
    // stops two threads from each creating one.
    if (_clockingsDao != null) {
      return _clockingsDao;
    } else {
      synchronized(this) {
        if(_clockingsDao == null) {
          _clockingsDao = new ClockingsDao_Impl(this);
        }
        return _clockingsDao;
      }
    }
  }

  @Override
  public TracksDao tracksDao() {
    if (_tracksDao != null) {
      return _tracksDao;
    } else {
      synchronized(this) {
        if(_tracksDao == null) {
          _tracksDao = new TracksDao_Impl(this);
        }
        return _tracksDao;
      }
    }
  }
}
