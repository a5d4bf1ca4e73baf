/*
 * linkify wraps the text in a SpannableString, puts a UrlClickSpan over each match of URL_PATTERN
 * and installs LinkMovementMethod, without which the spans would get no taps; null text shows as
 * empty.
 */
package com.renlania.app.util;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.renlania.app.customview.link.UrlClickSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a text with each http(s) URL in it as a link that opens WebActivity.
 */
public class AutoLinkHelper {
	/**
	 * A match runs until the first character outside the class, such as a space, a double quote or
	 * a CJK character, so a URL followed directly by CJK text is linked only up to that text.
	 */
	private static final Pattern URL_PATTERN =
			Pattern.compile("https?://[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");
	private Activity activity;

	public AutoLinkHelper(Activity activity) {
		this.activity = activity;
	}

	public void linkify(TextView textView, String text) {
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		Matcher matcher = URL_PATTERN.matcher(spannable);
		while (matcher.find()) {
			spannable.setSpan(new UrlClickSpan(activity, matcher.group()), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannable);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
