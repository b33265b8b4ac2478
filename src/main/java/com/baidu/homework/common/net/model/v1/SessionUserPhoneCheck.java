/*
 * Models the POST to /session/user/phone/check, which sends one riskSession string. buildInput
 * fixes the path, base host and POST method. The outer class has no reply fields.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionUserPhoneCheck implements Serializable {

	public static class Input extends InputBase {

		public String riskSession;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			// A null riskSession is put as null and is therefore left out of the request.
			__params.put("riskSession", riskSession);
			return __params;
		}

		private Input(String riskSession) {
			__aClass = SessionUserPhoneCheck.class;
			__url = "/session/user/phone/check";
			__pid = "";
			__method = 1;
			this.riskSession = riskSession;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/user/phone/check").append("?");
			sb.append("&riskSession=").append(UrlUtils.encode(riskSession));
			return sb.toString();
		}

		public static Input buildInput(String riskSession) {
			return new Input(riskSession);
		}
	}

}
