/*
 * Models the POST to /session/password/set, which sends eight values: phone, token, historance,
 * password, int timestamp and version, clientId and pageTag. buildInput passes them in that order
 * to the private constructor, which first fixes the path, base host and POST method. getParams
 * copies the current public fields into a new map on each call, and toString renders them as
 * host-prefixed query text. The outer class has no fields, so a parsed reply holds no values.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Sessionpasswordset implements Serializable {

	public static class Input extends InputBase {

		public String phone;
		public String token;
		public String historance;
		public String password;
		public int timestamp;
		public int version;
		public String clientId;
		public String pageTag;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			__params.put("phone", phone);
			__params.put("token", token);
			__params.put("historance", historance);
			__params.put("password", password);
			// timestamp and version are ints and always sent, 0 included; the string values drop
			// out of the request when null.
			__params.put("timestamp", timestamp);
			__params.put("version", version);
			__params.put("clientId", clientId);
			__params.put("pageTag", pageTag);
			return __params;
		}

		/**
		 * Six of the parameters are Strings, so swapping two at a call site still compiles;
		 * arguments must follow buildInput's order.
		 */
		private Input(String phone, String token, String historance, String password, int timestamp, int version, String clientId, String pageTag) {
			__aClass = Sessionpasswordset.class;
			__url = "/session/password/set";
			__pid = "";
			__method = 1;
			this.phone = phone;
			this.token = token;
			this.historance = historance;
			this.password = password;
			this.timestamp = timestamp;
			this.version = version;
			this.clientId = clientId;
			this.pageTag = pageTag;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/password/set").append("?");
			sb.append("&phone=").append(UrlUtils.encode(phone));
			sb.append("&token=").append(UrlUtils.encode(token));
			sb.append("&historance=").append(UrlUtils.encode(historance));
			sb.append("&password=").append(UrlUtils.encode(password));
			sb.append("&timestamp=").append(timestamp);
			sb.append("&version=").append(version);
			sb.append("&clientId=").append(UrlUtils.encode(clientId));
			sb.append("&pageTag=").append(UrlUtils.encode(pageTag));
			return sb.toString();
		}

		public static Input buildInput(String phone, String token, String historance, String password, int timestamp, int version, String clientId, String pageTag) {
			return new Input(phone, token, historance, password, timestamp, version, clientId, pageTag);
		}
	}

}
