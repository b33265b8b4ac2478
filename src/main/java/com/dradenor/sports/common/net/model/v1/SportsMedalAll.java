/*
 * Requests /sports/medal/all without parameters and models the reply as a list of medal items with
 * ids, images, text, state and a time window. The Input comes only from buildInput and adds
 * nothing beyond the path to getParams or toString.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsMedalAll implements Serializable {

	public static class Input extends InputBase {

		@Override
		public Map<String, Object> getParams() {
			return new HashMap<>();
		}

		private Input() {
			__aClass = SportsMedalAll.class;
			__url = "/sports/medal/all";
			__pid = "";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/medal/all").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public java.util.List<ListItem> list = new java.util.ArrayList<>();

	public static class ListItem implements Serializable {
		/**
		 * Held as a long, while SportsMedalInfo and SportsMedalUse take an int id in buildInput.
		 * Passing this value there needs a narrowing cast, which wraps any value above
		 * Integer.MAX_VALUE.
		 */
		public long id = 0; // 勋章id
		public String img = ""; // 图片
		public String title = ""; // 勋章名称
		public String jumpUrl = ""; // 跳转地址
		public String comment = ""; // 描述
		public long tag = 0; // 状态：0-待分享，1-待点亮，3-已点亮
		public boolean isFun = false; // 是否有趣
		public long subCategory = 0; // 子分类
		public long level = 0; // 稀有度
		public long startTime = 0; // 点亮开始时间
		public long endTime = 0; // 点亮结束时间
	}
}
