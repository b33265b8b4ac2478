/*
 * Describes the /session/onepass/bind call. Input carries token and info, both as a parameter map
 * and as an encoded URL from toString. The reply's data is read into the outer class.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Onepassbind implements Serializable {

	public static class Input extends InputBase {

		public String token;
		public String info;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			__params.put("token", token);
			__params.put("info", info);
			return __params;
		}

		/**
		 * Private; it also fixes Onepassbind as the reply class, so data is parsed into it.
		 */
		private Input(String token, String info) {
			__aClass = Onepassbind.class;
			__url = "/session/onepass/bind";
			__pid = "";
			__method = 1;
			this.token = token;
			this.info = info;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/onepass/bind").append("?");
			// Both values are URL-encoded before they are appended.
			sb.append("&token=").append(UrlUtils.encode(token));
			sb.append("&info=").append(UrlUtils.encode(info));
			return sb.toString();
		}

		public static Input buildInput(String token, String info) {
			return new Input(token, info);
		}
	}

	/**
	 * Left at its initial value when the reply's data has no phone key.
	 */
	public String phone = "";
}
