/*
 * Loads a page of PuberInfo users from the users field of the data object, together with its min
 * and max cursors, and passes them to onLoaded only when everything parses.
 */
package com.renlania.app.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlania.app.entity.PuberInfo;
import com.renlania.app.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class PuberPageRequest {
    public abstract void onLoaded(List<PuberInfo> puberInfos,String[] cursors);
    public PuberPageRequest(String url,HttpMethod method, String... params) {
        new ApiRequest(url,method,params) {
            @Override
            public void onSuccess(String response) {
                List<PuberInfo> puberInfos = null;
                try{
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(response);
                    Type listType = new TypeToken<ArrayList<PuberInfo>>(){}.getType();
                    puberInfos= gson.fromJson(jsonObject.getString("users"),listType);
                    Logger.info("xxx","pubers信息:"+puberInfos.toString());
                    // cursors[0] is min_cursor and cursors[1] is max_cursor; a missing field, bad
                    // data or an exception thrown by onLoaded itself lands in the catch and is
                    // only logged.
                    onLoaded(puberInfos,new String[]{jsonObject.getString("min_cursor"),jsonObject.getString("max_cursor")});
                }catch (Exception e){
                    Logger.error("xxx","pubers信息:"+e.toString());
                }

            }
        };
    }
}
