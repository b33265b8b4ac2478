/*
 * Request model for reporting a successful share to the server. It posts the shared URL as
 * "shareurl" to the share-success path and names ShareSuccessResponse as the response type.
 */
package com.baidu.homework.share.model;

import com.baidu.homework.base.UrlConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ShareSuccessResponse implements Serializable {

	public static class ShareSuccessRequest extends InputBase {
        public String shareUrl;

        /**
         * These params carry the same value that toString encodes into its query string.
         */
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("shareurl", shareUrl);
            return params;
        }

        /**
         * Private, so instances come only from create. It sets the response class, path and method
         * fields that InputBase uses to send the request.
         */
        private ShareSuccessRequest(String shareUrl) {
            __aClass = ShareSuccessResponse.class;
            __url = "/napi/activity/sharesuccess";
            __method = 1;
            this.shareUrl = shareUrl;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
			builder.append(UrlConfig.getBaseUrl());
            builder.append("/napi/activity/sharesuccess").append("?");
            builder.append("&shareurl=").append(UrlUtils.encode(shareUrl));
            return builder.toString();
		}
		
        public static ShareSuccessRequest create(String shareUrl) {
            return new ShareSuccessRequest(shareUrl);
		}
    }
}
