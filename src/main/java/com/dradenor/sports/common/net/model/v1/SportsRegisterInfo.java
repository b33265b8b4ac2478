/*
 * Requests /sports/register/info with no parameters and models the reply as two option lists, sex
 * and grade. Grades come grouped. Each GradeItem carries a label and its own nested list of name,
 * value and icon entries, so reading every grade option takes two loops.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsRegisterInfo implements Serializable {

	public static class Input extends InputBase {

		@Override
		public Map<String, Object> getParams() {
			return new HashMap<>();
		}

		private Input() {
			__aClass = SportsRegisterInfo.class;
			__url = "/sports/register/info";
			__pid = "";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/register/info").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public java.util.List<SexItem> sex = new java.util.ArrayList<>();

	public java.util.List<GradeItem> grade = new java.util.ArrayList<>();

	public static class GradeItem implements Serializable {
		public String label = ""; // label
		public java.util.List<ListItem> list = new java.util.ArrayList<>();

		/**
		 * This ListItem is nested in GradeItem and is a different type from every other ListItem,
		 * so outside this class it is referred to as GradeItem.ListItem.
		 */
		public static class ListItem implements Serializable {
			public String name = "";
			public int value = 0;
			public String icon = ""; // 图标
		}
	}

	public static class SexItem implements Serializable {
		public String name = ""; // 性别内容
		public int value = 0; // 性别
		public String icon = ""; // 图标
	}
}
