/*
 * Request model for /ucenter/sport/distinguishvideo sending two ints, result and sportType; the
 * outer class has no response fields. buildInput creates the Input, whose constructor sets
 * response class, path, pid "apiuser" and method 1.
 */
package com.dradenor.sportlab.models;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.config.HostConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UcenterJumpDistinguishVideo implements Serializable {
	
	
	public static class Input extends InputBase {
		public static final String URL        = "/ucenter/sport/distinguishvideo";
		public int                 result;
		public int                 sportType;
		
		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> params = new HashMap<>();
			// Both values are boxed ints, with keys matching the query names below.
			params.put("result", result);
			params.put("sportType", sportType);
			return params;
		}
		
		private Input(int result, int sportType) {
			this.__aClass = UcenterJumpDistinguishVideo.class;
			this.__url = URL;
			this.__pid = "apiuser";
			this.__method = 1;
			this.result = result;
			this.sportType = sportType;
		}
		
		@Override
		public String toString() {
			StringBuilder httpUrl = new StringBuilder();
			// The host comes from HostConfig for pid "apiuser".
			httpUrl.append(HostConfig.getHost(__pid));
			httpUrl.append(URL).append("?");
			// Both values are ints, so no encoding is applied; e.g. result 1, sportType 3 yields
			// "?&result=1&sportType=3".
			httpUrl.append("&result=").append(result);
			httpUrl.append("&sportType=").append(sportType);
			return httpUrl.toString();
		}
		
		public static Input buildInput(int result, int sportType) {
			return new Input(result, sportType);
		}
		
	}
}
