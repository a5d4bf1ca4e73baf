/*
 * Holds the profile record that EntityUtils caches and that Gson parses from the myInfo entry in
 * Prefs. Every field is a String, and every accessor only stores or returns it, with no checks.
 * The class is Serializable, so it can also be passed in an Intent or Bundle.
 */
package com.renlania.app.entity;

import java.io.Serializable;

/**
 * 用户个人信息对象
 */
public class MyInfo  implements Serializable {

    /**
     * Gson matches JSON keys to these field names, so renaming a field stops it being filled from
     * JSON already stored in Prefs under the old key.
     */
    private String id;
    private String nick;
    private String ctime;
    private String status;
    private String head_img;
    /**
     * mobile and email are nullable strings; nothing here checks their format.
     */
    private String mobile;
    private String email;
    /**
     * The qq_, weibo_ and weixin_ fields come in id and name pairs. Each half is set on its own,
     * so one may be null while the other is set.
     */
    private String qq_id;
    private String qq_name;
    private String weibo_id;
    private String weibo_name;
    private String weixin_id;
    private String weixin_name;
    private String gender;
    private String info;
    private String domain;
    /**
     * is_pay_puber, verify_info and verified are kept as strings, so any flag test compares text,
     * not a boolean.
     */
    private String is_pay_puber;
    private String verify_info;
    private String verified;
    /**
     * The counts and coin amounts from suber_coins to puber_bili are strings. Parse them before
     * any arithmetic, and expect null when a key was missing from the stored JSON.
     */
    private String suber_coins;
    private String suber_num;
    private String feeds_num;
    private String pay_suber_num;
    private String frozen_coins;
    private String puber_coins;
    private String puber_level;
    private String puber_status;
    /**
     * max_push_num and push_num are two independent strings; no code here checks one against the
     * other.
     */
    private String max_push_num;
    private String push_num;
    private String puber_bili;

    public String getCtime() {
        return ctime;
    }

    public String getDomain() {
        return domain;
    }

    public String getEmail() {
        return email;
    }

    public String getFeeds_num() {
        return feeds_num;
    }

    public String getFrozen_coins() {
        return frozen_coins;
    }

    public String getGender() {
        return gender;
    }

    public String getHead_img() {
        return head_img;
    }

    /**
     * Returns null for a blank MyInfo, such as the fallback EntityUtils builds when no stored
     * profile parses.
     */
    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getIs_pay_puber() {
        return is_pay_puber;
    }

    public String getMax_push_num() {
        return max_push_num;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick() {
        return nick;
    }

    public String getPay_suber_num() {
        return pay_suber_num;
    }

    public String getPuber_bili() {
        return puber_bili;
    }

    public String getPuber_coins() {
        return puber_coins;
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

    public String getStatus() {
        return status;
    }

    public String getSuber_coins() {
        return suber_coins;
    }

    public String getSuber_num() {
        return suber_num;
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

    public void setFeeds_num(String feeds_num) {
        this.feeds_num = feeds_num;
    }

    public void setFrozen_coins(String frozen_coins) {
        this.frozen_coins = frozen_coins;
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

    public void setMax_push_num(String max_push_num) {
        this.max_push_num = max_push_num;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Setters change only this object. On the instance from EntityUtils.getMyInfo they change the
     * shared cache that every later caller sees, and nothing is written back to Prefs.
     */
    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPay_suber_num(String pay_suber_num) {
        this.pay_suber_num = pay_suber_num;
    }

    public void setPuber_bili(String puber_bili) {
        this.puber_bili = puber_bili;
    }

    public void setPuber_coins(String puber_coins) {
        this.puber_coins = puber_coins;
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

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * suber_coins is replaced as given, with no parsing or range check, so a non-numeric string is
     * stored as it is.
     */
    public void setSuber_coins(String suber_coins) {
        this.suber_coins = suber_coins;
    }

    public void setSuber_num(String suber_num) {
        this.suber_num = suber_num;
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

    public void setWeixin_id(String weixin_id) {
        this.weixin_id = weixin_id;
    }

    public void setWeixin_name(String weixin_name) {
        this.weixin_name = weixin_name;
    }

}
