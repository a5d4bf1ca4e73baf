/*
 * Holds one banner entry as three string fields, title, link_url and img, with plain getters and
 * setters and no checks; fields that are never set stay null.
 */
package com.renlania.app.entity;

/**
 * banner对象
 */
public class BannerInfo {
    private String title;
    private String link_url;
    private String img;

    public String getImg() {
        return img;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getTitle() {
        return title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
