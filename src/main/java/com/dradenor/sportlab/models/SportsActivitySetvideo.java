/*
 * Request model for /sports/activity/setvideo that sends an int sportType and a string appId; the
 * outer class declares no response fields. Input comes only from buildInput, and its constructor
 * sets the response class, path, pid "zybksfxx" and method 1.
 */
package com.dradenor.sportlab.models;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;
import com.baidu.homework.config.HostConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsActivitySetvideo implements Serializable {
	
	
	public static class Input extends InputBase {
		public static final String URL  = "/sports/activity/setvideo";
		public int                 sportType;
		public String              appId;
		
		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> params = new HashMap<>();
			// sportType is boxed to Integer in the map.
			params.put("sportType", sportType);
			params.put("appId", appId);
			return params;
		}
		
		private Input(int sportType, String appId) {
			this.__aClass = SportsActivitySetvideo.class;
			this.__url = URL;
			this.__pid = "zybksfxx";
			this.__method = 1;
			this.sportType = sportType;
			this.appId = appId;
		}
		
		@Override
		public String toString() {
			StringBuilder httpUrl = new StringBuilder();
			// The host comes from HostConfig for pid "zybksfxx".
			httpUrl.append(HostConfig.getHost(__pid));
			httpUrl.append(URL).append("?");
			// The int is appended as digits; only appId is URL encoded.
			httpUrl.append("&sportType=").append(sportType);
			httpUrl.append("&appId=").append(UrlUtils.encode(appId));
			return httpUrl.toString();
		}
		
		public static Input buildInput(int sportType, String appId) {
			return new Input(sportType, appId);
		}
		
	}
}
