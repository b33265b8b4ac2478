/*
 * Models the POST to /session/token/check for one phone number. The reply's data fills the int
 * fields time and veri, which stay 0 when the reply omits them.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionTokenCheck implements Serializable {

	public static class Input extends InputBase {

		public String phone;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			// A null phone becomes a null entry and is left out of the request.
			__params.put("phone", phone);
			return __params;
		}

		private Input(String phone) {
			__aClass = SessionTokenCheck.class;
			__url = "/session/token/check";
			__pid = "";
			__method = 1;
			this.phone = phone;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/token/check").append("?");
			sb.append("&phone=").append(UrlUtils.encode(phone));
			return sb.toString();
		}

		public static Input buildInput(String phone) {
			return new Input(phone);
		}
	}

	public int time = 0;
	public int veri = 0;
}
