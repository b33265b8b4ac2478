/*
 * Request model for /gtactivity/task/userAdvance carrying six string fields: type, activityId,
 * appId, cuid, taskId and did. buildInput is the only way to create an Input; the constructor sets
 * the response class, path, pid "zybupsgt" and method 1 on InputBase. getParams returns the six
 * fields as a map, while toString renders them as a URL.
 */
package com.dradenor.sportlab.models;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;
import com.baidu.homework.config.HostConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GtactivityTaskUserAdvance implements Serializable {
	
	/**
	 * Response flag, false until a response sets it.
	 */
	public boolean data = false;
	
	public static class Input extends InputBase {
		public static final String URL  = "/gtactivity/task/userAdvance";
		public String              type;
		public String              activityId;
		public String              appId;
		public String              cuid;
		public String              taskId;
		public String              did;
		
		@Override
		public Map<String, Object> getParams() {
			// Map keys match the query names in toString; null fields are stored as null values.
			Map<String, Object> params = new HashMap<>();
			params.put("type", type);
			params.put("activityId", activityId);
			params.put("appId", appId);
			params.put("cuid", cuid);
			params.put("taskId", taskId);
			params.put("did", did);
			return params;
		}
		
		private Input(String type, String activityId, String appId, String cuid, String taskId, String did) {
			this.__aClass = GtactivityTaskUserAdvance.class;
			this.__url = URL;
			this.__pid = "zybupsgt";
			this.__method = 1;
			this.type = type;
			this.activityId = activityId;
			this.appId = appId;
			this.cuid = cuid;
			this.taskId = taskId;
			this.did = did;
		}
		
		@Override
		public String toString() {
			StringBuilder httpUrl = new StringBuilder();
			// The host is looked up by the pid set in the constructor.
			httpUrl.append(HostConfig.getHost(__pid));
			httpUrl.append(URL).append("?");
			// Every pair, the first included, starts with "&", giving "?&type=..."; each string
			// passes through UrlUtils.encode.
			httpUrl.append("&type=").append(UrlUtils.encode(type));
			httpUrl.append("&activityId=").append(UrlUtils.encode(activityId));
			httpUrl.append("&appId=").append(UrlUtils.encode(appId));
			httpUrl.append("&cuid=").append(UrlUtils.encode(cuid));
			httpUrl.append("&taskId=").append(UrlUtils.encode(taskId));
			httpUrl.append("&did=").append(UrlUtils.encode(did));
			return httpUrl.toString();
		}
		
		public static Input buildInput(String type, String activityId, String appId, String cuid, String taskId, String did) {
			return new Input(type, activityId, appId, cuid, taskId, did);
		}
		
	}
}
