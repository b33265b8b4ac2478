/*
 * Models the POST to /session/oauth/setaccesstoken, which sends ten values: an ouId, a token,
 * client and app details, a long timeStamp and two ints. buildInput passes them in order to the
 * private constructor, which fixes the path, base host and POST method. getParams rebuilds the map
 * from the public fields on each call. The reply's data fills the outer fields and a nested
 * third-party profile.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;
import com.baidu.sapi2.social.config.Sex;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SetAccessToken implements Serializable {

	public static class Input extends InputBase {

		public String ouId;
		public String token;
		public String historance;
		public String appVersion;
		/**
		 * timeStamp is a long, so it holds values past the int range, unlike the int timestamp in
		 * Sessionpasswordset.
		 */
		public long timeStamp;
		public String clientId;
		public String regSource;
		public String clientWebAppIds;
		public int resActType;
		public int yongsterStatus;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			__params.put("ouId", ouId);
			__params.put("token", token);
			__params.put("historance", historance);
			__params.put("appVersion", appVersion);
			// timeStamp, resActType and yongsterStatus are primitives and always sent; each String
			// is left out of the request when null.
			__params.put("timeStamp", timeStamp);
			__params.put("clientId", clientId);
			__params.put("regSource", regSource);
			__params.put("clientWebAppIds", clientWebAppIds);
			__params.put("resActType", resActType);
			__params.put("yongsterStatus", yongsterStatus);
			return __params;
		}

		private Input(String ouId, String token, String historance, String appVersion, long timeStamp, String clientId, String regSource, String clientWebAppIds, int resActType, int yongsterStatus) {
			__aClass = SetAccessToken.class;
			__url = "/session/oauth/setaccesstoken";
			__pid = "";
			__method = 1;
			this.ouId = ouId;
			this.token = token;
			this.historance = historance;
			this.appVersion = appVersion;
			this.timeStamp = timeStamp;
			this.clientId = clientId;
			this.regSource = regSource;
			this.clientWebAppIds = clientWebAppIds;
			this.resActType = resActType;
			this.yongsterStatus = yongsterStatus;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/session/oauth/setaccesstoken").append("?");
			sb.append("&ouId=").append(UrlUtils.encode(ouId));
			sb.append("&token=").append(UrlUtils.encode(token));
			sb.append("&historance=").append(UrlUtils.encode(historance));
			sb.append("&appVersion=").append(UrlUtils.encode(appVersion));
			// The long timeStamp is appended as decimal text without encoding, as are the two ints
			// below.
			sb.append("&timeStamp=").append(timeStamp);
			sb.append("&clientId=").append(UrlUtils.encode(clientId));
			sb.append("&regSource=").append(UrlUtils.encode(regSource));
			sb.append("&clientWebAppIds=").append(UrlUtils.encode(clientWebAppIds));
			sb.append("&resActType=").append(resActType);
			sb.append("&yongsterStatus=").append(yongsterStatus);
			return sb.toString();
		}

		public static Input buildInput(String ouId, String token, String historance, String appVersion, long timeStamp, String clientId, String regSource, String clientWebAppIds, int resActType, int yongsterStatus) {
			return new Input(ouId, token, historance, appVersion, timeStamp, clientId, regSource, clientWebAppIds, resActType, yongsterStatus);
		}
	}

	public String code = "";
	public String zybuss = "";
	public String phoneNumber = "";
	public int passwordExist = 0;
	public int skipBtn = 0;
	/**
	 * userInfo is the nested SetAccessToken.UserInfo, not the top-level UserInfo model. It starts
	 * non-null, so a reply without a userInfo key leaves an empty profile.
	 */
	public UserInfo userInfo = new UserInfo();

	/** The third-party account's own profile. */
	public static class UserInfo implements Serializable {
		public String avatar = "";
		public String uname = "";
		/**
		 * sex starts as Sex.UNKNOWN and keeps that value when the reply has no sex value.
		 */
		public Sex sex = Sex.UNKNOWN;
		public String ouid = "";
	}
}
