/*
 * Decides how an activity handles a URL: it first runs the URL through SchemaParser, and the
 * boolean result tells the caller whether the URL was consumed.
 */
package com.renlania.app.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;

import com.renlania.app.activity.WebActivity;
import com.renlania.app.entity.SchemaResult;

public class UrlHandler {

	private Activity activity;
	private WebSettings webSettings = null;

	public UrlHandler(Activity activity) {
		this.activity = activity;

	}

	/**
	 * Unmatched URLs open WebActivity if they contain "window=new" or goWeb is set. Otherwise,
	 * those containing "http" return false for the caller to load, and all others are consumed
	 * with true.
	 */
	public boolean handleUrl(String url, boolean goWeb) {
		SchemaResult result = new SchemaParser(activity, url).parse();
		if (result.isNoMatch()) {
			if (url.indexOf("window=new") != -1||goWeb) {
				Intent intent = new Intent(activity, WebActivity.class);
				intent.putExtra("web_url", url.replaceAll("window=new",""));
                intent.putExtra("isWebActivity",1);
				activity.startActivity(intent);
				return true;
			}
			if(url.contains("http")) {
				return false;
			}
			return true;
		} else {
			Intent intent = result.getIntent();

			// Share links yield no intent but still count as handled.
			if (intent != null) {
				activity.startActivity(intent);
			}
			return true;
		}
		
	}


}
