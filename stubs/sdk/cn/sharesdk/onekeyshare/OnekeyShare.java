/*
 * Stand-in for ShareSDK's OnekeyShare share dialog (see cn.sharesdk.framework.Platform): keeps
 * the text, url and image it was given, and show() records it in lastShown for a test to read. Nothing is sent.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    /** The share last shown, or null. */
    public static volatile OnekeyShare lastShown;

    private String text;
    private String url;
    private String imageUrl;

    public void disableSSOWhenAuthorize() {
    }

    /**
     * Ignored here, as are site, site URL, file path and disableSSOWhenAuthorize; OnekeyShare
     * passes these on with the share.
     */
    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setFilePath(String filePath) {
    }

    public void show(Context context) {
        lastShown = this;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
