/*
 * Holds one message record: a set of string ids, the text fields comment, content, pre_nick and
 * pre_text, two time strings, a status, and a nested UserEntity for the user. Every field is a
 * String or that nested object, and the accessors only store and return values, so an absent value
 * reads null.
 */
package com.renlania.app.entity;

/**
 * 消息对象
 */
public class MsgInfo {

    private String id;
    private String ctime;
    /**
     * user is separate from user_id; nothing here keeps user.getId() and user_id in step.
     */
    private UserEntity user;
    private String status;
    private String user_id;
    private String feed_id;
    private String auto_id;
    private String comment;
    private String feed_user_id;
    private String uptime;
    private String pre_nick;
    private String reply_to_id;
    private String pre_text;
    private String content;

    public String getAuto_id() {
        return auto_id;
    }

    public String getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public String getFeed_user_id() {
        return feed_user_id;
    }

    public String getId() {
        return id;
    }

    public String getPre_nick() {
        return pre_nick;
    }

    public String getPre_text() {
        return pre_text;
    }

    public String getReply_to_id() {
        return reply_to_id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Reads to_user_id, which is declared further down after the setters; where a field is placed
     * in the class has no effect on this.
     */
    public String getTo_user_id() {
        return to_user_id;
    }

    public String getUptime() {
        return uptime;
    }

    /**
     * Returns null when the record has no user object, so check before reading its fields.
     */
    public UserEntity getUser() {
        return user;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAuto_id(String auto_id) {
        this.auto_id = auto_id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public void setFeed_user_id(String feed_user_id) {
        this.feed_user_id = feed_user_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPre_nick(String pre_nick) {
        this.pre_nick = pre_nick;
    }

    public void setPre_text(String pre_text) {
        this.pre_text = pre_text;
    }

    public void setReply_to_id(String reply_to_id) {
        this.reply_to_id = reply_to_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    /**
     * Replaces the nested user object by reference; user_id is left unchanged.
     */
    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Kept apart from the other fields but handled exactly like them by its getter and setter.
     */
    private String to_user_id;


    /**
     * Static nested type with the same simple name as CommentInfo.UserEntity, but a separate class
     * that adds info, suber_num, domain, feeds_num, is_pay_puber, verify_info and verified. The
     * two cannot be assigned to each other, so code that uses both must qualify them by the outer
     * class.
     */
    public static class UserEntity {

        private String id;
        private String nick;
        private String head_img;
        private String info;
        /**
         * suber_num and feeds_num are strings here, so they must be parsed before counting;
         * verified and is_pay_puber are strings too and are compared as text rather than as
         * booleans.
         */
        private String suber_num;
        private String domain;
        private String feeds_num;
        private String is_pay_puber;
        private String verify_info;
        private String verified;

        public String getDomain() {
            return domain;
        }

        public String getFeeds_num() {
            return feeds_num;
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

        public String getNick() {
            return nick;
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

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setFeeds_num(String feeds_num) {
            this.feeds_num = feeds_num;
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

        public void setNick(String nick) {
            this.nick = nick;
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

    }

}
