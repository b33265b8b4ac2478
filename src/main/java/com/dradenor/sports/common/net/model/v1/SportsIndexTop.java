/*
 * Requests /sports/index/top with one abKey string and models the reply as a list of image items.
 * abKey goes in through buildInput and is read by both getParams and toString. Adding a parameter
 * therefore means changing the constructor, the factory, the map and the query string together.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsIndexTop implements Serializable {

	public static class Input extends InputBase {

		public String abKey; // 用户所有的ab abKey|newVersion0_region1|

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			__params.put("abKey", abKey);
			return __params;
		}

		private Input(String abKey) {
			__aClass = SportsIndexTop.class;
			__url = "/sports/index/top";
			__pid = "";
			__method = 1;
			this.abKey = abKey;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/index/top").append("?");
			// Only here is abKey encoded, since getParams stores it raw. The part after the host
			// reads /sports/index/top?&abKey= followed by the encoded value.
			sb.append("&abKey=").append(UrlUtils.encode(abKey));
			return sb.toString();
		}

		public static Input buildInput(String abKey) {
			return new Input(abKey);
		}
	}

	public java.util.List<ListItem> list = new java.util.ArrayList<>(); // 图片列表

	public static class ListItem implements Serializable {
		public String url = ""; // 跳转连接
		public String image = ""; // 要显示的图片
		public String jumpFrom = ""; // 页面来源
		public int sportType = 0;
	}
}
