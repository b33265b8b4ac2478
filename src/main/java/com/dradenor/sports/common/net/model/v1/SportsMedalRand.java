/*
 * Requests /sports/medal/rand with no parameters and models the reply as a single int id that
 * starts at 0. An Input comes only from buildInput. getParams gives a fresh empty map, and
 * toString gives the host, the path and "?".
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsMedalRand implements Serializable {

	public static class Input extends InputBase {

		@Override
		public Map<String, Object> getParams() {
			return new HashMap<>();
		}

		private Input() {
			__aClass = SportsMedalRand.class;
			__url = "/sports/medal/rand";
			__pid = "";
			__method = 1;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(HostConfig.getHost(__pid));
			sb.append("/sports/medal/rand").append("?");
			return sb.toString();
		}

		public static Input buildInput() {
			return new Input();
		}
	}

	public int id = 0;
}
