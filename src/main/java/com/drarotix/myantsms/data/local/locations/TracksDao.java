/*
 * Room data access interface for the Tracks table; Room generates the code that runs each query
 * and maps the result rows to Tracks objects.
 */
package com.drarotix.myantsms.data.local.locations;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface TracksDao {


    @Query("SELECT * FROM Tracks")
    List<Tracks> getAll();

    @Query("SELECT * FROM Tracks  WHERE status = :status ")
    List<Tracks> getTracksByStatus(boolean status);

    /**
     * created_at must start with the date text, since the query is a prefix match; a '%' or '_'
     * inside that text also acts as a LIKE wildcard.
     */
    @Query("SELECT * FROM Tracks  WHERE status = :status AND created_at LIKE   :date || '%' LIMIT :limit ")
    List<Tracks> getTracksByStatusAndDate(boolean status, String date, int limit);

    /**
     * Returns only the first row that matches both LIKE patterns, or null when no row matches.
     */
    @Query("SELECT * FROM Tracks WHERE provider LIKE :provider AND  status LIKE :status LIMIT 1")
    Tracks findByFailedTimes(String provider, String status);

    @Query("SELECT * FROM Tracks WHERE id IN (:tracksIds)")
    List<Tracks> loadAllByIds(int[] tracksIds);

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM Tracks WHERE id = :tracksId LIMIT 1")
    Tracks loadByIds(int tracksId);


    /**
     * With Room's default conflict strategy, a duplicate primary key throws an exception instead
     * of replacing the existing row.
     */
    @Insert
    void insert(Tracks tracks);

    @Update
    void update(Tracks tracks);

    @Delete
    void delete(Tracks tracks);

    @Query("DELETE FROM Tracks")
    void truncateTable();

}
