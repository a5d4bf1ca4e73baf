/*
 * Serializable page of PuberInfo entries with an id, a name and max and min cursor strings, each
 * field with a plain getter and setter.
 */
package com.renlania.app.entity;

import java.io.Serializable;
import java.util.List;

public class PuberTuijianInfo implements Serializable {

    private String id;
    private String name;
    private String max_cursor;
    private String min_cursor;
    /**
     * Serializing works only if the list's own class is serializable; PuberInfo entries are.
     * getUsers returns this same list, which is null until setUsers runs.
     */
    private List<PuberInfo> users;

    public String getId() {
        return id;
    }

    public String getMax_cursor() {
        return max_cursor;
    }

    public String getMin_cursor() {
        return min_cursor;
    }

    public String getName() {
        return name;
    }

    public List<PuberInfo> getUsers() {
        return users;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMax_cursor(String max_cursor) {
        this.max_cursor = max_cursor;
    }

    public void setMin_cursor(String min_cursor) {
        this.min_cursor = min_cursor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsers(List<PuberInfo> users) {
        this.users = users;
    }
}
