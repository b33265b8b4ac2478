/*
 * Models the POST to /pluto/app/updatereport, which sends a long taskId and an int status.
 * buildInput sets the path, base host and POST method. The outer class declares no fields, so the
 * parsed reply holds no values.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PlutoUpdateReport implements Serializable {

	public static class Input extends InputBase {

		public long taskId;
		public int status;

		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			// Both values are primitives and so are always in the map; a taskId of 0 is sent as 0,
			// not left out.
			__params.put("taskId", taskId);
			__params.put("status", status);
			return __params;
		}

		private Input(long taskId, int status) {
			__aClass = PlutoUpdateReport.class;
			__url = "/pluto/app/updatereport";
			__pid = "";
			__method = 1;
			this.taskId = taskId;
			this.status = status;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/pluto/app/updatereport").append("?");
			sb.append("&taskId=").append(taskId);
			sb.append("&status=").append(status);
			return sb.toString();
		}

		public static Input buildInput(long taskId, int status) {
			return new Input(taskId, status);
		}
	}

}
