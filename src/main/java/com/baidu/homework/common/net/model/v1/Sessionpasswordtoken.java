/*
 * Models the POST to /session/password/token, which sends a phone, an int scenario, a preToken and
 * a pageTag. The outer class has no fields, so the parsed reply holds no values.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Sessionpasswordtoken implements Serializable {

	public static class Input extends InputBase {

		public String phone;
		public int scenario;
		public String preToken;
		public String pageTag;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			__params.put("phone", phone);
			// scenario is primitive and always sent; phone, preToken and pageTag are left out of
			// the request when null.
			__params.put("scenario", scenario);
			__params.put("preToken", preToken);
			__params.put("pageTag", pageTag);
			return __params;
		}

		private Input(String phone, int scenario, String preToken, String pageTag) {
			__aClass = Sessionpasswordtoken.class;
			__url = "/session/password/token";
			__pid = "";
			__method = 1;
			this.phone = phone;
			this.scenario = scenario;
			this.preToken = preToken;
			this.pageTag = pageTag;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/password/token").append("?");
			sb.append("&phone=").append(UrlUtils.encode(phone));
			// Only the strings are URL-encoded; scenario is written as decimal text, so scenario 3
			// gives "&scenario=3".
			sb.append("&scenario=").append(scenario);
			sb.append("&preToken=").append(UrlUtils.encode(preToken));
			sb.append("&pageTag=").append(UrlUtils.encode(pageTag));
			return sb.toString();
		}

		public static Input buildInput(String phone, int scenario, String preToken, String pageTag) {
			return new Input(phone, scenario, preToken, pageTag);
		}
	}

}
