/*
 * Fetches PuberPriceInfo from the fixed get_puber_users_info endpoint with the caller's params.
 * Each successful data string is cached in Prefs under the endpoint URL and reused when a later
 * request fails.
 */
package com.renlania.app.net;

import com.google.gson.Gson;
import com.renlania.app.entity.PuberPriceInfo;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Prefs;

public abstract class PuberPriceRequest {
    public abstract void onPuberPriceLoaded(PuberPriceInfo puberPriceInfo);

    public PuberPriceRequest(String... params) {
        new ApiRequest("https://api.service.example/pubapi1/get_puber_users_info", HttpMethod.GET,params) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // fall back to the last cached response
                String response = Prefs.getInstance().getString("https://api.service.example/pubapi1/get_puber_users_info",null);
                parsePuberPrice(response);
            }

            @Override
            public void onSuccess(String response) {
                parsePuberPrice(response);
                Prefs.getInstance().putString("https://api.service.example/pubapi1/get_puber_users_info",response);
            }
        };
    }

    private void parsePuberPrice(String response) {
        Logger.info("xxx","puberPriceInfo:"+response );
        PuberPriceInfo puberPriceInfo = null;
        try{
            Gson gson = new Gson();
            puberPriceInfo = gson.fromJson(response, PuberPriceInfo.class);
            Logger.info("xxx","puberPriceInfo:"+puberPriceInfo );
        }catch (Exception e){
            Logger.error("xxx","puberPriceInfos:"+e.toString());
        }
        // Always called, so a failed request with no cache, or data Gson can't read, yields
        // onPuberPriceLoaded(null), and callers must handle null.
        onPuberPriceLoaded(puberPriceInfo);
    }
}
