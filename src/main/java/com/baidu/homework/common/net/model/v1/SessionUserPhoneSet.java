/*
 * Models the POST to /session/user/phone/set, which sends a phone, a token and a timeStamp, all as
 * strings. The outer class has no fields, so the parsed reply holds no values.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionUserPhoneSet implements Serializable {

	public static class Input extends InputBase {

		public String phone;
		public String token;
		/**
		 * timeStamp is a String here, so toString URL-encodes it. When it is null, getParams' null
		 * entry keeps it out of the request.
		 */
		public String timeStamp;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			__params.put("phone", phone);
			__params.put("token", token);
			__params.put("timeStamp", timeStamp);
			return __params;
		}

		private Input(String phone, String token, String timeStamp) {
			__aClass = SessionUserPhoneSet.class;
			__url = "/session/user/phone/set";
			__pid = "";
			__method = 1;
			this.phone = phone;
			this.token = token;
			this.timeStamp = timeStamp;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/user/phone/set").append("?");
			sb.append("&phone=").append(UrlUtils.encode(phone));
			sb.append("&token=").append(UrlUtils.encode(token));
			sb.append("&timeStamp=").append(UrlUtils.encode(timeStamp));
			return sb.toString();
		}

		public static Input buildInput(String phone, String token, String timeStamp) {
			return new Input(phone, token, timeStamp);
		}
	}

}
