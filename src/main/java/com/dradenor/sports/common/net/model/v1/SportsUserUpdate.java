/*
 * Sends a user's avatar, name, sex, role and grade to /sports/user/update. The five values pass
 * through buildInput into public fields, and getParams and toString each read all of them. A new
 * field must be added to the constructor, the factory, the map and the query string together.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsUserUpdate implements Serializable {

	public static class Input extends InputBase {

		public String avatar; // 学员头像

		public String uname; // 学员姓名

		public int sex; // 性别

		public int role; // 学员角色(0-未登陆 1-小学 2-初中 3-高中)

		public int grade; // 年级

		@Override
		public Map<String, Object> getParams() {
			// Strings go in raw and the ints are autoboxed; only toString encodes avatar and
			// uname.
			Map<String, Object> __params = new HashMap<>();
			__params.put("avatar", avatar);
			__params.put("uname", uname);
			__params.put("sex", sex);
			__params.put("role", role);
			__params.put("grade", grade);
			return __params;
		}

		private Input(String avatar, String uname, int sex, int role, int grade) {
			__aClass = SportsUserUpdate.class;
			__url = "/sports/user/update";
			__pid = "";
			__method = 1;
			this.avatar = avatar;
			this.uname = uname;
			this.sex = sex;
			this.role = role;
			this.grade = grade;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/user/update").append("?");
			sb.append("&avatar=").append(UrlUtils.encode(avatar));
			sb.append("&uname=").append(UrlUtils.encode(uname));
			sb.append("&sex=").append(sex);
			sb.append("&role=").append(role);
			sb.append("&grade=").append(grade);
			return sb.toString();
		}

		/**
		 * sex, role and grade are three adjacent ints, so swapping two of them still compiles.
		 * Keep the argument order avatar, uname, sex, role, grade.
		 */
		public static Input buildInput(String avatar, String uname, int sex, int role, int grade) {
			return new Input(avatar, uname, sex, role, grade);
		}
	}
}
