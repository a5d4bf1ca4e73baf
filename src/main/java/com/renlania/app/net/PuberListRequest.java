/*
 * Loads one page of PuberInfo users plus its paging cursors from the users, min_cursor and
 * max_cursor fields of the data object, and always passes what it got to onLoaded.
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

public abstract class PuberListRequest {
    public abstract void onLoaded(List<PuberInfo> infos,String maxCursor,String minCursor);
    public PuberListRequest(String url, HttpMethod method, String... params) {
        new ApiRequest(url,method, params) {
            @Override
            public void onSuccess(String response) {
                String maxCursor = null;
                String min_cursor = null;
                List<PuberInfo> puberInfos = new ArrayList<>();
                try{
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(response);
                    // Fields are read in the order min_cursor, max_cursor, users, and a later
                    // failure keeps the earlier values: a missing users field still delivers both
                    // cursors with an empty list.
                    min_cursor = jsonObject.getString("min_cursor");
                    maxCursor  = jsonObject.getString("max_cursor");
                    Type listType = new TypeToken<ArrayList<PuberInfo>>(){}.getType();
                    puberInfos= gson.fromJson(jsonObject.getString("users"),listType);
                    Logger.info("xxx","cates信息:"+puberInfos.toString());

                    Logger.debug("xxx","maxCursor:"+maxCursor+"     min_cursor:"+min_cursor);
                }catch (Exception e){
                    Logger.error("xxx","cates错误信息:"+e.toString());
                }
                // The argument order is max then min, the reverse of PuberPageRequest's array;
                // onLoaded runs even after a parse error, but never when the request itself fails.
                onLoaded(puberInfos,maxCursor,min_cursor);
            }
        };
    }
}
