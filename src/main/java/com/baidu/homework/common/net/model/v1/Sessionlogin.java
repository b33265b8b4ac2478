/*
 * Models the POST to /session/login, which sends a phone, password, countryCode, clientId and
 * yongsterStatus. The reply's data fills zybuss and ticket. buildInput is the sole way to make an
 * Input, and its constructor sets the path, base host and POST method before storing the values.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Sessionlogin implements Serializable {

	public static class Input extends InputBase {

		public String phone;
		public String password;
		/**
		 * countryCode is a String in this model, while SessionTokenLoginGetToken takes an int. It
		 * is URL-encoded in toString and left out of the request when null.
		 */
		public String countryCode;
		public String clientId;
		public int yongsterStatus;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			__params.put("phone", phone);
			__params.put("password", password);
			__params.put("countryCode", countryCode);
			__params.put("clientId", clientId);
			__params.put("yongsterStatus", yongsterStatus);
			return __params;
		}

		private Input(String phone, String password, String countryCode, String clientId, int yongsterStatus) {
			__aClass = Sessionlogin.class;
			__url = "/session/login";
			__pid = "";
			__method = 1;
			this.phone = phone;
			this.password = password;
			this.countryCode = countryCode;
			this.clientId = clientId;
			this.yongsterStatus = yongsterStatus;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/login").append("?");
			sb.append("&phone=").append(UrlUtils.encode(phone));
			sb.append("&password=").append(UrlUtils.encode(password));
			sb.append("&countryCode=").append(UrlUtils.encode(countryCode));
			sb.append("&clientId=").append(UrlUtils.encode(clientId));
			// yongsterStatus is appended as a plain int; every string before it goes through
			// UrlUtils.encode.
			sb.append("&yongsterStatus=").append(yongsterStatus);
			return sb.toString();
		}

		public static Input buildInput(String phone, String password, String countryCode, String clientId, int yongsterStatus) {
			return new Input(phone, password, countryCode, clientId, yongsterStatus);
		}
	}

	public String zybuss = "";
	public String ticket = "";
}
