/*
 * Describes a parameterless request to /sports/index/list and the model of its reply, a list of
 * entry items. Callers get an Input only through buildInput, since the constructor is private, and
 * every ListItem field starts at a non-null default.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsIndexList implements Serializable {

	public static class Input extends InputBase {

		@Override
		public Map<String, Object> getParams() {
			// Returns a new empty HashMap on each call, so this request carries no parameters and
			// a caller may add to the map without affecting later calls.
			return new HashMap<>();
		}

		private Input() {
			__aClass = SportsIndexList.class;
			__url = "/sports/index/list";
			__pid = "";
			__method = 1;
		}

		/**
		 * Yields the host that HostConfig gives for __pid, then the path and a bare "?", since
		 * there are no query pairs to append.
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/index/list").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public java.util.List<ListItem> list = new java.util.ArrayList<>(); // 应用列表

	public static class ListItem implements Serializable {
		public String img = ""; // 图片
		public long type = 0; // 入口类型：1-套课，2-赛事，3-h5
		public String url = ""; // url
		public String title = ""; // 标题
		public String subTitle = ""; // 子标题
		public long sportType = 0; // 赛事时有此字段：1-网球，2-足球，3-篮球
		public String jumpFrom = ""; // 页面来源
		public String subscript = "";
	}
}
