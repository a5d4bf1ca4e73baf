/*
 * Turns an app-scheme link into an action. A share link runs at once; feed, user and login links
 * become an Intent held in a SchemaResult; anything else is marked as no match. Checks use
 * contains and run in a fixed order, so the first pattern found anywhere in the string wins.
 */
package com.renlania.app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renlania.app.activity.FeedDetailActivity;
import com.renlania.app.activity.LoginActivity;
import com.renlania.app.activity.SubHomeActivity;
import com.renlania.app.entity.SchemaResult;

import java.util.HashMap;
import java.util.Map;

public class SchemaParser {

	private String url;
	private Map<String, String> params = new HashMap<String, String>();
	private Context context;

	public SchemaParser(Context context, String url) {
		this.url = url;
		this.context = context;
	}


	public SchemaResult parse() {
		Intent intent = null;
        Logger.debug("SchemaUtils", "scheme_url:" + url);
		SchemaResult result = new SchemaResult();
		// Null or empty input is a no match with no intent.
		if(TextUtils.isEmpty(url)){
            result.setNoMatch(true);
            return result;
        }

		if (url.contains("renlania://share?")) {
            // This branch acts here and leaves the intent null while noMatch stays false, so
            // callers see a handled link with nothing to start.
            ShareHelper share = new ShareHelper(context, url.replace("renlania://share?",""));
			share.share();

		} else if (url.contains("renlania://feed/?id=")) {
			intent = new Intent(context, FeedDetailActivity.class);
			String feedId = url.replace("renlania://feed/?id=","");
			intent.putExtra("feedId", feedId);
			
		}else if(url.contains("renlania://user/?id=")){
			intent = new Intent(context, SubHomeActivity.class);
			String puberId = url.replace("renlania://user/?id=","");
			intent.putExtra("puberId", puberId);
			
		}else if(url.contains("renlania://user_login")){
            // Before login opens, a broadcast with action "com.renlania.app.update_pager" goes out
            // and the stored token is cleared.
            Intent broadcast = new Intent();
            broadcast.setAction("com.renlania.app.update_pager");
            context.sendBroadcast(broadcast);
			intent = new Intent(context, LoginActivity.class);
			Prefs.getInstance().putString("token",null);
			
		}else{
			result.setNoMatch(true);
		}
		
		// intent is null for share links and for no-match results.
		result.setIntent(intent);	
		
		return result;
	}

}
