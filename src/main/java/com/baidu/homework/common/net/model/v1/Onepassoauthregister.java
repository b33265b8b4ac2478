/*
 * Models one POST to /session/onepass/oauthregister and the reply it is parsed into. The caller
 * gets an Input only through buildInput, whose private constructor fixes the path, base host and
 * POST method before storing the six values. getParams hands those values to the network layer,
 * and the reply's data object fills the outer class's three fields.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;
import com.baidu.sapi2.social.config.Sex;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Onepassoauthregister implements Serializable {

	public static class Input extends InputBase {

		public String md5;
		public String ticket;
		public String userinfo;
		public String dynamicUid;
		public Sex gender;
		public String process;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			__params.put("md5", md5);
			__params.put("ticket", ticket);
			__params.put("userinfo", userinfo);
			__params.put("dynamicUid", dynamicUid);
			// gender is sent as its getSexType() value. A null gender becomes a null entry, which
			// the request leaves out, while toString writes an empty "gender=".
			__params.put("gender", gender == null ? null : gender.getSexType());
			__params.put("process", process);
			return __params;
		}

		/**
		 * Private, so buildInput is the only way to create an Input; __aClass makes the reply
		 * parse into Onepassoauthregister.
		 */
		private Input(String md5, String ticket, String userinfo, String dynamicUid, Sex gender, String process) {
			__aClass = Onepassoauthregister.class;
			__url = "/session/onepass/oauthregister";
			__pid = "";
			__method = 1;
			this.md5 = md5;
			this.ticket = ticket;
			this.userinfo = userinfo;
			this.dynamicUid = dynamicUid;
			this.gender = gender;
			this.process = process;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/onepass/oauthregister").append("?");
			// Every pair is written with a leading '&', so the text reads host, path, then
			// "?&md5=...". String values are URL-encoded and the gender value is not.
			sb.append("&md5=").append(UrlUtils.encode(md5));
			sb.append("&ticket=").append(UrlUtils.encode(ticket));
			sb.append("&userinfo=").append(UrlUtils.encode(userinfo));
			sb.append("&dynamicUid=").append(UrlUtils.encode(dynamicUid));
			sb.append("&gender=").append((gender == null ? "" : String.valueOf(gender.getSexType())));
			sb.append("&process=").append(UrlUtils.encode(process));
			return sb.toString();
		}

		public static Input buildInput(String md5, String ticket, String userinfo, String dynamicUid, Sex gender, String process) {
			return new Input(md5, ticket, userinfo, dynamicUid, gender, process);
		}
	}

	/**
	 * Reply fields start at "" and 0 and keep that value when the reply lacks the key.
	 */
	public String zybuss = "";
	public int passwordExist = 0;
	public int isRegistered = 0;
}
