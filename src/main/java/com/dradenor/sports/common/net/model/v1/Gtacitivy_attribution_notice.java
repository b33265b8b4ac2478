/*
 * Request and response pair: Input.buildInput fills the url parameter and sets the path and
 * response class, and ret holds the reply. getParams and toString carry the same parameter in two
 * forms, a map and a query string.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Gtacitivy_attribution_notice implements Serializable {

	public static class Input extends InputBase {

		public String url;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			__params.put("url", url);
			return __params;
		}

		private Input(String url) {
			__aClass = Gtacitivy_attribution_notice.class;
			__url = "/gtactivity/attribution/notice";
			__pid = "";
			__method = 1;
			this.url = url;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			// Each parameter is appended as "&name=value" after the "?", so the result reads host
			// + "/gtactivity/attribution/notice?&url=" + the encoded url.
			sb.append("/gtactivity/attribution/notice").append("?");
			sb.append("&url=").append(UrlUtils.encode(url));
			return sb.toString();
		}

		public static Input buildInput(String url) {
			return new Input(url);
		}
	}

	public boolean ret = false;
}
