/*
 * Describes the /session/oauth/register call and its reply. The nested Input holds the request
 * fields and fixes the reply class, path, host key and method code. getParams hands the fields
 * over as a parameter map, and toString builds a readable URL with the same fields in its query.
 * The outer class is the shape Gson fills from the reply's data.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;
import com.baidu.sapi2.social.config.Sex;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Oauthregister implements Serializable {

	public static class Input extends InputBase {

		public String ouid;
		public String onthJson;
		public String historance;
		public String phone;
		public String realName;
		public String clientId;
		public int age;
		public Sex sex;
		public int yongsterStatus;

		@Override
		public Map<String, Object> getParams() {
			// Every field goes in, nulls included. Ints are boxed to Integer, and sex is sent as
			// its getSexType value, or null when sex is null.
			Map<String, Object> __params = new HashMap<>();
			__params.put("ouid", ouid);
			__params.put("onthJson", onthJson);
			__params.put("historance", historance);
			__params.put("phone", phone);
			__params.put("realName", realName);
			__params.put("clientId", clientId);
			__params.put("age", age);
			__params.put("sex", sex == null ? null : sex.getSexType());
			__params.put("yongsterStatus", yongsterStatus);
			return __params;
		}

		/**
		 * Private, so instances come only from buildInput.
		 */
		private Input(String ouid, String onthJson, String historance, String phone, String realName, String clientId, int age, Sex sex, int yongsterStatus) {
			// Tells NetRequest to parse the reply's data object into Oauthregister.
			__aClass = Oauthregister.class;
			__url = "/session/oauth/register";
			__pid = "";
			__method = 1;
			this.ouid = ouid;
			this.onthJson = onthJson;
			this.historance = historance;
			this.phone = phone;
			this.realName = realName;
			this.clientId = clientId;
			this.age = age;
			this.sex = sex;
			this.yongsterStatus = yongsterStatus;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			// String fields pass through UrlUtils.encode. age, sex and yongsterStatus are appended
			// raw, and a null sex is written as an empty value.
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/oauth/register").append("?");
			sb.append("&ouid=").append(UrlUtils.encode(ouid));
			sb.append("&onthJson=").append(UrlUtils.encode(onthJson));
			sb.append("&historance=").append(UrlUtils.encode(historance));
			sb.append("&phone=").append(UrlUtils.encode(phone));
			sb.append("&realName=").append(UrlUtils.encode(realName));
			sb.append("&clientId=").append(UrlUtils.encode(clientId));
			sb.append("&age=").append(age);
			sb.append("&sex=").append((sex == null ? "" : String.valueOf(sex.getSexType())));
			sb.append("&yongsterStatus=").append(yongsterStatus);
			return sb.toString();
		}

		public static Input buildInput(String ouid, String onthJson, String historance, String phone, String realName, String clientId, int age, Sex sex, int yongsterStatus) {
			return new Input(ouid, onthJson, historance, phone, realName, clientId, age, sex, yongsterStatus);
		}
	}

	/**
	 * Reply fields. Their initial values stay when data lacks a key, because Gson builds the
	 * object with its no-arg constructor.
	 */
	public String zybuss = "";
	public int passwordExist = 0;
	public int isRegistered = 0;
	public int isNewUser = 0;
}
