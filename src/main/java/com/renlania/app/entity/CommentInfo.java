/*
 * Holds one comment record: string ids tying it to users and a feed, the comment text, two time
 * strings, a status, and a nested UserEntity with an id, nick and head_img. The accessors only
 * store and return values; nothing is validated or derived.
 */
package com.renlania.app.entity;

/**
 * 评论对象
 */
public class CommentInfo {

    private String id;
    private String user_id;
    private String to_user_id;
    private String feed_user_id;
    private String feed_id;
    private String reply_to_id;
    private String comment;
    /**
     * ctime and uptime are kept as raw strings, so any ordering or formatting must parse them
     * first.
     */
    private String ctime;
    private String uptime;
    private String status;
    /**
     * user is a separate nested object from user_id; no code here keeps user.getId() and user_id
     * equal, so either may be null on its own.
     */
    private UserEntity user;

    public String getComment() {
        return comment;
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

    public String getReply_to_id() {
        return reply_to_id;
    }

    public String getStatus() {
        return status;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public String getUptime() {
        return uptime;
    }

    public UserEntity getUser() {
        return user;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Static nested, so it can be created without a CommentInfo. It shares its simple name with
     * MsgInfo.UserEntity but is a different type with fewer fields, so code that uses both must
     * qualify them by the outer class.
     */
    public static class UserEntity {
        private String id;
        private String nick;
        private String head_img;

        public String getHead_img() {
            return head_img;
        }

        public String getId() {
            return id;
        }

        public String getNick() {
            return nick;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }
    }
}
