/*
 * Builds requests for the /sports/jump/setvideo endpoint. SportsJumpSetvideo declares no data of
 * its own and only serves as the __aClass handed to the base. The private constructor sets the
 * inherited routing fields and copies id, meta, specialEffectsType and extFloat. getParams and
 * toString then expose them as a map and as a host-prefixed query string.
 */
package com.dradenor.jump.models;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传跳一跳视频 /sports/jump/setvideo
*/
public class SportsJumpSetvideo implements Serializable {

    /**
     * 上传跳一跳视频
     */

    public static class Input extends InputBase {

        public static final String URL = "/sports/jump/setvideo";
        public int id;
        public String meta;
        public int specialEffectsType;
        /**
         * The only float among the fields; getParams stores it as a boxed Float.
         */
        public float extFloat;

        private Input(int id, String meta, int specialEffectsType, float extFloat) {
            __aClass = SportsJumpSetvideo.class;
            __url = "/sports/jump/setvideo";
            __pid = "bfyd";
            __method = 1;
            this.id = id;
            this.meta = meta;
            this.specialEffectsType = specialEffectsType;
            this.extFloat = extFloat;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> localHashMap = new HashMap();
            localHashMap.put("id", id);
            localHashMap.put("meta", meta);
            localHashMap.put("specialEffectsType", specialEffectsType);
            localHashMap.put("extFloat", extFloat);
            return localHashMap;
        }

        @Override
        public String toString() {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(HostConfig.getHost(__pid));
            localStringBuilder.append("/sports/jump/setvideo");
            localStringBuilder.append("?");
            localStringBuilder.append("&id=").append(id);
            // meta is the only String and the only value passed through UrlUtils.encode; the
            // numbers are appended directly.
            localStringBuilder.append("&meta=").append(UrlUtils.encode(meta));
            localStringBuilder.append("&specialEffectsType=").append(specialEffectsType);
            // StringBuilder.append(float) prints Java's float text, so 2f appears as 2.0 and 0.5f
            // as 0.5.
            localStringBuilder.append("&extFloat=").append(extFloat);
            return localStringBuilder.toString();
        }

        /**
         * The only way to create an Input; arguments are id, meta, specialEffectsType, extFloat,
         * in that order.
         */
        public static Input buildInput(int id, String meta, int specialEffectsType, float extFloat) {
            return new Input(id, meta, specialEffectsType, extFloat);
        }
    }
}
