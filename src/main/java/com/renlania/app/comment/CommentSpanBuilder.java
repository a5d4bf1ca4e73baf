/*
 * Turns each CommentContent segment, in order, into one SpannableString. Type 0 gets a foreground
 * color over the whole text, plus red over a '#'-delimited marker phrase. Type 1 gets an underline
 * and a clickable span that opens the segment's target class through the given class loader. Any
 * other type is added without styling.
 */
package com.renlania.app.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class CommentSpanBuilder {
    public static List<SpannableString> buildSpans(CommentContent commentContent, Context context, ClassLoader classLoader) {
        List<SpannableString> spannableStringList = new ArrayList<>();

        for (CommentContent.CommentSegment segment:commentContent.segments){
            String t = segment.getText();
            SpannableString span = new SpannableString(t);
            if (segment.getType() ==0){//普通文本
            span.setSpan(new ForegroundColorSpan(segment.getColor()),0,t.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
           // The marker phrase starts with '#', so indexOf("#") is never -1 inside this branch.
           if (t.contains("#购买此报告将获赠")){
            // The red range runs from the first '#' through the last '#', inclusive. For "ab#x#c",
            // indexOf is 2 and lastIndexOf is 4, so the end is 5 and "#x#" turns red.
            span.setSpan(new ForegroundColorSpan(Color.RED),t.indexOf("#"),t.lastIndexOf("#")+1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
        else if (segment.getType() ==1){//可点击链接
        span.setSpan(new UnderlineSpan(),0,t.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ClickableSpan() {
                TextPaint paint;

                @Override
                public void onClick(View widget) {
                    Class classz = null;
                    try {
                        // The target class is resolved by name only when the span is clicked, so a
                        // bad name fails here rather than when the span is built.
                        classz = classLoader.loadClass(segment.getTargetClass());//classLoader反射的类 
                        Intent in = new Intent(context, classz);
                            // The length decides which extra is sent: a value longer than 8
                            // characters goes as "web_url", and a shorter one, such as a 6-digit
                            // code, goes as "stockNum".
                            if (segment.getValue().length()>8){
                            in.putExtra("web_url",segment.getValue());
                        }else {
                            in.putExtra("stockNum",segment.getValue());
                        }
                        context.startActivity(in);
                    } catch (Exception e) {
                        Log.e("ttt", e.toString());
                        Toast.makeText(context, "跳转出错", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The default ClickableSpan draw state is replaced: its underline is turned
                    // off and the segment's own color is used instead of the link color.
                    super.updateDrawState(ds);
                    paint = ds;
                    ds.setUnderlineText(false);
                    ds.setColor(segment.getColor());
                }
            }, 0, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
                spannableStringList.add(span);
    }

        return spannableStringList;
    }
}
