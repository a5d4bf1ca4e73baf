/*
 * Creates a deposit order by sending total and the pay method's string form as a GET to the
 * deposit endpoint, then parses the data into a PayOrderInfo for onOrderLoaded.
 */
package com.renlania.app.net;

import com.google.gson.Gson;
import com.renlania.app.entity.PayOrderInfo;
import com.renlania.app.pay.PayType;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Prefs;

public abstract class DepositRequest {
    public abstract void onOrderLoaded(PayOrderInfo payOrderInfo);

    public DepositRequest(String total, PayType method) {
        String token = Prefs.getInstance().getString("token", "");
        // The stored token is masked as *** in this debug line; the token itself is sent by
        // ApiRequest as a header.
        Logger.debug("xxx","https://api.service.example/priapi1/deposit?total=50&method="+method+"&token="+(token != null && !token.isEmpty() ? "***" : ""));
        new ApiRequest("https://api.service.example/priapi1/deposit", HttpMethod.GET, "total", total,"method",method+"") {
            @Override
            public void onSuccess(String response) {
                // Parse errors are only printed and skip onOrderLoaded; request failures skip it
                // too, since onFailure isn't overridden.
                try {
                    Gson gson = new Gson();
                    PayOrderInfo payOrderInfo = gson.fromJson(response, PayOrderInfo.class);
                    Logger.debug("NetToDeposit","payOrderInfo:"+payOrderInfo);
                    onOrderLoaded(payOrderInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
