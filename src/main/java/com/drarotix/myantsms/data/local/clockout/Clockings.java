/*
 * Room table of clockings: each private field becomes a column of the same name, which Room reads
 * and writes through the matching getter and setter.
 */
package com.drarotix.myantsms.data.local.clockout;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A clocking kept on the device until the server has it. status: 1 synced, 2 clock-out not
 * synced, 4 clock-in not synced; created_at is "yyyy-MM-dd".
 */
@Entity
public class Clockings {

    /**
     * Left at 0 on a new object, so Room assigns the next id on insert; a non-zero id is inserted
     * as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Times are stored as text; no format is checked here.
     */
    private String time_in;
    private String time_out;
    /**
     * No unique index is declared, so the table itself accepts duplicate uuids.
     */
    private String clocking_uuid;
    private int status;
    /**
     * Starts at 0 on a new object; nothing in this class changes it.
     */
    private int failed_times;
    private String created_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime_in() {
        return time_in;
    }

    public void setTime_in(String time_in) {
        this.time_in = time_in;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    public String getClocking_uuid() {
        return clocking_uuid;
    }

    public void setClocking_uuid(String clocking_uuid) {
        this.clocking_uuid = clocking_uuid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFailed_times() {
        return failed_times;
    }

    public void setFailed_times(int failed_times) {
        this.failed_times = failed_times;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public String toString() {
        // Prints every column, so a logged row shows its full state.
        return new ToStringBuilder(this).append("id", id).append("time_in", time_in).append("time_out", time_out).append("clocking_uuid", clocking_uuid).append("status", status).append("failed_times", failed_times).append("created_at", created_at).toString();
    }
}
