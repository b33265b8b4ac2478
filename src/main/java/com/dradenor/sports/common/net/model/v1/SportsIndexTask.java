/*
 * Requests /sports/index/task with no parameters and models a reply of counters, flags, a url and
 * a message list. The one piece of logic is isEnergyDefault, which compares energyNum with its -1
 * starting value, so that default and the check must change together.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsIndexTask implements Serializable {

	public static class Input extends InputBase {

		@Override
		public Map<String, Object> getParams() {
			return new HashMap<>();
		}

		private Input() {
			__aClass = SportsIndexTask.class;
			__url = "/sports/index/task";
			__pid = "";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/index/task").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public long days = 0; // 每日任务的天数

	public String url = ""; // url

	public boolean isTodaySport = false; // 今日运动

	public long loop = 0; // 循环状态

	public long mod = 0; // 循环状态

	public long energyNum = -1; // 酷睿力能量-1则为新用户

	public String energyLocation = ""; // 进入酷睿力位置

	public java.util.List<MessageItem> message = new java.util.ArrayList<>();

	public static class MessageItem implements Serializable {
		public String content = ""; // 内容
		public String img = ""; // 背景图url
		public int flag = 0; // 循环状态
		public int mId = 0; // 消息id
	}

	/**
	 * True only when energyNum equals -1. The field starts at -1, so a model whose energyNum was
	 * never set also reports true, while 0 or any other value reports false.
	 */
	public boolean isEnergyDefault() {
		return energyNum == -1;
	}
}
