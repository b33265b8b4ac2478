/*
 * Models the POST to /session/phone/status, which sends one phone string. The reply's data fills
 * showEntry, loginType and the nested antispam object.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionCheckPhoneStatus implements Serializable {

	public static class Input extends InputBase {

		public String phone;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			// A null phone becomes a null entry, which the request leaves out.
			__params.put("phone", phone);
			return __params;
		}

		private Input(String phone) {
			__aClass = SessionCheckPhoneStatus.class;
			__url = "/session/phone/status";
			__pid = "";
			__method = 1;
			this.phone = phone;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/phone/status").append("?");
			sb.append("&phone=").append(UrlUtils.encode(phone));
			return sb.toString();
		}

		public static Input buildInput(String phone) {
			return new Input(phone);
		}
	}

	public long showEntry = 0;
	public int loginType = 0;
	/**
	 * antispam starts as an empty Antispam, so it is not null when the reply has no antispam key.
	 */
	public Antispam antispam = new Antispam();
	public static class Antispam implements Serializable {
		public int spamType = 0;
		public String spamUrl = "";
	}
}
