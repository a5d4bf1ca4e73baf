/*
 * Holds one payment history record; every field is a String, and the accessors only store and
 * return it.
 */
package com.renlania.app.entity;

/**
 * 支付记录对象
 */
public class PayHistoryInfo {

    private String id;
    private String order_no;
    /**
     * qudao is stored as given, with no check against a fixed set of values.
     */
    private String qudao;
    /**
     * pay_time is a raw string; nothing here parses or checks its format.
     */
    private String pay_time;
    /**
     * total and suber_coins are text, so sums or comparisons need parsing first; string order
     * differs from numeric order, e.g. "10" sorts before "9".
     */
    private String total;
    private String status;
    private String user_id;
    private String suber_coins;

    public String getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getQudao() {
        return qudao;
    }

    public String getStatus() {
        return status;
    }

    public String getSuber_coins() {
        return suber_coins;
    }

    public String getTotal() {
        return total;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setQudao(String qudao) {
        this.qudao = qudao;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuber_coins(String suber_coins) {
        this.suber_coins = suber_coins;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
