/*
 * Same request pattern with two string parameters, ua and appId, passed to buildInput in that
 * order; the reply carries a type number and a url, both with non-null defaults.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Gtactivity_attribution_ipua implements Serializable {

	public static class Input extends InputBase {

		public String ua;
		public String appId;

		@Override
		public Map<String, Object> getParams() {
			// Null arguments go into the map as null values, while toString passes them to
			// UrlUtils.encode instead.
			Map<String, Object> __params = new HashMap<>();
			__params.put("ua", ua);
			__params.put("appId", appId);
			return __params;
		}

		private Input(String ua, String appId) {
			__aClass = Gtactivity_attribution_ipua.class;
			__url = "/gtactivity/attribution/ipua";
			__pid = "";
			__method = 1;
			this.ua = ua;
			this.appId = appId;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/gtactivity/attribution/ipua").append("?");
			sb.append("&ua=").append(UrlUtils.encode(ua));
			sb.append("&appId=").append(UrlUtils.encode(appId));
			return sb.toString();
		}

		public static Input buildInput(String ua, String appId) {
			return new Input(ua, appId);
		}
	}

	public int type = 0;
	public String url = "";
}
