/*
 * Holds one category record with plain accessors; it is Serializable, so instances can be passed
 * in an Intent or Bundle.
 */
package com.renlania.app.entity;

import java.io.Serializable;

/**
 * 分类对象
 */
public class CateInfo implements Serializable{

    private String id;
    private String user_id;
    private String name;
    private String rank;
    /**
     * is_sub is an int and reads 0 when never set, while rank and subers_num are strings that read
     * null when unset and need parsing before any arithmetic.
     */
    private int is_sub;
    private String subers_num;

    public String getId() {
        return id;
    }

    public int getIs_sub() {
        return is_sub;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getSubers_num() {
        return subers_num;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_sub(int is_sub) {
        this.is_sub = is_sub;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setSubers_num(String subers_num) {
        this.subers_num = subers_num;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
