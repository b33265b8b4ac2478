/*
 * Requests /sports/user/ucenter with no parameters and models the reply as a list of entries. Each
 * entry has display text, a jump url, flags and a nested WxaJumpParams object. The Input adds
 * nothing beyond the path to getParams or toString.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsUserUcenter implements Serializable {

	public static class Input extends InputBase {

		@Override
		public Map<String, Object> getParams() {
			return new HashMap<>();
		}

		private Input() {
			__aClass = SportsUserUcenter.class;
			__url = "/sports/user/ucenter";
			__pid = "";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/user/ucenter").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public java.util.List<ListItem> list = new java.util.ArrayList<>();

	public static class ListItem implements Serializable {
		public int id = 0; // 列表内容id
		public String pic = ""; // 列表内容图片url
		public String title = ""; // 列表内容标题
		public String jumpUrl = ""; // 列表内容跳转url
		public int jumptype = 0; // 跳转类型 0 内链 1外链
		public String subTitle = ""; // 子标题
		public long isNeedLogin = 0; // 是否需要登陆  0不需要登陆 1需要登陆
		/**
		 * Created eagerly, so a freshly built item never holds a null here. Every field inside
		 * also starts at 0 or an empty string, so nested reads need no guard.
		 */
		public WxaJumpParams wxaJumpParams = new WxaJumpParams(); // wxaJumpParams

		public static class WxaJumpParams implements Serializable {
			public long innerId = 0; // wxa id
			public String oriId = ""; // wxa 原始id
			public String path = ""; // wxa 内链path
			public long verType = 0; // wxa 跳转类型
		}
	}
}
