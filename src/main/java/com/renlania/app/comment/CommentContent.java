/*
 * Splits a comment string at its first full-width colon into two display segments, which
 * CommentSpanBuilder later turns into styled text. The head, with the colon put back, uses the
 * link color, and the rest uses the muted color. Both segments are built as type 0 with an empty
 * value and target class, so they render as plain colored text.
 */
package com.renlania.app.comment;

import android.graphics.Color;

import com.renlania.app.entity.CommentInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentContent{
    private String textType="MyText";
    private String webActivityName="com.cjmrh.app.WebActivity";
    private String stockDetailActivityName="com.renlania.app.activity.StockDetailActivity";
    private int textColor = Color.argb(255, 51, 51, 51);
    private int mutedColor = Color.argb(204, 57, 50, 65);
    private int linkColor = Color.argb(255, 60, 146, 235);
    private int highlightColor = Color.RED;

    public List<CommentSegment> segments;
    /**
     * The comment must contain a full-width colon "："; without one, index 1 throws. Only the first
     * colon splits, so the rest of the text stays whole.
     */
    public CommentContent(CommentInfo commentInfo){
        segments = new ArrayList<>();
        String[] parts = commentInfo.getComment().split("：", 2);
        // split drops the separator, so the colon is appended again to keep it visible at the end
        // of the first segment.
        segments.add(new CommentSegment(0,"","",linkColor,parts[0]+"："));
        segments.add( new CommentSegment(0,"","",mutedColor,parts[1]));
    }

    /**
     * The class is non-static, so each segment needs an enclosing CommentContent instance to be
     * created.
     */
    public class  CommentSegment{
        private int type;//0：普通文本；1：可点击链接
        private String value;//跳转的信息；代码或URL
        private String targetClass;
        private int color;
        private String text;

        public CommentSegment(int type, String value, String targetClass,  int color, String text) {
            this.type = type;
            this.value = value;
            this.targetClass = targetClass;
            this.color = color;
            this.text = text;
        }

        public int getType(){
            return  type;
        }

        public int getColor() {
            return color;
        }

        public String getTargetClass() {
            return targetClass;
        }

        public String getValue() {
            return value;
        }

        public String getText(){
            return text;
        }
    }

}
