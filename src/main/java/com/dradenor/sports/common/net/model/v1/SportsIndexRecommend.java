/*
 * Requests /sports/index/recommend with no parameters and models its reply as a title plus a list
 * of items. An Input comes only from buildInput. getParams hands back a fresh empty map, and
 * toString yields just the host, the path and a trailing "?".
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsIndexRecommend implements Serializable {

	public static class Input extends InputBase {

		@Override
		public Map<String, Object> getParams() {
			return new HashMap<>();
		}

		private Input() {
			__aClass = SportsIndexRecommend.class;
			__url = "/sports/index/recommend";
			__pid = "";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/index/recommend").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public String title = ""; // 标题

	public java.util.List<ListItem> list = new java.util.ArrayList<>(); // 应用列表

	/**
	 * Each item is Serializable so that the enclosing list, and with it the whole reply, can go
	 * through Java serialization.
	 */
	public static class ListItem implements Serializable {
		public String image = ""; // 图片
		public String url = ""; // url
		public String title = ""; // 标题
		public long sportType = 0; // 赛事时有此字段：1-网球，2-足球，3-篮球，4-乒乓球
		public String jumpFrom = ""; // 页面来源
		public String subScript = ""; // 角标
	}
}
