/*
 * Mutable holder for one pay order: an int id and total plus five strings, each with a plain
 * getter and setter that stores the value without checks, and a toString for logging.
 */
package com.renlania.app.entity;

public class PayOrderInfo {

    /**
     * Unset int fields read as 0, and unset string fields read as null.
     */
    private int id;
    private String prepay_id;
    /**
     * No format is enforced on str or sign; the setters store whatever string they are given,
     * empty or null included.
     */
    private String str;
    private String timestamp;
    private String sign;
    private String user_id;
    private int total;

    public int getId() {
        return id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getSign() {
        return sign;
    }

    public String getStr() {
        return str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getTotal() {
        return total;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // Every string field except timestamp is printed inside single quotes, while id and total
        // print as bare numbers.
        return "PayOrderInfo{" +
                "id=" + id +
                ", prepay_id='" + prepay_id + '\'' +
                ", str='" + str + '\'' +
                ", timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                ", user_id='" + user_id + '\'' +
                ", total=" + total +
                '}';
    }
}
