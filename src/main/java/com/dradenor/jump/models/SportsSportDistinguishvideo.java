/*
 * Builds requests for the /sports/sport/distinguishvideo endpoint from two ints, result and
 * sportType. The private constructor sets the inherited routing fields with
 * SportsSportDistinguishvideo as __aClass, a class that declares no fields. getParams and toString
 * expose both values.
 */
package com.dradenor.jump.models;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频识别结果 /sports/sport/distinguishvideo
*/
public class SportsSportDistinguishvideo implements Serializable {

    /**
     * 视频识别结果 请求
     */

    public static class Input extends InputBase {

        public static final String URL = "/sports/sport/distinguishvideo";
        /**
         * Both fields are plain ints passed through unchanged; no range is checked here.
         */
        public int result;
        public int sportType;
        private Input(int result, int sportType) {
            __aClass = SportsSportDistinguishvideo.class;
            __url = "/sports/sport/distinguishvideo";
            __pid = "bfyd";
            __method = 1;
            this.result = result;
            this.sportType = sportType;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> localHashMap = new HashMap();
            localHashMap.put("result", result);
            localHashMap.put("sportType", sportType);
            return localHashMap;
        }

        @Override
        public String toString() {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(HostConfig.getHost(__pid));
            localStringBuilder.append("/sports/sport/distinguishvideo");
            localStringBuilder.append("?");
            // With result 1 and sportType 2 the string ends in &result=1&sportType=2.
            localStringBuilder.append("&result=").append(result);
            localStringBuilder.append("&sportType=").append(sportType);
            return localStringBuilder.toString();
        }

        /**
         * Both parameters are int, so the order result, sportType must be kept by callers.
         */
        public static Input buildInput(int result, int sportType) {
            return new Input(result, sportType);
        }
    }
}
