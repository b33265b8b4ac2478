/*
 * Same parameterless pattern for the upload path; the reply describes the stored picture by url,
 * pid, width and height, defaulting to empty strings and zeros.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class KsnapiFileUpload implements Serializable {

	public static class Input extends InputBase {


		@Override
		public Map<String, Object> getParams() {
			Map<String, Object> __params = new HashMap<>();
			return __params;
		}

		private Input() {
			__aClass = KsnapiFileUpload.class;
			__url = "/ksnapi/file/upload";
			__pid = "";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/ksnapi/file/upload").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public String url = "";
	public String pid = "";
	public int width = 0;
	public int height = 0;
}
