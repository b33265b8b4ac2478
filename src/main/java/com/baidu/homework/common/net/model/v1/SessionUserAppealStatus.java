/*
 * Models a parameterless POST to /session/user/appeal/status, whose reply data fills appealId,
 * appealStatus and denyReason.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionUserAppealStatus implements Serializable {

	public static class Input extends InputBase {


		@Override
		public Map<String, Object> getParams() {
			// A fresh empty map on each call, so the request carries no parameters.
			Map<String, Object> __params = new HashMap<>();
			return __params;
		}

		private Input() {
			__aClass = SessionUserAppealStatus.class;
			__url = "/session/user/appeal/status";
			__pid = "";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/user/appeal/status").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	/**
	 * The defaults of "" and 0 remain for any key that the reply omits.
	 */
	public String appealId = "";
	public int appealStatus = 0;
	public String denyReason = "";
}
