/*
 * Requests /sports/rank/layer without parameters and models the reply as an img string and a url
 * string, both starting empty. Its __pid is "bfyd", as in the other rank inputs, and toString
 * hands it to HostConfig.getHost to form the host part.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsRankLayer implements Serializable {

	public static class Input extends InputBase {

		@Override
		public Map<String, Object> getParams() {
			return new HashMap<>();
		}

		private Input() {
			__aClass = SportsRankLayer.class;
			__url = "/sports/rank/layer";
			__pid = "bfyd";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/rank/layer").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public String img = "";

	public String url = "";
}
