/*
 * buildInput takes six strings in the order source, uid, role, grade, ext, positions and stores
 * them unchanged; getParams and toString both emit all six, so a null argument still appears as a
 * key. The reply is a list of BListItem, each a postion number with a list of ValueItem entries of
 * image, url, jumpType and bid.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ParentActivityActentrance implements Serializable {

	public static class Input extends InputBase {

		public String source;
		public String uid;
		public String role;
		public String grade;
		public String ext;
		public String positions;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			__params.put("source", source);
			__params.put("uid", uid);
			__params.put("role", role);
			__params.put("grade", grade);
			__params.put("ext", ext);
			__params.put("positions", positions);
			return __params;
		}

		/**
		 * All six parameters are String, so swapping two arguments still compiles and sends the
		 * values under the wrong names.
		 */
		private Input(String source, String uid, String role, String grade, String ext, String positions) {
			__aClass = ParentActivityActentrance.class;
			__url = "/parent/activity/actentrance";
			__pid = "";
			__method = 1;
			this.source = source;
			this.uid = uid;
			this.role = role;
			this.grade = grade;
			this.ext = ext;
			this.positions = positions;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/parent/activity/actentrance").append("?");
			sb.append("&source=").append(UrlUtils.encode(source));
			sb.append("&uid=").append(UrlUtils.encode(uid));
			sb.append("&role=").append(UrlUtils.encode(role));
			sb.append("&grade=").append(UrlUtils.encode(grade));
			sb.append("&ext=").append(UrlUtils.encode(ext));
			sb.append("&positions=").append(UrlUtils.encode(positions));
			return sb.toString();
		}

		public static Input buildInput(String source, String uid, String role, String grade, String ext, String positions) {
			return new Input(source, uid, role, grade, ext, positions);
		}
	}

	/**
	 * Starts as an empty list rather than null.
	 */
	public java.util.List<BListItem> bList = new java.util.ArrayList<>();

	public static class BListItem implements Serializable {
		public int postion = 0; // 位置
		public java.util.List<ValueItem> value = new java.util.ArrayList<>();

		public static class ValueItem implements Serializable {
			public String image = "";
			public String url = "";
			public int jumpType = 0;
			public String bid = "";
		}
	}
}
