/*
 * Requests /sports/rank/res with no parameters and models the reply as energy and coin counters,
 * two int flags, an upgrade url and a list of props. Like the other rank inputs, it passes "bfyd"
 * as __pid to HostConfig.getHost.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsRankRes implements Serializable {

	public static class Input extends InputBase {

		@Override
		public Map<String, Object> getParams() {
			return new HashMap<>();
		}

		private Input() {
			__aClass = SportsRankRes.class;
			__url = "/sports/rank/res";
			__pid = "bfyd";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/rank/res").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public java.util.List<PropListItem> propList = new java.util.ArrayList<>(); // 玩法列表

	/**
	 * The counters are long and start at 0l; the lowercase l marks a long literal, not the digit
	 * one.
	 */
	public long energy = 0l;

	public long buffEnergy = 0l;

	public long coinNum = 0l;

	public String url = ""; // 升级页面

	public int rand = 0; // 每局环境 0 正常 1 异常

	public int isBuyProp = 0; // 英雄纹章是否购买 0 没 1 是

	public static class PropListItem implements Serializable {
		public String img = "";
		public long num = 0l;
	}
}
