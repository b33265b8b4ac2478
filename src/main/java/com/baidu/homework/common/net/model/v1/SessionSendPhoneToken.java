/*
 * Models the POST to /session/phone/sendtoken, which sends a phone and an int scenario. The outer
 * class has no fields, so the parsed reply holds no values.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionSendPhoneToken implements Serializable {

	public static class Input extends InputBase {

		public String phone;
		public int scenario;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			__params.put("phone", phone);
			// scenario is primitive and always sent, 0 included; phone is left out of the request
			// when null.
			__params.put("scenario", scenario);
			return __params;
		}

		private Input(String phone, int scenario) {
			__aClass = SessionSendPhoneToken.class;
			__url = "/session/phone/sendtoken";
			__pid = "";
			__method = 1;
			this.phone = phone;
			this.scenario = scenario;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/phone/sendtoken").append("?");
			sb.append("&phone=").append(UrlUtils.encode(phone));
			sb.append("&scenario=").append(scenario);
			return sb.toString();
		}

		public static Input buildInput(String phone, int scenario) {
			return new Input(phone, scenario);
		}
	}

}
