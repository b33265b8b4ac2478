/*
 * Describes the /session/onepass/login call. Input bundles the request fields and offers them as a
 * parameter map and as an encoded URL. It also names Onepasslogin as the class that Gson fills
 * from the reply's data.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Onepasslogin implements Serializable {

	public static class Input extends InputBase {

		public String md5;
		public String token;
		public String info;
		public String iccid;
		public String channel;
		public String operator;
		public int scene;

		@Override
		public Map<String, Object> getParams() {
			// Strings go in even when null, and scene is boxed to an Integer.
			Map<String, Object> __params = new HashMap<>();
			__params.put("md5", md5);
			__params.put("token", token);
			__params.put("info", info);
			__params.put("iccid", iccid);
			__params.put("channel", channel);
			__params.put("operator", operator);
			__params.put("scene", scene);
			return __params;
		}

		/**
		 * Only buildInput calls this; the constructor also fixes the reply class and path.
		 */
		private Input(String md5, String token, String info, String iccid, String channel, String operator, int scene) {
			__aClass = Onepasslogin.class;
			__url = "/session/onepass/login";
			__pid = "";
			__method = 1;
			this.md5 = md5;
			this.token = token;
			this.info = info;
			this.iccid = iccid;
			this.channel = channel;
			this.operator = operator;
			this.scene = scene;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/onepass/login").append("?");
			sb.append("&md5=").append(UrlUtils.encode(md5));
			sb.append("&token=").append(UrlUtils.encode(token));
			sb.append("&info=").append(UrlUtils.encode(info));
			sb.append("&iccid=").append(UrlUtils.encode(iccid));
			sb.append("&channel=").append(UrlUtils.encode(channel));
			sb.append("&operator=").append(UrlUtils.encode(operator));
			// scene is a number and is appended without encoding, while every string field above
			// is encoded.
			sb.append("&scene=").append(scene);
			return sb.toString();
		}

		public static Input buildInput(String md5, String token, String info, String iccid, String channel, String operator, int scene) {
			return new Input(md5, token, info, iccid, channel, operator, scene);
		}
	}

	public String zybuss = "";
	public int isNewUser = 0;
	/**
	 * Parsed as a long; it stays 0 when data has no uid.
	 */
	public long uid = 0;
}
