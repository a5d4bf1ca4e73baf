/*
 * Fetches a category list through ApiRequest and hands it to onLoaded, parsing the data string as
 * a JSON array of CateInfo with Gson.
 */
package com.renlania.app.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlania.app.entity.CateInfo;
import com.renlania.app.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class CateListRequest {
    public abstract void onLoaded(List<CateInfo> cateInfos);

    public CateListRequest(String url, HttpMethod httpMethod, String... params) {
        new ApiRequest(url, httpMethod, params) {
            @Override
            public void onSuccess(String response) {
                List<CateInfo> cateInfos = new ArrayList<>();
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<CateInfo>>() {
                    }.getType();
                    // A parse error leaves the empty list. A null data string makes Gson return
                    // null, which is assigned before toString throws, so onLoaded then gets null.
                    // Server or transport failures never reach onLoaded.
                    cateInfos = gson.fromJson(response, listType);
                    Logger.info("xxx", "cates信息:" + cateInfos.toString());
                } catch (Exception e) {
                    Logger.error("xxx", "cates错误信息:" + e.toString());
                }
                onLoaded(cateInfos);
            }
        };
    }
}
