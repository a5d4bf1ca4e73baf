/*
 * Sends a puber's new weight by GET to change_sub_weight; the result is ignored beyond
 * ApiRequest's own toasts and handling.
 */
package com.renlania.app.net;

public class SubWeightChangeRequest {
    public SubWeightChangeRequest(String puberId, String weight) {
        new ApiRequest("https://api.service.example/priapi1/change_sub_weight?", HttpMethod.GET, "puber_id", puberId, "weight", weight) {
            @Override
            public void onSuccess(String response) {

            }
        };
    }
}
