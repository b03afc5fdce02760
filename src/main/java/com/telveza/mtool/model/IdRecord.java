/*
 * Pairs a string id with a long time value, as held in one row of the record table.
 */
package com.telveza.mtool.model;

public class IdRecord {
    long time;
    String id;

    public String getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
