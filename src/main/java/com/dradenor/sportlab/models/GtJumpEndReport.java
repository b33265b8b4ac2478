/*
 * Request model for the path /gtactivity/task/thirduseradvance that sends an activity id, task id
 * and behavior id; the response is a single boolean data flag. Input is built only through
 * buildInput, whose constructor fills the InputBase routing fields and the three ids that
 * getParams returns.
 */
package com.dradenor.sportlab.models;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 闯关结束上报
 */
public class GtJumpEndReport implements Serializable {
	
	/**
	 * Holds false until a response fills it.
	 */
	public boolean data;
	
	public static class Input extends InputBase {
		public static final String URL  = "/gtactivity/task/thirduseradvance";
		public String             activityId;
		public String             taskId;
		public String             behaviorId;
		
		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> params = new HashMap<>();
			params.put("activityId", activityId);
			params.put("taskId", taskId);
			params.put("behaviorId", behaviorId);
			return params;
		}
		
		private Input(String activityId, String taskId, String behaviorId) {
			this.__aClass = GtJumpEndReport.class;
			this.__url = URL;
			this.__pid = "zybupsgt";
			// Method 1 is set here and in each request model in this package.
			this.__method = 1;
			this.activityId = activityId;
			this.taskId = taskId;
			this.behaviorId = behaviorId;
		}
		
		@Override
		public String toString() {
			StringBuilder httpUrl = new StringBuilder();
			// The host is a fixed string rather than taken from HostConfig, and ids are appended
			// without URL encoding, so a null id shows as the text "null".
			httpUrl.append("https://service.example");
			httpUrl.append(URL).append("?");
			httpUrl.append("activityId=").append(activityId);
			httpUrl.append("&taskId=").append(taskId);
			httpUrl.append("&behaviorId=").append(behaviorId);
			return httpUrl.toString();
		}
		
		public static Input buildInput(String activityId, String taskId, String behaviorId) {
			return new Input(activityId, taskId, behaviorId);
		}
		
	}
}
