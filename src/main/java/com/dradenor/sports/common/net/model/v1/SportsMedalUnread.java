/*
 * Requests /sports/medal/unread with no parameters and models the reply as a list of medal items
 * plus a button text. An Input is made only through buildInput and adds nothing beyond the path to
 * getParams or toString.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsMedalUnread implements Serializable {

	public static class Input extends InputBase {

		@Override
		public Map<String, Object> getParams() {
			return new HashMap<>();
		}

		private Input() {
			__aClass = SportsMedalUnread.class;
			__url = "/sports/medal/unread";
			__pid = "";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/medal/unread").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public java.util.List<ListItem> list = new java.util.ArrayList<>(); // 队列列表

	public String button = ""; // 按钮

	public static class ListItem implements Serializable {
		public String img = ""; // 图片
		public String title = ""; // 标题
		/**
		 * An int, the same type that SportsMedalInfo and SportsMedalUse take in buildInput, so it
		 * can be passed there without a cast.
		 */
		public int id = 0; // 勋章id
	}
}
