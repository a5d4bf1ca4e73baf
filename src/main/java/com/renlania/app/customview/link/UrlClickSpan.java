/*
 * Turns a text span into a link that opens its stored address in WebActivity when tapped, and
 * draws the link text in a fixed color without an underline.
 */
package com.renlania.app.customview.link;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.renlania.app.activity.WebActivity;

/**
 * 超链接文本样式类
 */
public class UrlClickSpan extends URLSpan {
    private String tag = "AutolinkSpan";
    Context context;
    String url;

    public UrlClickSpan(Context context, String url) {
        super(url);
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {//链接点击事件
        // The activity is started from the clicked view's context, and FLAG_ACTIVITY_NEW_TASK lets
        // that start succeed even when the context is not an Activity.
        Intent i = new Intent(widget.getContext(), WebActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("web_url", url);
        widget.getContext().startActivity(i);//跳转到网页
    }

    @Override
    public void updateDrawState(TextPaint ds) {//超链接文字样式
        // super is not called, so the paint's default link color is not applied; the hex color is
        // parsed again on every redraw.
        ds.setColor(Color.parseColor("#308BE9"));
        ds.setUnderlineText(false);//是否添加下划线
    }
}
