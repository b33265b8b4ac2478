/*
 * Models a parameterless POST to /session/user/info and the profile fields its reply fills. Each
 * field has a default that remains when the reply omits the key.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.sapi2.social.config.Sex;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's profile, as /session/user/info returns it; LoginManager caches it and the
 * home, my and web pages read it.
 */
public class UserInfo implements Serializable {

	public static class Input extends InputBase {

		@Override
		public Map<String, Object> getParams() {
			// A new empty map on each call; the request carries no parameters.
			return new HashMap<>();
		}

		private Input() {
			__aClass = UserInfo.class;
			__url = "/session/user/info";
			__pid = "";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/user/info").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public long uid = 0; // 用户id

	public String uname = ""; // 昵称

	public String avatar = ""; // 头像

	public String phone = ""; // 手机号

	/**
	 * Sex.UNKNOWN stays until a reply supplies a value.
	 */
	public Sex sex = Sex.UNKNOWN; // 性别

	public int grade = 0; // 年级

	public int role = 0; // 学员角色(0-未登陆 1-小学 2-初中 3-高中)

	public int isShowGrade = 0; // 是否已设置年级：0-未设置

	public int accountStatus = 0; // 账号状态：1-不可登录

	public int hasSetPassword = 0; // 是否设置过密码
}
