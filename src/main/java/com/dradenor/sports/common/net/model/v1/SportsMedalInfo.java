/*
 * Requests /sports/medal/info for one medal id and models the reply as that medal's fields. The id
 * given to buildInput is stored on the Input and read by both getParams and toString, so the two
 * must use the same key.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsMedalInfo implements Serializable {

	public static class Input extends InputBase {

		public int id; // 勋章id

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			// id is autoboxed to an Integer, and any int, including 0 or a negative value, is
			// passed on as given.
			__params.put("id", id);
			return __params;
		}

		private Input(int id) {
			__aClass = SportsMedalInfo.class;
			__url = "/sports/medal/info";
			__pid = "";
			__method = 1;
			this.id = id;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/medal/info").append("?");
			// For id 5 the part after the host reads /sports/medal/info?&id=5, and an int needs no
			// URL encoding.
			sb.append("&id=").append(id);
			return sb.toString();
		}

		public static Input buildInput(int id) {
			return new Input(id);
		}
	}

	public String explain = ""; // 勋章解释

	public int id = 0; // 勋章ID

	public String img = ""; // 勋章图片

	public int time = 0; // 点亮勋章时间

	public int isShow = 0; // 是否展示 0不展示 1展示

	public int tag = 0; // 状态：0-待分享，1-待点亮，3-已点亮

	public String comment = ""; // 描述

	public boolean isReceive = false; // 是否领取

	public String jumpUrl = ""; // 跳转地址

	public String title = ""; // 勋章名称
}
