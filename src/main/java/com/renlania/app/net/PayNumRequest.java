/*
 * Loads a PayNumInfo from the given url and keeps the last successful data string in Prefs under
 * that url, so a failed request can still deliver the cached value.
 */
package com.renlania.app.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlania.app.entity.PayNumInfo;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Prefs;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public abstract class PayNumRequest {
    public abstract void onPayNumLoaded(PayNumInfo payNumInfo);

    public PayNumRequest(final String url,HttpMethod method, String... params) {
        new ApiRequest(url,method,params) {

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // fall back to the last cached response for this url
                String response = Prefs.getInstance().getString(url,null);
                // With nothing cached the stored value is null; new JSONObject then throws and
                // onPayNumLoaded isn't called.
                parsePayNum(response);
            }



            @Override
            public void onSuccess(String response) {
                parsePayNum(response);
                // Caching runs after parsing, whatever its outcome, and the key is the url alone,
                // so calls with different params share one entry.
                Prefs.getInstance().putString(url,response);
            }
        };
    }

    private void parsePayNum(String response) {
        try {
            Gson gson = new Gson();
            // Parsed only to check that response is a JSON object; a null, an array or non-JSON
            // text throws here, before Gson runs.
            JSONObject jsonObject = new JSONObject(response);
            Type listType = new TypeToken<ArrayList<PayNumInfo>>(){}.getType();
            PayNumInfo payNumInfo= gson.fromJson(response,PayNumInfo.class);
            Logger.info("xxx","PayNumInfo:"+payNumInfo );
            onPayNumLoaded(payNumInfo);
        }catch (Exception e){
            Logger.error("xxx","PayNumInfo:"+e.toString());
        }
    }
}
