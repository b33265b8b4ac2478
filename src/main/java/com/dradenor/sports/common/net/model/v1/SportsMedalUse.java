/*
 * Sends a medal id to /sports/medal/use. The outer class declares no response fields, so callers
 * use it only for its Input. The id given to buildInput is read by both getParams and toString,
 * which must keep the same key.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsMedalUse implements Serializable {

	public static class Input extends InputBase {

		public int id; // 勋章id

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			__params.put("id", id);
			return __params;
		}

		private Input(int id) {
			__aClass = SportsMedalUse.class;
			__url = "/sports/medal/use";
			__pid = "";
			__method = 1;
			this.id = id;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/medal/use").append("?");
			// For id 12 the part after the host reads /sports/medal/use?&id=12.
			sb.append("&id=").append(id);
			return sb.toString();
		}

		public static Input buildInput(int id) {
			return new Input(id);
		}
	}
}
