/*
 * Builds requests for the /sports/plan/setvideo endpoint from a long id and a float extFloat. The
 * private constructor sets the inherited routing fields, and getParams and toString expose both
 * values. SportsPlanSetvideo itself declares no fields and serves only as the __aClass target.
 */
package com.dradenor.jump.models;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 计划上传视频 /sports/plan/setvideo
*/
public class SportsPlanSetvideo implements Serializable {

    /**
     * 计划上传视频
     */

    public static class Input extends InputBase {

        public static final String URL = "/sports/plan/setvideo";
        public long id;
        public float extFloat;

        private Input(long id, float extFloat) {

            __aClass = SportsPlanSetvideo.class;
            __url = "/sports/plan/setvideo";
            __pid = "bfyd";
            __method = 1;
            this.id = id;
            this.extFloat = extFloat;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> localHashMap = new HashMap();
            localHashMap.put("id", id);
            localHashMap.put("extFloat", extFloat);
            return localHashMap;
        }

        @Override
        public String toString() {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(HostConfig.getHost(__pid));
            localStringBuilder.append("/sports/plan/setvideo");
            localStringBuilder.append("?");
            localStringBuilder.append("&id=").append(id);
            // StringBuilder.append(float) yields text like 1.5 for 1.5f and 3.0 for 3f.
            localStringBuilder.append("&extFloat=").append(extFloat);
            return localStringBuilder.toString();
        }

        /**
         * Sole factory; id comes first, then extFloat.
         */
        public static Input buildInput(long id, float extFloat) {
            return new Input(id, extFloat);
        }
    }
}
