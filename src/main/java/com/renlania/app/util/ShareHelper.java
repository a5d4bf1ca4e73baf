/*
 * Gathers title, text, link and image for a post and opens ShareSDK's OnekeyShare panel with them.
 * The three constructors fill the same fields from a feed entry, from the query part of a share
 * scheme link, or from explicit values. share then copies the fields into the panel.
 */
package com.renlania.app.util;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renlania.app.R;
import com.renlania.app.entity.FeedInfo;

public class ShareHelper {

    private Context context;
    private String content;
    private String title;
    private String imageUrl;
    private String url;

    /**
     * The title is the author's nick, the image is the author's head image, and the link is the
     * web page for this feed id.
     */
    public ShareHelper(Context context, FeedInfo feedInfo) {
        this.context = context;
        content = feedInfo.getContent();
        title = feedInfo.getUser().getNick();
        url = "https://www.pushhub.example/puber/feeds_detail?feed_id=" + feedInfo.getId();
        imageUrl = feedInfo.getUser().getHead_img();
    }

    public ShareHelper(Context context, String schemeUrl) {
        this.context = context;
        // Expects exactly title, url, content, img joined by '&', e.g.
        // "title=A&url=B&content=C&img=D". Fewer than four segments throws
        // ArrayIndexOutOfBoundsException, a value containing '&' is split apart, and values are
        // not URL-decoded.
        String[] share = schemeUrl.split("&");
        content = share[2].replace("content=", "");
        title = share[0].replace("title=", "");
        url = share[1].replace("url=", "");
        imageUrl = share[3].replace("img=", "");
    }

    public ShareHelper(Context context, String title, String content, String imageUrl, String url) {
        this.context = context;
        Logger.debug("vvvv", "title:" + title);
        this.content = content;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public void share() {
        // A new panel is built on each call, so repeated shares keep no state between them.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        Logger.error("ShareTool", "llltitle:" + title + "  url:" + url + "  content:" + content + "  url_img:" + imageUrl);
        // title标题
        oks.setTitle(title);
        // titleUrl跳转链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(content);
        // The same url also goes to the title link, the site address and the file path.
        oks.setUrl(url);
        // site是分享此内容的网站名称
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
        // imageUrl：网络图片的路径
        oks.setImageUrl(imageUrl);
        oks.setFilePath(url);
        // 启动分享
        oks.show(context);
    }
}
