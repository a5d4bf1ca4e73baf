/*
 * Holds one feed article: text fields, counters, flags, a nested PuberInfo user, a list of
 * ToCatesBean categories and a list of image strings. Accessors store and return values as they
 * are, with no checks and no copying, and toString prints every field. The class and its nested
 * ToCatesBean are Serializable, so a FeedInfo can be passed whole in an Intent or Bundle.
 */
package com.renlania.app.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章feed对象
 */
public class FeedInfo implements Serializable {


    private String id;
    private String type;
    private String user_id;
    private String pay_group;
    private String weight;
    private String title;
    private String content;
    private String voice;
    private String link;
    private String short_link;
    private String ctime;
    /**
     * comment_num is a string while like_num is an int, and is_like and is_push are strings while
     * is_pay is an int; code that counts or compares them has to treat the two kinds differently,
     * and the int fields read 0 when unset.
     */
    private String comment_num;
    private int like_num;
    private String source;
    private String status;
    /**
     * Serializing a FeedInfo with a non-null user requires PuberInfo to be Serializable as well;
     * otherwise Java serialization throws NotSerializableException.
     */
    private PuberInfo user;
    private String is_like;
    private String is_push;
    private int is_pay;
    /**
     * Declared as List, so the list object actually stored must itself be serializable for the
     * FeedInfo to serialize; ArrayList is.
     */
    private List<ToCatesBean> to_cates;
    private ArrayList<String> imgs;

    public String getComment_num() {
        return comment_num;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes images changes this
     * FeedInfo; the result is null when imgs was never set.
     */
    public ArrayList<String> getImgs() {
        return imgs;
    }

    public String getIs_like() {
        return is_like;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public String getIs_push() {
        return is_push;
    }

    public int getLike_num() {
        return like_num;
    }

    public String getLink() {
        return link;
    }

    public String getPay_group() {
        return pay_group;
    }

    public String getShort_link() {
        return short_link;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * As with getImgs, this is the live list or null, not a copy.
     */
    public List<ToCatesBean> getTo_cates() {
        return to_cates;
    }

    public String getType() {
        return type;
    }

    public PuberInfo getUser() {
        return user;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVoice() {
        return voice;
    }

    public String getWeight() {
        return weight;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps a reference to the caller's list, so later edits to that list show up here.
     */
    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public void setIs_push(String is_push) {
        this.is_push = is_push;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPay_group(String pay_group) {
        this.pay_group = pay_group;
    }

    public void setShort_link(String short_link) {
        this.short_link = short_link;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo_cates(List<ToCatesBean> to_cates) {
        this.to_cates = to_cates;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(PuberInfo user) {
        this.user = user;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Concatenates every field. Null fields print as the word null, and user and to_cates use
        // their own toString; ToCatesBean has none, so each entry prints as its class name and
        // hash.
        return "FeedInfo{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", user_id='" + user_id + '\'' +
                ", pay_group='" + pay_group + '\'' +
                ", weight='" + weight + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", voice='" + voice + '\'' +
                ", link='" + link + '\'' +
                ", short_link='" + short_link + '\'' +
                ", ctime='" + ctime + '\'' +
                ", comment_num='" + comment_num + '\'' +
                ", like_num=" + like_num +
                ", source='" + source + '\'' +
                ", status='" + status + '\'' +
                ", user=" + user +
                ", is_like='" + is_like + '\'' +
                ", is_push='" + is_push + '\'' +
                ", is_pay=" + is_pay +
                ", to_cates=" + to_cates +
                ", imgs=" + imgs +
                '}';
    }

    /**
     * Static so it can be built without a FeedInfo instance; Serializable, as it travels inside one.
     */
    public static class ToCatesBean implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


}
