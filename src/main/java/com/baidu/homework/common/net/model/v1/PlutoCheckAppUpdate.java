/*
 * Models the POST to /pluto/app/checkupdate, which sends a client id and an int flag. buildInput
 * fixes the path, base host and POST method, getParams supplies both values, and the reply's data
 * fills the outer class's update fields.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PlutoCheckAppUpdate implements Serializable {

	public static class Input extends InputBase {

		public String clientId;
		public int hasRopeMode;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			__params.put("clientId", clientId);
			// hasRopeMode is a primitive, so it is always sent, 0 included; autoboxing stores it
			// as an Integer in the map.
			__params.put("hasRopeMode", hasRopeMode);
			return __params;
		}

		private Input(String clientId, int hasRopeMode) {
			__aClass = PlutoCheckAppUpdate.class;
			__url = "/pluto/app/checkupdate";
			__pid = "";
			__method = 1;
			this.clientId = clientId;
			this.hasRopeMode = hasRopeMode;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/pluto/app/checkupdate").append("?");
			sb.append("&clientId=").append(UrlUtils.encode(clientId));
			sb.append("&hasRopeMode=").append(hasRopeMode);
			return sb.toString();
		}

		public static Input buildInput(String clientId, int hasRopeMode) {
			return new Input(clientId, hasRopeMode);
		}
	}

	/**
	 * These defaults of 0 and "" remain for any key that the reply omits.
	 */
	public long taskId = 0;
	public String vcname = "";
	public int updateType = 0;
	public String md5 = "";
	public String apkUrl = "";
	public int forceUp = 0;
	public String tipContent = "";
	public String tipTitle = "";
	public String tipUrl = "";
}
