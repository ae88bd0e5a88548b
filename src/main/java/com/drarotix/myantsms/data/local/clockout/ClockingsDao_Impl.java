/*
 * Implements each ClockingsDao operation against a RoomDatabase by binding SQL statements by hand
 * and mapping cursor rows back into Clockings objects. The constructor builds three entity
 * adapters and one shared statement once. Insert, update, delete and the status-1 purge reuse
 * these inside a begin/succeed/end transaction, so a thrown error rolls the write back. Each read
 * acquires a pooled RoomSQLiteQuery, binds its arguments by 1-based index, runs it and copies all
 * seven columns into a new Clockings per row. A finally block then closes the cursor and returns
 * the query to the pool; single-row reads give null and list reads an empty list when nothing
 * matches.
 */
package com.drarotix.myantsms.data.local.clockout;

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
 * Every field is final and set in the constructor, so one instance bound to one database serves
 * every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ClockingsDao_Impl implements ClockingsDao {
    // Database that every adapter and query runs against; it also supplies the transactions that
    // wrap each write.
    private final RoomDatabase __db;

    // Insert adapter; its bind order must follow the seven-column list in its SQL, or values land
    // in the wrong columns.
    private final EntityInsertionAdapter __insertionAdapterOfClockings;

    // Delete adapter; it matches rows only by id, so the other field values of the passed object
    // are ignored.
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfClockings;

    // Update adapter; it rewrites all seven columns of the row whose id equals the object's id.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfClockings;

    // Reusable statement for the status-1 purge; each acquire must be paired with a release so
    // later calls can take it again.
    private final SharedSQLiteStatement __preparedStmtOfTruncateTable;

    // Builds every write statement object up front, so each write method only binds values and
    // executes.
    public ClockingsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfClockings = new EntityInsertionAdapter<Clockings>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an object with id 0 is inserted with
                // a NULL id while id 7 is inserted as 7. OR ABORT makes a constraint conflict
                // throw, which leaves the enclosing transaction unmarked and rolled back.
                return "INSERT OR ABORT INTO `Clockings`(`id`,`time_in`,`time_out`,`clocking_uuid`,`status`,`failed_times`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Clockings value) {
                // Placeholders are 1-based and follow the column list: 1 id, 2 time_in, 3
                // time_out, 4 clocking_uuid, 5 status, 6 failed_times, 7 created_at.
                stmt.bindLong(1, value.getId());
                // Text fields need an explicit bindNull branch because bindString rejects null.
                if (value.getTime_in() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTime_in());
                }
                if (value.getTime_out() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTime_out());
                }
                if (value.getClocking_uuid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getClocking_uuid());
                }
                // status and failed_times are primitive ints, so they are never null and are
                // always bound as numbers.
                stmt.bindLong(5, value.getStatus());
                stmt.bindLong(6, value.getFailed_times());
                if (value.getCreated_at() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCreated_at());
                }
            }
        };
        this.__deletionAdapterOfClockings = new EntityDeletionOrUpdateAdapter<Clockings>(__db) {
            @Override
            public String createQuery() {
                // Deletes by id only; an id that matches no row deletes nothing and does not
                // throw.
                return "DELETE FROM `Clockings` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Clockings value) {
                // Only the id is read from the object, so the rest of its fields may hold any
                // values.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfClockings = new EntityDeletionOrUpdateAdapter<Clockings>(__db) {
            @Override
            public String createQuery() {
                // The id appears twice: placeholder 1 sets it and placeholder 8 selects the row.
                // Both are bound from the same getter, so an update never moves a row to a new id.
                return "UPDATE OR ABORT `Clockings` SET `id` = ?,`time_in` = ?,`time_out` = ?,`clocking_uuid` = ?,`status` = ?,`failed_times` = ?,`created_at` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Clockings value) {
                stmt.bindLong(1, value.getId());
                if (value.getTime_in() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTime_in());
                }
                if (value.getTime_out() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTime_out());
                }
                if (value.getClocking_uuid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getClocking_uuid());
                }
                stmt.bindLong(5, value.getStatus());
                stmt.bindLong(6, value.getFailed_times());
                if (value.getCreated_at() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCreated_at());
                }
                // Placeholder 8 is the WHERE id; an object whose id matches no row updates
                // nothing.
                stmt.bindLong(8, value.getId());
            }
        };
        this.__preparedStmtOfTruncateTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Must stay identical to the SQL on the interface method so both describe the same
                // delete.
                return "DELETE FROM Clockings where status=1";
            }
        };
    }

    @Override
    public void insert(Clockings clockOut) {
        // A failed insert, such as an OR ABORT conflict, is rolled back because endTransaction
        // then runs without the success mark.
        __db.beginTransaction();
        try {
            __insertionAdapterOfClockings.insert(clockOut);
            // Reached only if the insert did not throw; without this call endTransaction would
            // roll the new row back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs even after an exception, so the connection is never left inside an open
            // transaction.
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Clockings clockOut) {
        __db.beginTransaction();
        try {
            // handle binds the id and executes the delete; the number of removed rows is not
            // passed back to the caller.
            __deletionAdapterOfClockings.handle(clockOut);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Clockings clockOut) {
        __db.beginTransaction();
        try {
            // Under UPDATE OR ABORT, new values that break a constraint throw here and the
            // transaction is rolled back.
            __updateAdapterOfClockings.handle(clockOut);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void truncateTable() {
        // Takes the shared statement before the transaction starts; it is handed back in the
        // finally block so the next call can use it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfTruncateTable.acquire();
        __db.beginTransaction();
        try {
            // Runs the delete; the count of removed rows is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, whether the delete succeeded or threw.
            __preparedStmtOfTruncateTable.release(_stmt);
        }
    }

    @Override
    public List<Clockings> getAll() {
        final String _sql = "SELECT * FROM Clockings order by created_at desc";
        // No placeholders, so the query is taken from the pool with an argument count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Reads run without a transaction, so the cursor shows the table as it was when the query
        // ran.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop; a missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTimeIn = _cursor.getColumnIndexOrThrow("time_in");
            final int _cursorIndexOfTimeOut = _cursor.getColumnIndexOrThrow("time_out");
            final int _cursorIndexOfClockingUuid = _cursor.getColumnIndexOrThrow("clocking_uuid");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfFailedTimes = _cursor.getColumnIndexOrThrow("failed_times");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            // The list is presized to the row count; an empty table gives an empty list, never
            // null.
            final List<Clockings> _result = new ArrayList<Clockings>(_cursor.getCount());
            // The cursor starts before the first row, so each pass copies exactly one row and
            // keeps the descending created_at order from the SQL.
            while (_cursor.moveToNext()) {
                final Clockings _item;
                _item = new Clockings();
                final int _tmpId;
                // Each column goes through a setter, so Clockings needs a no-argument constructor
                // and a setter for all seven columns.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTime_in;
                _tmpTime_in = _cursor.getString(_cursorIndexOfTimeIn);
                _item.setTime_in(_tmpTime_in);
                final String _tmpTime_out;
                _tmpTime_out = _cursor.getString(_cursorIndexOfTimeOut);
                _item.setTime_out(_tmpTime_out);
                final String _tmpClocking_uuid;
                _tmpClocking_uuid = _cursor.getString(_cursorIndexOfClockingUuid);
                _item.setClocking_uuid(_tmpClocking_uuid);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpFailed_times;
                _tmpFailed_times = _cursor.getInt(_cursorIndexOfFailedTimes);
                _item.setFailed_times(_tmpFailed_times);
                final String _tmpCreated_at;
                _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.setCreated_at(_tmpCreated_at);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query happen even if mapping throws, which
            // returns the statement to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Clockings> getClockOutByStatus(int status) {
        // There is no ORDER BY, so SQL does not define the order of the returned rows.
        final String _sql = "SELECT * FROM Clockings  WHERE status = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int status is bound as a long at index 1; for example, status 1 returns the rows
        // that truncateTable would delete.
        _statement.bindLong(_argIndex, status);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTimeIn = _cursor.getColumnIndexOrThrow("time_in");
            final int _cursorIndexOfTimeOut = _cursor.getColumnIndexOrThrow("time_out");
            final int _cursorIndexOfClockingUuid = _cursor.getColumnIndexOrThrow("clocking_uuid");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfFailedTimes = _cursor.getColumnIndexOrThrow("failed_times");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            final List<Clockings> _result = new ArrayList<Clockings>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Clockings _item;
                _item = new Clockings();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTime_in;
                _tmpTime_in = _cursor.getString(_cursorIndexOfTimeIn);
                _item.setTime_in(_tmpTime_in);
                final String _tmpTime_out;
                _tmpTime_out = _cursor.getString(_cursorIndexOfTimeOut);
                _item.setTime_out(_tmpTime_out);
                final String _tmpClocking_uuid;
                _tmpClocking_uuid = _cursor.getString(_cursorIndexOfClockingUuid);
                _item.setClocking_uuid(_tmpClocking_uuid);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpFailed_times;
                _tmpFailed_times = _cursor.getInt(_cursorIndexOfFailedTimes);
                _item.setFailed_times(_tmpFailed_times);
                final String _tmpCreated_at;
                _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.setCreated_at(_tmpCreated_at);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Clockings> getClockOutByStatusAndDate(int status, String date) {
        // created_at <= ? compares text, not dates, so rows are kept by string order. This matches
        // time order only when stored values use a fixed-width layout with the most significant
        // part first.
        final String _sql = "SELECT * FROM Clockings  WHERE status = ? AND created_at <= ? ORDER BY  created_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, status);
        _argIndex = 2;
        // A null date binds NULL, and a comparison with NULL is never true in SQL, so the result
        // is then an empty list.
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTimeIn = _cursor.getColumnIndexOrThrow("time_in");
            final int _cursorIndexOfTimeOut = _cursor.getColumnIndexOrThrow("time_out");
            final int _cursorIndexOfClockingUuid = _cursor.getColumnIndexOrThrow("clocking_uuid");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfFailedTimes = _cursor.getColumnIndexOrThrow("failed_times");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            final List<Clockings> _result = new ArrayList<Clockings>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Clockings _item;
                _item = new Clockings();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTime_in;
                _tmpTime_in = _cursor.getString(_cursorIndexOfTimeIn);
                _item.setTime_in(_tmpTime_in);
                final String _tmpTime_out;
                _tmpTime_out = _cursor.getString(_cursorIndexOfTimeOut);
                _item.setTime_out(_tmpTime_out);
                final String _tmpClocking_uuid;
                _tmpClocking_uuid = _cursor.getString(_cursorIndexOfClockingUuid);
                _item.setClocking_uuid(_tmpClocking_uuid);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpFailed_times;
                _tmpFailed_times = _cursor.getInt(_cursorIndexOfFailedTimes);
                _item.setFailed_times(_tmpFailed_times);
                final String _tmpCreated_at;
                _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.setCreated_at(_tmpCreated_at);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Clockings getClockInByTimeOutAndDate(String time, String date) {
        // The date is bound first because created_at holds the first placeholder, then time for
        // time_out; swapping them would compare each value with the wrong column.
        final String _sql = "SELECT * FROM Clockings  WHERE created_at = ? AND time_out= ?  ORDER BY  created_at DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null date or time binds NULL, and = NULL is never true in SQL, so the method then
        // returns null.
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        _argIndex = 2;
        if (time == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, time);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTimeIn = _cursor.getColumnIndexOrThrow("time_in");
            final int _cursorIndexOfTimeOut = _cursor.getColumnIndexOrThrow("time_out");
            final int _cursorIndexOfClockingUuid = _cursor.getColumnIndexOrThrow("clocking_uuid");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfFailedTimes = _cursor.getColumnIndexOrThrow("failed_times");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            final Clockings _result;
            // moveToFirst is false on an empty cursor; with LIMIT 1 at most one row is read.
            if (_cursor.moveToFirst()) {
                _result = new Clockings();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpTime_in;
                _tmpTime_in = _cursor.getString(_cursorIndexOfTimeIn);
                _result.setTime_in(_tmpTime_in);
                final String _tmpTime_out;
                _tmpTime_out = _cursor.getString(_cursorIndexOfTimeOut);
                _result.setTime_out(_tmpTime_out);
                final String _tmpClocking_uuid;
                _tmpClocking_uuid = _cursor.getString(_cursorIndexOfClockingUuid);
                _result.setClocking_uuid(_tmpClocking_uuid);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final int _tmpFailed_times;
                _tmpFailed_times = _cursor.getInt(_cursorIndexOfFailedTimes);
                _result.setFailed_times(_tmpFailed_times);
                final String _tmpCreated_at;
                _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
                _result.setCreated_at(_tmpCreated_at);
            } else {
                // No match gives null, so callers must check before using the result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Clockings> loadAllByIds(int[] clockOutIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM Clockings WHERE id IN (");
        // A null array throws NullPointerException here, before any query is built.
        final int _inputSize = clockOutIds.length;
        // Writes one comma-separated ? per id; for ids {4, 9, 12} the SQL becomes SELECT * FROM
        // Clockings WHERE id IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the array length, so the pooled statement has exactly one slot
        // per id.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids are bound in array order to indexes 1 to n: with {4, 9, 12}, 4 goes to 1, 9 to 2 and
        // 12 to 3. A duplicate id is bound twice, but its row still comes back once.
        for (int _item : clockOutIds) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTimeIn = _cursor.getColumnIndexOrThrow("time_in");
            final int _cursorIndexOfTimeOut = _cursor.getColumnIndexOrThrow("time_out");
            final int _cursorIndexOfClockingUuid = _cursor.getColumnIndexOrThrow("clocking_uuid");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfFailedTimes = _cursor.getColumnIndexOrThrow("failed_times");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            final List<Clockings> _result = new ArrayList<Clockings>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Clockings _item_1;
                _item_1 = new Clockings();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item_1.setId(_tmpId);
                final String _tmpTime_in;
                _tmpTime_in = _cursor.getString(_cursorIndexOfTimeIn);
                _item_1.setTime_in(_tmpTime_in);
                final String _tmpTime_out;
                _tmpTime_out = _cursor.getString(_cursorIndexOfTimeOut);
                _item_1.setTime_out(_tmpTime_out);
                final String _tmpClocking_uuid;
                _tmpClocking_uuid = _cursor.getString(_cursorIndexOfClockingUuid);
                _item_1.setClocking_uuid(_tmpClocking_uuid);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item_1.setStatus(_tmpStatus);
                final int _tmpFailed_times;
                _tmpFailed_times = _cursor.getInt(_cursorIndexOfFailedTimes);
                _item_1.setFailed_times(_tmpFailed_times);
                final String _tmpCreated_at;
                _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
                _item_1.setCreated_at(_tmpCreated_at);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Clockings loadByIds(int clockOutId) {
        // LIMIT 1 stops the read after the first matching row.
        final String _sql = "SELECT * FROM Clockings WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, clockOutId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTimeIn = _cursor.getColumnIndexOrThrow("time_in");
            final int _cursorIndexOfTimeOut = _cursor.getColumnIndexOrThrow("time_out");
            final int _cursorIndexOfClockingUuid = _cursor.getColumnIndexOrThrow("clocking_uuid");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfFailedTimes = _cursor.getColumnIndexOrThrow("failed_times");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            final Clockings _result;
            // Maps the single row if one is present; otherwise the method returns null.
            if (_cursor.moveToFirst()) {
                _result = new Clockings();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpTime_in;
                _tmpTime_in = _cursor.getString(_cursorIndexOfTimeIn);
                _result.setTime_in(_tmpTime_in);
                final String _tmpTime_out;
                _tmpTime_out = _cursor.getString(_cursorIndexOfTimeOut);
                _result.setTime_out(_tmpTime_out);
                final String _tmpClocking_uuid;
                _tmpClocking_uuid = _cursor.getString(_cursorIndexOfClockingUuid);
                _result.setClocking_uuid(_tmpClocking_uuid);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final int _tmpFailed_times;
                _tmpFailed_times = _cursor.getInt(_cursorIndexOfFailedTimes);
                _result.setFailed_times(_tmpFailed_times);
                final String _tmpCreated_at;
                _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
                _result.setCreated_at(_tmpCreated_at);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs whether or not mapping succeeded, so the cursor and pooled query are never
            // leaked.
            _cursor.close();
            _statement.release();
        }
    }
}
