/*
 * getParams returns a new empty map on each call and toString yields host plus
 * "/sports/index/fun?". The reply defaults title to empty and list to an empty list.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The home page's fun-sport block: a title and the sports it lists.
 */
public class SportsIndexFun implements Serializable {

	/**
	 * /sports/index/fun, loaded by the home page (types A and B).
	 */
	public static class Input extends InputBase {

		@Override
		public Map<String, Object> getParams() {
			return new HashMap<>();
		}

		private Input() {
			__aClass = SportsIndexFun.class;
			__url = "/sports/index/fun";
			__pid = "";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/index/fun").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public String title = ""; // 标题

	public java.util.List<ListItem> list = new java.util.ArrayList<>();

	public static class ListItem implements Serializable {
		public String url = "";
		public String image = "";
		public String title = "";
		public String jumpFrom = ""; // 页面来源
		/**
		 * Numeric type of the sport, default 0; the other item fields are strings that default to
		 * empty.
		 */
		public long sportType = 0;
	}
}
