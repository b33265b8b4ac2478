/*
 * Request model for /ucenter/jump/report that sends four ints (type, duration, num,
 * interruptTimes) and three strings (detail, localId, jumpfrom). The response carries isNewRecord
 * and id as ints. buildInput is the only way to make an Input; the constructor sets response
 * class, path, pid "apiuser" and method 1, and getParams and toString expose the same seven
 * values.
 */
package com.dradenor.sportlab.models;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;
import com.baidu.homework.config.HostConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UcenterJumpReport implements Serializable {
	
	/**
	 * Response fields stay 0 until a response fills them.
	 */
	public int isNewRecord = 0;
	public int id          = 0;
	
	public static class Input extends InputBase {
		public static final String URL    = "/ucenter/jump/report";
		public int                 type;
		public int                 duration;
		public int                 num;
		public int                 interruptTimes;
		public String              detail;
		public String              localId;
		public String              jumpfrom;
		
		@Override
		public Map<String, Object> getParams() {
			// Key names match the query names in toString; ints are boxed and strings may be null.
			Map<String, Object> params = new HashMap<>();
			params.put("type", type);
			params.put("duration", duration);
			params.put("num", num);
			params.put("interruptTimes", interruptTimes);
			params.put("detail", detail);
			params.put("localId", localId);
			params.put("jumpfrom", jumpfrom);
			return params;
		}
		
		private Input(int type, int duration, int num, int interruptTimes, String detail, String localId, String jumpfrom) {
			this.__aClass = UcenterJumpReport.class;
			this.__url = URL;
			this.__pid = "apiuser";
			this.__method = 1;
			this.type = type;
			this.duration = duration;
			this.num = num;
			this.interruptTimes = interruptTimes;
			this.detail = detail;
			this.localId = localId;
			this.jumpfrom = jumpfrom;
		}
		
		@Override
		public String toString() {
			StringBuilder httpUrl = new StringBuilder();
			// The host is taken from HostConfig for pid "apiuser".
			httpUrl.append(HostConfig.getHost(__pid));
			httpUrl.append(URL).append("?");
			// The four ints are appended as digits; the three strings after them go through
			// UrlUtils.encode.
			httpUrl.append("&type=").append(type);
			httpUrl.append("&duration=").append(duration);
			httpUrl.append("&num=").append(num);
			httpUrl.append("&interruptTimes=").append(interruptTimes);
			httpUrl.append("&detail=").append(UrlUtils.encode(detail));
			httpUrl.append("&localId=").append(UrlUtils.encode(localId));
			httpUrl.append("&jumpfrom=").append(UrlUtils.encode(jumpfrom));
			return httpUrl.toString();
		}
		
		public static Input buildInput(int type, int duration, int num, int interruptTimes, String detail, String localId, String jumpfrom) {
			return new Input(type, duration, num, interruptTimes, detail, localId, jumpfrom);
		}
		
	}
}
