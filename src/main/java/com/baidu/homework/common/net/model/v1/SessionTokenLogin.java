/*
 * Models the POST to /session/token/login, which sends a phone, a token and five more values.
 * buildInput is the only way to make an Input, and its constructor fixes the path, base host and
 * POST method. getParams copies all seven public fields into a fresh map on each call, so a field
 * changed after building shows up in the next request. The reply's data fills zybuss and
 * isNewUser.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionTokenLogin implements Serializable {

	public static class Input extends InputBase {

		public String phone;
		public String token;
		public int mobile;
		public String inputHint;
		public String appSign;
		public String clientId;
		public int yongsterStatus;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			__params.put("phone", phone);
			__params.put("token", token);
			// mobile and yongsterStatus are primitives and always sent; each string value is left
			// out when null.
			__params.put("mobile", mobile);
			__params.put("inputHint", inputHint);
			__params.put("appSign", appSign);
			__params.put("clientId", clientId);
			__params.put("yongsterStatus", yongsterStatus);
			return __params;
		}

		private Input(String phone, String token, int mobile, String inputHint, String appSign, String clientId, int yongsterStatus) {
			__aClass = SessionTokenLogin.class;
			__url = "/session/token/login";
			__pid = "";
			__method = 1;
			this.phone = phone;
			this.token = token;
			this.mobile = mobile;
			this.inputHint = inputHint;
			this.appSign = appSign;
			this.clientId = clientId;
			this.yongsterStatus = yongsterStatus;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/token/login").append("?");
			// Strings are URL-encoded and the ints are appended as decimal text. Each pair starts
			// with '&', giving "?&phone=..." after the path.
			sb.append("&phone=").append(UrlUtils.encode(phone));
			sb.append("&token=").append(UrlUtils.encode(token));
			sb.append("&mobile=").append(mobile);
			sb.append("&inputHint=").append(UrlUtils.encode(inputHint));
			sb.append("&appSign=").append(UrlUtils.encode(appSign));
			sb.append("&clientId=").append(UrlUtils.encode(clientId));
			sb.append("&yongsterStatus=").append(yongsterStatus);
			return sb.toString();
		}

		public static Input buildInput(String phone, String token, int mobile, String inputHint, String appSign, String clientId, int yongsterStatus) {
			return new Input(phone, token, mobile, inputHint, appSign, clientId, yongsterStatus);
		}
	}

	public String zybuss = "";
	public int isNewUser = 0;
}
