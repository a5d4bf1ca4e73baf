/*
 * Serializable record for one puber entry: identifier strings, time and status strings, profile
 * and contact strings, and counters, each field with a plain getter and setter. Almost every field
 * is a String, counts and coin values included, so callers have to parse them before doing
 * arithmetic; weight is the one int. PuberTuijianInfo holds a list of these objects. toString
 * reports only the first thirteen fields.
 */
package com.renlania.app.entity;

import java.io.Serializable;

/**
 * Default serialization works here because every field is a String or an int.
 */
public class PuberInfo implements Serializable {

    /**
     * id, puber_id and suber_id are separate strings, and nothing here ties them together or
     * checks that they are set.
     */
    private String id;
    private String puber_id;
    private String suber_id;
    /**
     * weight is the only primitive field, so an unset instance reports 0; every other getter
     * returns null until its setter runs.
     */
    private int weight;
    /**
     * The four time fields are strings and are not parsed here, so their format is whatever the
     * source supplied.
     */
    private String ctime;
    private String uptime;
    private String start_time;
    private String end_time;
    private String status;
    private String sub_token;
    private String nick;
    private String head_img;
    /**
     * suber_num is a String like the other counters below, so comparing two values as strings puts
     * "10" before "9"; parse them before comparing.
     */
    private String suber_num;
    //最近推送的文章数
    private String push_num;
    //图文数量
    private String feeds_num;
    //接单量
    private String max_suber_num;
    //个人简介
    private String info;
    /**
     * puber_bili is also a String, and no numeric range is checked.
     */
    private String puber_bili;

    /**
     * The contact and account fields from here down to verified, and the three status fields after
     * them, are left out of toString.
     */
    private String email;
    private String gender;
    private String mobile;
    /**
     * Coin balances are stored as strings too, so any arithmetic on them needs parsing by the
     * caller.
     */
    private String puber_coins;
    private String qq_id;
    private String qq_name;
    private String suber_coins;
    private String verify_info;
    private String weibo_id;
    private String weibo_name;
    private String weixin_id;
    private String weixin_name;
    private String domain;
    private String verified;

    /**
     * puber_status and is_pay_puber are strings, not booleans or enums, so any flag test has to
     * compare string values.
     */
    private String puber_status;
    private String puber_level;
    private String is_pay_puber;


    public String getCtime() {
        return ctime;
    }

    public String getDomain() {
        return domain;
    }

    public String getEmail() {
        return email;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getFeeds_num() {
        return feeds_num;
    }

    public String getGender() {
        return gender;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getIs_pay_puber() {
        return is_pay_puber;
    }

    public String getMax_suber_num() {
        return max_suber_num;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick() {
        return nick;
    }

    public String getPuber_bili() {
        return puber_bili;
    }

    public String getPuber_coins() {
        return puber_coins;
    }

    public String getPuber_id() {
        return puber_id;
    }

    public String getPuber_level() {
        return puber_level;
    }

    public String getPuber_status() {
        return puber_status;
    }

    public String getPush_num() {
        return push_num;
    }

    public String getQq_id() {
        return qq_id;
    }

    public String getQq_name() {
        return qq_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getSub_token() {
        return sub_token;
    }

    public String getSuber_coins() {
        return suber_coins;
    }

    public String getSuber_id() {
        return suber_id;
    }

    public String getSuber_num() {
        return suber_num;
    }

    public String getUptime() {
        return uptime;
    }

    public String getVerified() {
        return verified;
    }

    public String getVerify_info() {
        return verify_info;
    }

    public String getWeibo_id() {
        return weibo_id;
    }

    public String getWeibo_name() {
        return weibo_name;
    }

    /**
     * This is the one getter that can't return null; it returns 0 when weight was never set.
     */
    public int getWeight() {
        return weight;
    }

    public String getWeixin_id() {
        return weixin_id;
    }

    public String getWeixin_name() {
        return weixin_name;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setFeeds_num(String feeds_num) {
        this.feeds_num = feeds_num;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIs_pay_puber(String is_pay_puber) {
        this.is_pay_puber = is_pay_puber;
    }

    public void setMax_suber_num(String max_suber_num) {
        this.max_suber_num = max_suber_num;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPuber_bili(String puber_bili) {
        this.puber_bili = puber_bili;
    }

    public void setPuber_coins(String puber_coins) {
        this.puber_coins = puber_coins;
    }

    public void setPuber_id(String puber_id) {
        this.puber_id = puber_id;
    }

    public void setPuber_level(String puber_level) {
        this.puber_level = puber_level;
    }

    public void setPuber_status(String puber_status) {
        this.puber_status = puber_status;
    }

    public void setPush_num(String push_num) {
        this.push_num = push_num;
    }

    public void setQq_id(String qq_id) {
        this.qq_id = qq_id;
    }

    public void setQq_name(String qq_name) {
        this.qq_name = qq_name;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSub_token(String sub_token) {
        this.sub_token = sub_token;
    }

    public void setSuber_coins(String suber_coins) {
        this.suber_coins = suber_coins;
    }

    public void setSuber_id(String suber_id) {
        this.suber_id = suber_id;
    }

    public void setSuber_num(String suber_num) {
        this.suber_num = suber_num;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public void setVerify_info(String verify_info) {
        this.verify_info = verify_info;
    }

    public void setWeibo_id(String weibo_id) {
        this.weibo_id = weibo_id;
    }

    public void setWeibo_name(String weibo_name) {
        this.weibo_name = weibo_name;
    }

    /**
     * Accepts any int, negative values included, because no range check is made.
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWeixin_id(String weixin_id) {
        this.weixin_id = weixin_id;
    }

    public void setWeixin_name(String weixin_name) {
        this.weixin_name = weixin_name;
    }

    @Override
    public String toString() {
        // Prints only id through suber_num, and it quotes weight even though weight is an int, so
        // a weight of 5 appears as weight='5'.
        return "PuberInfo{" +
                "id='" + id + '\'' +
                ", puber_id='" + puber_id + '\'' +
                ", suber_id='" + suber_id + '\'' +
                ", weight='" + weight + '\'' +
                ", ctime='" + ctime + '\'' +
                ", uptime='" + uptime + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", status='" + status + '\'' +
                ", sub_token='" + sub_token + '\'' +
                ", nick='" + nick + '\'' +
                ", head_img='" + head_img + '\'' +
                ", suber_num='" + suber_num + '\'' +
                '}';
    }
}
