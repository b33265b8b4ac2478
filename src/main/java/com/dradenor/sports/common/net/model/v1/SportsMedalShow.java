/*
 * Requests /sports/medal/show without parameters and models a reply with an item list, an avatar
 * object and a count. All three response fields start non-null or at zero, so code that reads
 * avatar.img or list on a freshly built model needs no null check.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsMedalShow implements Serializable {

	public static class Input extends InputBase {

		@Override
		public Map<String, Object> getParams() {
			return new HashMap<>();
		}

		private Input() {
			__aClass = SportsMedalShow.class;
			__url = "/sports/medal/show";
			__pid = "";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/medal/show").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public java.util.List<ListItem> list = new java.util.ArrayList<>();

	public Avatar avatar = new Avatar(); // 勋章墙学员视角

	public int count = 0; // 勋章点亮总数

	public static class ListItem implements Serializable {
		public String img = ""; // 图片
		public String title = ""; // 标题
		public String explain = ""; // 解释
	}

	/**
	 * A separate type from ListItem that holds only an image and title pair, both starting as
	 * empty strings.
	 */
	public static class Avatar implements Serializable {
		public String img = "";
		public String title = "";
	}
}
