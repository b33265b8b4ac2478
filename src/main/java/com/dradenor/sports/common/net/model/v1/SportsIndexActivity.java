/*
 * Request taking one pageType string; the reply is a title plus a list of ListItem cards, each
 * with a type number and url, image, title and subTitle strings that default to empty.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsIndexActivity implements Serializable {

	public static class Input extends InputBase {

		public String pageType;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			__params.put("pageType", pageType);
			return __params;
		}

		private Input(String pageType) {
			__aClass = SportsIndexActivity.class;
			__url = "/sports/index/activity";
			__pid = "";
			__method = 1;
			this.pageType = pageType;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/index/activity").append("?");
			// pageType is URL-encoded here but placed raw in the map returned by getParams.
			sb.append("&pageType=").append(UrlUtils.encode(pageType));
			return sb.toString();
		}

		public static Input buildInput(String pageType) {
			return new Input(pageType);
		}
	}

	public String title = "";
	public java.util.List<ListItem> list = new java.util.ArrayList<>();

	public static class ListItem implements Serializable {
		public long type = 0; // 1-轮播页，其他-底部卡片
		public String url = "";
		public String image = "";
		public String title = "";
		public String subTitle = "";
	}
}
