/*
 * Builds the request to /sports/index/native with an abKey string and an int planId, and models
 * its reply as a list of items. The two values go in through buildInput, are kept on the Input,
 * and are read again by both getParams and toString. Those three places have to stay in step when
 * a parameter is added or renamed.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsIndexNative implements Serializable {

	public static class Input extends InputBase {

		public String abKey; // 用户所有的ab abKey|newVersion0_region1|

		public int planId; // ab_planId

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			// abKey goes in unencoded, and a null is stored as null, which HashMap allows; planId
			// is autoboxed to an Integer.
			__params.put("abKey", abKey);
			__params.put("planId", planId);
			return __params;
		}

		private Input(String abKey, int planId) {
			__aClass = SportsIndexNative.class;
			__url = "/sports/index/native";
			__pid = "";
			__method = 1;
			this.abKey = abKey;
			this.planId = planId;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/index/native").append("?");
			// Only this string passes abKey through UrlUtils.encode. For planId 7 the part after
			// the host reads /sports/index/native?&abKey= plus the encoded key, then &planId=7.
			sb.append("&abKey=").append(UrlUtils.encode(abKey));
			sb.append("&planId=").append(planId);
			return sb.toString();
		}

		public static Input buildInput(String abKey, int planId) {
			return new Input(abKey, planId);
		}
	}

	public java.util.List<ListItem> list = new java.util.ArrayList<>(); // 应用列表

	public static class ListItem implements Serializable {
		public String url = ""; // url
		public String image = ""; // 图片
		public String subscript = ""; // 角标
		public String title = ""; // 标题
		public int subscriptVc = 0; // 角标类型：0-无角标，1-有角标
		public int id = 0; // tabid
	}
}
