/*
 * Requests /sports/index/sale without parameters and models the reply as a list of url and image
 * pairs. The reply and its items each override toString, so logging a reply prints the fields of
 * every item.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsIndexSale implements Serializable {

	public static class Input extends InputBase {

		@Override
		public Map<String, Object> getParams() {
			return new HashMap<>();
		}

		private Input() {
			__aClass = SportsIndexSale.class;
			__url = "/sports/index/sale";
			__pid = "";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/index/sale").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public java.util.List<ListItem> list = new java.util.ArrayList<>(); // 单品列表

	public static class ListItem implements Serializable {
		public String url = ""; // url
		public String img = ""; // 图片
		
		@Override
		public String toString() {
			// Quotes each value in single quotes, so an empty url shows as url=''.
			return "ListItem{" +
					"url='" + url + '\'' +
					", img='" + img + '\'' +
					'}';
		}
	}

	/**
	 * List.toString calls each item's toString, so one item with url "a" and img "b" prints as
	 * SportsIndexSale{list=[ListItem{url='a', img='b'}]}.
	 */
	@Override
	public String toString() {
		return "SportsIndexSale{" +
				"list=" + list +
				'}';
	}
}
