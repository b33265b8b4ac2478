/*
 * Request model for /ucenter/jump/setvideo sending an int id, a string meta and an int
 * specialEffectsType; no response fields are declared. buildInput creates the Input, and the
 * constructor sets response class, path, pid "apiuser" and method 1.
 */
package com.dradenor.sportlab.models;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;
import com.baidu.homework.config.HostConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UcenterJumpSetvideo implements Serializable {
	
	
	public static class Input extends InputBase {
		public static final String URL                = "/ucenter/jump/setvideo";
		public int                 id;
		public String              meta;
		public int                 specialEffectsType;
		
		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> params = new HashMap<>();
			// Keys match the query names in toString; id and specialEffectsType are boxed ints.
			params.put("id", id);
			params.put("meta", meta);
			params.put("specialEffectsType", specialEffectsType);
			return params;
		}
		
		private Input(int id, String meta, int specialEffectsType) {
			this.__aClass = UcenterJumpSetvideo.class;
			this.__url = URL;
			this.__pid = "apiuser";
			this.__method = 1;
			this.id = id;
			this.meta = meta;
			this.specialEffectsType = specialEffectsType;
		}
		
		@Override
		public String toString() {
			StringBuilder httpUrl = new StringBuilder();
			// The host comes from HostConfig for the pid set in the constructor.
			httpUrl.append(HostConfig.getHost(__pid));
			httpUrl.append(URL).append("?");
			// Ints are appended as digits, while meta is URL encoded; e.g. id 5 and type 2 give
			// "?&id=5&meta=...&specialEffectsType=2".
			httpUrl.append("&id=").append(id);
			httpUrl.append("&meta=").append(UrlUtils.encode(meta));
			httpUrl.append("&specialEffectsType=").append(specialEffectsType);
			return httpUrl.toString();
		}
		
		public static Input buildInput(int id, String meta, int specialEffectsType) {
			return new Input(id, meta, specialEffectsType);
		}
		
	}
}
