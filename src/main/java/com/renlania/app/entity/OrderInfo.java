/*
 * Holds one order record with plain accessors: weight, starttime and endtime as strings, and
 * is_end, is_paysub and is_sub as ints.
 */
package com.renlania.app.entity;

/**
 * 订单对象
 */
public class OrderInfo {

    private String weight;
    private String starttime;
    private String endtime;
    /**
     * The int fields read 0 when never set, while the string fields read null, so callers cannot
     * tell a stored 0 from an unset one.
     */
    private int is_end;
    private int is_paysub;
    private int is_sub;

    public String getEndtime() {
        return endtime;
    }

    public int getIs_end() {
        return is_end;
    }

    public int getIs_paysub() {
        return is_paysub;
    }

    public int getIs_sub() {
        return is_sub;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getWeight() {
        return weight;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public void setIs_paysub(int is_paysub) {
        this.is_paysub = is_paysub;
    }

    public void setIs_sub(int is_sub) {
        this.is_sub = is_sub;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

}
