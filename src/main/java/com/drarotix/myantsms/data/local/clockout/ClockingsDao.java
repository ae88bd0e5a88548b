/*
 * Defines the Room data access contract for the Clockings table: reads sorted by creation,
 * filtered by status, by status and a creation cutoff, by an exact created_at and time_out pair,
 * or by id, plus single-row insert, update and delete and a bulk delete of status 1 rows.
 */
package com.drarotix.myantsms.data.local.clockout;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ClockingsDao {
    @Query("SELECT * FROM Clockings order by created_at desc")
    List<Clockings> getAll();

    @Query("SELECT * FROM Clockings  WHERE status = :status ")
    List<Clockings> getClockOutByStatus(int status);

    /**
     * created_at is compared as text, so the cutoff matches time order only when stored values
     * sort by string order.
     */
    @Query("SELECT * FROM Clockings  WHERE status = :status AND created_at <= :date ORDER BY  created_at DESC")
    List<Clockings> getClockOutByStatusAndDate(int status, String date);

    /**
     * Returns null when nothing matches; if several rows match, only the first is returned.
     */
    @Query("SELECT * FROM Clockings  WHERE created_at = :date AND time_out= :time  ORDER BY  created_at DESC LIMIT 1")
    Clockings getClockInByTimeOutAndDate(String time, String date);

    @Query("SELECT * FROM Clockings WHERE id IN (:clockOutIds)")
    List<Clockings> loadAllByIds(int[] clockOutIds);

    @Query("SELECT * FROM Clockings WHERE id = :clockOutId LIMIT 1")
    Clockings loadByIds(int clockOutId);

    // Only removes rows with status 1; other rows are kept.
    @Query("DELETE FROM Clockings where status=1")
    void truncateTable();

    @Insert
    void insert(Clockings clockOut);

    @Delete
    void delete(Clockings clockOut);

    @Update
    void update(Clockings clockOut);
}
