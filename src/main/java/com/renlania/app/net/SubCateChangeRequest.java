/*
 * Posts a cate_id to change_sub_cates and shows a fixed toast on success; failures get only
 * ApiRequest's default handling.
 */
package com.renlania.app.net;

import com.renlania.app.util.Toaster;

public class SubCateChangeRequest {
    public SubCateChangeRequest(String cateId) {
        new ApiRequest("https://api.service.example/priapi1/change_sub_cates", HttpMethod.POST, "cate_id", cateId) {
            @Override
            public void onSuccess(String response) {
                Toaster.showToast("cheng gong");
            }
        };
    }
}
