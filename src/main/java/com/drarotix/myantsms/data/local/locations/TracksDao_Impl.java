/*
 * Implements TracksDao on a Room database, moving Tracks objects to and from the Tracks table. The
 * constructor builds three write adapters and one shared delete-all statement once. insert,
 * delete, update and truncateTable each run their statement inside a transaction. Reads bind their
 * arguments into a pooled RoomSQLiteQuery and run it on the same database, then copy each cursor
 * row field by field into a new Tracks; the boolean status is stored as 1 or 0. Every read closes
 * its cursor and releases its query in a finally block, whether or not the mapping throws.
 */
package com.drarotix.myantsms.data.local.locations;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers the adapter fields below, which are declared with raw types although each one holds an
 * adapter typed for Tracks.
 */
@SuppressWarnings("unchecked")
public final class TracksDao_Impl implements TracksDao {
  /**
   * Database that every statement and query in this class runs on. The adapters and the shared
   * statement are bound to this instance in the constructor, so they only ever execute against it.
   */
  private final RoomDatabase __db;

  /**
   * Binds and runs the INSERT for one Tracks. Built once in the constructor and reused by every
   * insert call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTracks;

  /**
   * Deletes a row by id alone; every other field of the passed object is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTracks;

  /**
   * Rewrites every column of the row whose id matches the passed object.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTracks;

  /**
   * Reusable compiled statement that removes all rows. truncateTable acquires it and must release
   * it afterwards so that later calls can acquire it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfTruncateTable;

  /**
   * Only builds the adapter and statement objects; no SQL is executed here, so constructing this
   * class does not touch the table.
   */
  public TracksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter; createQuery supplies the SQL and bind fills its 16 parameters from one
    // Tracks, in the same column order as the column list.
    this.__insertionAdapterOfTracks = new EntityInsertionAdapter<Tracks>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL instead of 0, so 0 stands for "no id yet" and the
        // database is left to supply the key; any other id is inserted as given. OR ABORT makes a
        // constraint conflict, such as a duplicate key, abort the statement and throw.
        return "INSERT OR ABORT INTO `Tracks`(`id`,`userId`,`accuracy`,`altitude`,`bearing`,`elapsedRealtimeNanos`,`locationTime`,`provider`,`speed`,`latitude`,`longitude`,`work_lng`,`work_lat`,`work_radius`,`status`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tracks value) {
        // Parameter 1 is the id that nullif above inspects; an id of 5 is stored as 5, while an id
        // of 0 becomes NULL.
        stmt.bindLong(1, value.getId());
        // bindString does not accept null, so each text field (userId, provider, created_at)
        // branches to bindNull when its value is null.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        // accuracy, bearing and speed are widened to double for binding. The read methods narrow
        // them back to float with getFloat.
        stmt.bindDouble(3, value.getAccuracy());
        stmt.bindDouble(4, value.getAltitude());
        stmt.bindDouble(5, value.getBearing());
        // Both time values are bound as 64-bit integers without conversion, so no precision is
        // lost.
        stmt.bindLong(6, value.getElapsedRealtimeNanos());
        stmt.bindLong(7, value.getLocationTime());
        if (value.getProvider() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProvider());
        }
        stmt.bindDouble(9, value.getSpeed());
        stmt.bindDouble(10, value.getLatitude());
        stmt.bindDouble(11, value.getLongitude());
        stmt.bindDouble(12, value.getWork_lng());
        stmt.bindDouble(13, value.getWork_lat());
        stmt.bindDouble(14, value.getWork_radius());
        final int _tmp;
        // The boolean is stored as 1 or 0. getTracksByStatus binds its argument the same way, and
        // every read treats any non-zero value as true.
        _tmp = value.isStatus() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        if (value.getCreated_at() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCreated_at());
        }
      }
    };
    // Delete adapter; bind fills only the single id parameter.
    this.__deletionAdapterOfTracks = new EntityDeletionOrUpdateAdapter<Tracks>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only. If no row has that id, nothing is removed and no error is raised.
        return "DELETE FROM `Tracks` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tracks value) {
        // The only field read from the object; two Tracks with the same id delete the same row.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter; it binds 17 parameters, 16 for the SET list and one more for the WHERE id.
    this.__updateAdapterOfTracks = new EntityDeletionOrUpdateAdapter<Tracks>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is overwritten from the object. OR ABORT turns a constraint
        // conflict into an exception, and the statement is rolled back.
        return "UPDATE OR ABORT `Tracks` SET `id` = ?,`userId` = ?,`accuracy` = ?,`altitude` = ?,`bearing` = ?,`elapsedRealtimeNanos` = ?,`locationTime` = ?,`provider` = ?,`speed` = ?,`latitude` = ?,`longitude` = ?,`work_lng` = ?,`work_lat` = ?,`work_radius` = ?,`status` = ?,`created_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tracks value) {
        // Parameters 1–16 are bound the same way as in the insert adapter, but there is no nullif
        // here, so an id of 0 is written as 0.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        stmt.bindDouble(3, value.getAccuracy());
        stmt.bindDouble(4, value.getAltitude());
        stmt.bindDouble(5, value.getBearing());
        stmt.bindLong(6, value.getElapsedRealtimeNanos());
        stmt.bindLong(7, value.getLocationTime());
        if (value.getProvider() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProvider());
        }
        stmt.bindDouble(9, value.getSpeed());
        stmt.bindDouble(10, value.getLatitude());
        stmt.bindDouble(11, value.getLongitude());
        stmt.bindDouble(12, value.getWork_lng());
        stmt.bindDouble(13, value.getWork_lat());
        stmt.bindDouble(14, value.getWork_radius());
        final int _tmp;
        _tmp = value.isStatus() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        if (value.getCreated_at() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCreated_at());
        }
        // Parameter 17 selects the row. Because it equals parameter 1, the id column is rewritten
        // with its own value. An object whose id matches no row updates nothing.
        stmt.bindLong(17, value.getId());
      }
    };
    // Shared statement holding the delete-all SQL; it has no parameters, so nothing is bound
    // before it runs.
    this.__preparedStmtOfTruncateTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause every row is removed. The table itself and its schema remain.
        final String _query = "DELETE FROM Tracks";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Tracks tracks) {
    // setTransactionSuccessful is reached only if the insert returns normally. If the insert
    // throws, endTransaction in the finally block rolls the change back instead of committing it.
    __db.beginTransaction();
    try {
      // The generated row id is not returned, and the passed object is not changed. A Tracks
      // inserted with id 0 still reports 0 afterwards, so it cannot be passed straight to update
      // or delete.
      __insertionAdapterOfTracks.insert(tracks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Tracks tracks) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, which is discarded here, so callers cannot
      // tell whether a row was actually deleted.
      __deletionAdapterOfTracks.handle(tracks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Tracks tracks) {
    __db.beginTransaction();
    try {
      // The affected-row count is discarded as in delete, so updating a Tracks whose id is absent
      // fails silently.
      __updateAdapterOfTracks.handle(tracks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void truncateTable() {
    // Acquired before the transaction starts and released only after it ends, so the statement is
    // held for the whole delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfTruncateTable.acquire();
    __db.beginTransaction();
    try {
      // Runs the delete-all statement; the count of removed rows is ignored. On an empty table the
      // delete simply affects nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens in the finally block, so the statement is freed even when the delete
      // throws; without it, later calls could not acquire the shared statement again.
      __preparedStmtOfTruncateTable.release(_stmt);
    }
  }

  @Override
  public List<Tracks> getAll() {
    // With no WHERE or ORDER BY, every row comes back in whatever order SQLite scans them. An
    // empty table yields an empty list, never null.
    final String _sql = "SELECT * FROM Tracks";
    // The query object comes from a shared pool with zero argument slots. That is why the finally
    // block must release it after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if any of these sixteen columns is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfBearing = _cursor.getColumnIndexOrThrow("bearing");
      final int _cursorIndexOfElapsedRealtimeNanos = _cursor.getColumnIndexOrThrow("elapsedRealtimeNanos");
      final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfWorkLng = _cursor.getColumnIndexOrThrow("work_lng");
      final int _cursorIndexOfWorkLat = _cursor.getColumnIndexOrThrow("work_lat");
      final int _cursorIndexOfWorkRadius = _cursor.getColumnIndexOrThrow("work_radius");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      // Capacity is preset to the cursor's row count so the list need not grow while it fills.
      final List<Tracks> _result = new ArrayList<Tracks>(_cursor.getCount());
      // moveToNext starts before the first row, so the first call lands on row one. On an empty
      // result the loop never runs.
      while(_cursor.moveToNext()) {
        final Tracks _item;
        _item = new Tracks();
        final int _tmpId;
        // The id is read as an int, matching the int type the setter accepts.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        // getString returns null for a NULL column, so the nulls stored by bindNull come back as
        // null text fields.
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final float _tmpAccuracy;
        // Read with getFloat to match the float setter, even though the value was bound as a
        // double.
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _item.setAccuracy(_tmpAccuracy);
        final double _tmpAltitude;
        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _item.setAltitude(_tmpAltitude);
        final float _tmpBearing;
        _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
        _item.setBearing(_tmpBearing);
        final long _tmpElapsedRealtimeNanos;
        _tmpElapsedRealtimeNanos = _cursor.getLong(_cursorIndexOfElapsedRealtimeNanos);
        _item.setElapsedRealtimeNanos(_tmpElapsedRealtimeNanos);
        final long _tmpLocationTime;
        _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
        _item.setLocationTime(_tmpLocationTime);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        _item.setProvider(_tmpProvider);
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item.setSpeed(_tmpSpeed);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final double _tmpWork_lng;
        _tmpWork_lng = _cursor.getDouble(_cursorIndexOfWorkLng);
        _item.setWork_lng(_tmpWork_lng);
        final double _tmpWork_lat;
        _tmpWork_lat = _cursor.getDouble(_cursorIndexOfWorkLat);
        _item.setWork_lat(_tmpWork_lat);
        final double _tmpWork_radius;
        _tmpWork_radius = _cursor.getDouble(_cursorIndexOfWorkRadius);
        _item.setWork_radius(_tmpWork_radius);
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        // Any non-zero integer reads as true, so a stored 1 becomes true and 0 becomes false.
        _tmpStatus = _tmp != 0;
        _item.setStatus(_tmpStatus);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreated_at(_tmpCreated_at);
        _result.add(_item);
      }
      // The finally block below still runs after this return, so the list is handed back only
      // after the cursor has been closed.
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query. The finally block runs even if the mapping
      // throws partway, and neither object may be used after this.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Tracks> getTracksByStatus(final boolean status) {
    // Filters on the integer form of status. Results are returned unordered, as in getAll.
    final String _sql = "SELECT * FROM Tracks  WHERE status = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // true is bound as 1 and false as 0, the same encoding the insert and update adapters write.
    _tmp = status ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The bound query runs on the same database as the writes, so it sees rows that committed
    // transactions have inserted.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfBearing = _cursor.getColumnIndexOrThrow("bearing");
      final int _cursorIndexOfElapsedRealtimeNanos = _cursor.getColumnIndexOrThrow("elapsedRealtimeNanos");
      final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfWorkLng = _cursor.getColumnIndexOrThrow("work_lng");
      final int _cursorIndexOfWorkLat = _cursor.getColumnIndexOrThrow("work_lat");
      final int _cursorIndexOfWorkRadius = _cursor.getColumnIndexOrThrow("work_radius");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      // The list is sized from the filtered row count, which can be zero when no row has the
      // requested status.
      final List<Tracks> _result = new ArrayList<Tracks>(_cursor.getCount());
      // Each matching row becomes a fresh Tracks, so no object is shared between list entries.
      while(_cursor.moveToNext()) {
        final Tracks _item;
        _item = new Tracks();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _item.setAccuracy(_tmpAccuracy);
        final double _tmpAltitude;
        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _item.setAltitude(_tmpAltitude);
        final float _tmpBearing;
        _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
        _item.setBearing(_tmpBearing);
        final long _tmpElapsedRealtimeNanos;
        _tmpElapsedRealtimeNanos = _cursor.getLong(_cursorIndexOfElapsedRealtimeNanos);
        _item.setElapsedRealtimeNanos(_tmpElapsedRealtimeNanos);
        final long _tmpLocationTime;
        _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
        _item.setLocationTime(_tmpLocationTime);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        _item.setProvider(_tmpProvider);
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item.setSpeed(_tmpSpeed);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final double _tmpWork_lng;
        _tmpWork_lng = _cursor.getDouble(_cursorIndexOfWorkLng);
        _item.setWork_lng(_tmpWork_lng);
        final double _tmpWork_lat;
        _tmpWork_lat = _cursor.getDouble(_cursorIndexOfWorkLat);
        _item.setWork_lat(_tmpWork_lat);
        final double _tmpWork_radius;
        _tmpWork_radius = _cursor.getDouble(_cursorIndexOfWorkRadius);
        _item.setWork_radius(_tmpWork_radius);
        final boolean _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp_1 != 0;
        _item.setStatus(_tmpStatus);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreated_at(_tmpCreated_at);
        _result.add(_item);
      }
      // An empty list is returned when nothing matches; callers never receive null from this
      // method.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Tracks> getTracksByStatusAndDate(final boolean status, final String date,
      final int limit) {
    // The date argument becomes a prefix. For date "ab" the pattern is "ab%", which matches
    // created_at values "ab", "abc" and so on. LIKE ignores ASCII case, and any % or _ inside date
    // also acts as a wildcard.
    final String _sql = "SELECT * FROM Tracks  WHERE status = ? AND created_at LIKE   ? || '%' LIMIT ? ";
    // Three argument slots, filled in order: status, date, limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final int _tmp;
    _tmp = status ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null date makes NULL || '%' evaluate to NULL. LIKE NULL is never true, so the method then
    // returns an empty list.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 3;
    // limit caps the number of rows returned; 0 gives an empty list, and in SQLite a negative
    // value removes the cap. With no ORDER BY, the query does not fix which of the matching rows
    // fill the limit.
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfBearing = _cursor.getColumnIndexOrThrow("bearing");
      final int _cursorIndexOfElapsedRealtimeNanos = _cursor.getColumnIndexOrThrow("elapsedRealtimeNanos");
      final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfWorkLng = _cursor.getColumnIndexOrThrow("work_lng");
      final int _cursorIndexOfWorkLat = _cursor.getColumnIndexOrThrow("work_lat");
      final int _cursorIndexOfWorkRadius = _cursor.getColumnIndexOrThrow("work_radius");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      // At most limit entries are added, since the cursor already holds no more rows than that.
      final List<Tracks> _result = new ArrayList<Tracks>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tracks _item;
        _item = new Tracks();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _item.setAccuracy(_tmpAccuracy);
        final double _tmpAltitude;
        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _item.setAltitude(_tmpAltitude);
        final float _tmpBearing;
        _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
        _item.setBearing(_tmpBearing);
        final long _tmpElapsedRealtimeNanos;
        _tmpElapsedRealtimeNanos = _cursor.getLong(_cursorIndexOfElapsedRealtimeNanos);
        _item.setElapsedRealtimeNanos(_tmpElapsedRealtimeNanos);
        final long _tmpLocationTime;
        _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
        _item.setLocationTime(_tmpLocationTime);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        _item.setProvider(_tmpProvider);
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item.setSpeed(_tmpSpeed);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final double _tmpWork_lng;
        _tmpWork_lng = _cursor.getDouble(_cursorIndexOfWorkLng);
        _item.setWork_lng(_tmpWork_lng);
        final double _tmpWork_lat;
        _tmpWork_lat = _cursor.getDouble(_cursorIndexOfWorkLat);
        _item.setWork_lat(_tmpWork_lat);
        final double _tmpWork_radius;
        _tmpWork_radius = _cursor.getDouble(_cursorIndexOfWorkRadius);
        _item.setWork_radius(_tmpWork_radius);
        final boolean _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp_1 != 0;
        _item.setStatus(_tmpStatus);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreated_at(_tmpCreated_at);
        _result.add(_item);
      }
      // The list holds only rows that passed both the status and the prefix filters, in no fixed
      // order.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Tracks> loadAllByIds(final int[] tracksIds) {
    // The SQL is assembled at call time because the number of placeholders depends on the array
    // length.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Tracks WHERE id IN (");
    // A null array throws NullPointerException when its length is read.
    final int _inputSize = tracksIds.length;
    // Appends one ? per element. For tracksIds {4, 7, 9} the text becomes SELECT * FROM Tracks
    // WHERE id IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the array length, since the IN list holds the query's only
    // parameters; acquire sizes the binding slots from it.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding starts at position 1, as SQLite parameter indexes do. For {4, 7, 9}, position 1 gets
    // 4, position 2 gets 7 and position 3 gets 9.
    for (int _item : tracksIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Each matching row appears once, even if its id is repeated in the array. Ids with no row are
    // simply absent, and the list follows the database scan order, not the order of the array.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfBearing = _cursor.getColumnIndexOrThrow("bearing");
      final int _cursorIndexOfElapsedRealtimeNanos = _cursor.getColumnIndexOrThrow("elapsedRealtimeNanos");
      final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfWorkLng = _cursor.getColumnIndexOrThrow("work_lng");
      final int _cursorIndexOfWorkLat = _cursor.getColumnIndexOrThrow("work_lat");
      final int _cursorIndexOfWorkRadius = _cursor.getColumnIndexOrThrow("work_radius");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      // The list can be shorter than tracksIds whenever some ids have no row or an id appears more
      // than once.
      final List<Tracks> _result = new ArrayList<Tracks>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tracks _item_1;
        _item_1 = new Tracks();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item_1.setUserId(_tmpUserId);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _item_1.setAccuracy(_tmpAccuracy);
        final double _tmpAltitude;
        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _item_1.setAltitude(_tmpAltitude);
        final float _tmpBearing;
        _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
        _item_1.setBearing(_tmpBearing);
        final long _tmpElapsedRealtimeNanos;
        _tmpElapsedRealtimeNanos = _cursor.getLong(_cursorIndexOfElapsedRealtimeNanos);
        _item_1.setElapsedRealtimeNanos(_tmpElapsedRealtimeNanos);
        final long _tmpLocationTime;
        _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
        _item_1.setLocationTime(_tmpLocationTime);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        _item_1.setProvider(_tmpProvider);
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item_1.setSpeed(_tmpSpeed);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item_1.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item_1.setLongitude(_tmpLongitude);
        final double _tmpWork_lng;
        _tmpWork_lng = _cursor.getDouble(_cursorIndexOfWorkLng);
        _item_1.setWork_lng(_tmpWork_lng);
        final double _tmpWork_lat;
        _tmpWork_lat = _cursor.getDouble(_cursorIndexOfWorkLat);
        _item_1.setWork_lat(_tmpWork_lat);
        final double _tmpWork_radius;
        _tmpWork_radius = _cursor.getDouble(_cursorIndexOfWorkRadius);
        _item_1.setWork_radius(_tmpWork_radius);
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _item_1.setStatus(_tmpStatus);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _item_1.setCreated_at(_tmpCreated_at);
        _result.add(_item_1);
      }
      // The caller cannot match entries to input positions by index; it has to compare each
      // entry's id instead.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Tracks loadByIds(final int tracksId) {
    // LIMIT 1 means at most one row is read, even if several rows share the same id.
    final String _sql = "SELECT * FROM Tracks WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding; no conversion such as the nullif in the insert
    // applies here.
    _statement.bindLong(_argIndex, tracksId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfBearing = _cursor.getColumnIndexOrThrow("bearing");
      final int _cursorIndexOfElapsedRealtimeNanos = _cursor.getColumnIndexOrThrow("elapsedRealtimeNanos");
      final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfWorkLng = _cursor.getColumnIndexOrThrow("work_lng");
      final int _cursorIndexOfWorkLat = _cursor.getColumnIndexOrThrow("work_lat");
      final int _cursorIndexOfWorkRadius = _cursor.getColumnIndexOrThrow("work_radius");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final Tracks _result;
      // moveToFirst returns false on an empty result, so an unknown id yields null rather than an
      // exception, and callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new Tracks();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _result.setAccuracy(_tmpAccuracy);
        final double _tmpAltitude;
        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _result.setAltitude(_tmpAltitude);
        final float _tmpBearing;
        _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
        _result.setBearing(_tmpBearing);
        final long _tmpElapsedRealtimeNanos;
        _tmpElapsedRealtimeNanos = _cursor.getLong(_cursorIndexOfElapsedRealtimeNanos);
        _result.setElapsedRealtimeNanos(_tmpElapsedRealtimeNanos);
        final long _tmpLocationTime;
        _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
        _result.setLocationTime(_tmpLocationTime);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        _result.setProvider(_tmpProvider);
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _result.setSpeed(_tmpSpeed);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final double _tmpWork_lng;
        _tmpWork_lng = _cursor.getDouble(_cursorIndexOfWorkLng);
        _result.setWork_lng(_tmpWork_lng);
        final double _tmpWork_lat;
        _tmpWork_lat = _cursor.getDouble(_cursorIndexOfWorkLat);
        _result.setWork_lat(_tmpWork_lat);
        final double _tmpWork_radius;
        _tmpWork_radius = _cursor.getDouble(_cursorIndexOfWorkRadius);
        _result.setWork_radius(_tmpWork_radius);
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _result.setStatus(_tmpStatus);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.setCreated_at(_tmpCreated_at);
      } else {
        // Assigning in both branches is what lets the final local be read after the if.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Tracks findByFailedTimes(final String provider, final String status) {
    // Both arguments are used as complete LIKE patterns with no wildcard added. Without % or _
    // each acts as a whole-value match that ignores ASCII case, so provider "abc" also matches
    // "ABC". The status column holds 1 or 0 and LIKE compares it as text, so the string "1"
    // selects rows written with status true and "0" those with false.
    final String _sql = "SELECT * FROM Tracks WHERE provider LIKE ? AND  status LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null provider or status binds NULL. LIKE NULL is never true, so the method then returns
    // null.
    if (provider == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, provider);
    }
    _argIndex = 2;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    // Runs with both strings bound; the cursor holds at most one row because of LIMIT 1.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfBearing = _cursor.getColumnIndexOrThrow("bearing");
      final int _cursorIndexOfElapsedRealtimeNanos = _cursor.getColumnIndexOrThrow("elapsedRealtimeNanos");
      final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfWorkLng = _cursor.getColumnIndexOrThrow("work_lng");
      final int _cursorIndexOfWorkLat = _cursor.getColumnIndexOrThrow("work_lat");
      final int _cursorIndexOfWorkRadius = _cursor.getColumnIndexOrThrow("work_radius");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final Tracks _result;
      // Only the first matching row is mapped. With no ORDER BY, the query does not fix which row
      // that is when several match.
      if(_cursor.moveToFirst()) {
        _result = new Tracks();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _result.setAccuracy(_tmpAccuracy);
        final double _tmpAltitude;
        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _result.setAltitude(_tmpAltitude);
        final float _tmpBearing;
        _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
        _result.setBearing(_tmpBearing);
        final long _tmpElapsedRealtimeNanos;
        _tmpElapsedRealtimeNanos = _cursor.getLong(_cursorIndexOfElapsedRealtimeNanos);
        _result.setElapsedRealtimeNanos(_tmpElapsedRealtimeNanos);
        final long _tmpLocationTime;
        _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
        _result.setLocationTime(_tmpLocationTime);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        _result.setProvider(_tmpProvider);
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _result.setSpeed(_tmpSpeed);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final double _tmpWork_lng;
        _tmpWork_lng = _cursor.getDouble(_cursorIndexOfWorkLng);
        _result.setWork_lng(_tmpWork_lng);
        final double _tmpWork_lat;
        _tmpWork_lat = _cursor.getDouble(_cursorIndexOfWorkLat);
        _result.setWork_lat(_tmpWork_lat);
        final double _tmpWork_radius;
        _tmpWork_radius = _cursor.getDouble(_cursorIndexOfWorkRadius);
        _result.setWork_radius(_tmpWork_radius);
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        // status is read back as a boolean here, even though the method's status argument was a
        // text pattern.
        _tmpStatus = _tmp != 0;
        _result.setStatus(_tmpStatus);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.setCreated_at(_tmpCreated_at);
      } else {
        // null when no row matches either pattern, so callers must handle an absent result.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both the found and not-found paths, returning the pooled query for reuse by later
      // reads.
      _cursor.close();
      _statement.release();
    }
  }
}
