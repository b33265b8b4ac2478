/*
 * Requests /sports/rank/init with no parameters and models the reply as one int, partnerExpire,
 * that starts at 0. Its Input sets __pid to "bfyd", unlike the index and medal inputs, so toString
 * passes that value to HostConfig.getHost for the host prefix.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsRankInit implements Serializable {

	public static class Input extends InputBase {

		@Override
		public Map<String, Object> getParams() {
			return new HashMap<>();
		}

		private Input() {
			__aClass = SportsRankInit.class;
			__url = "/sports/rank/init";
			__pid = "bfyd";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/rank/init").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public int partnerExpire = 0; // 班级权限：0 直接跳转，1存在二次弹层
}
