/*
 * Builds requests for the /sports/props/show endpoint from an int propId and an int category. The
 * private constructor sets the inherited routing fields with SportsPropsShow as __aClass, and
 * getParams and toString expose both values.
 */
package com.dradenor.jump.models;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 去显示或设置道具 /sports/props/show
*/
public class SportsPropsShow implements Serializable {

    /**
     * 去显示或设置道具
     */

    public static class Input extends InputBase {

        public static final String URL = "/sports/props/show";

        public int propId;

        public int category;

        private Input(int propId, int category) {
            __aClass = SportsPropsShow.class;
            __url = "/sports/props/show";
            // Unlike most request classes here, which pass "bfyd", this one sets __pid to "", and
            // toString hands that same value to HostConfig.getHost.
            __pid = "";
            __method = 1;
            this.propId = propId;
            this.category = category;
        }

        /**
         * Both values are autoboxed to Integer under the keys propId and category.
         */
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> localHashMap = new HashMap();
            localHashMap.put("propId", propId);
            localHashMap.put("category", category);
            return localHashMap;
        }

        @Override
        public String toString() {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(HostConfig.getHost(__pid));
            localStringBuilder.append("/sports/props/show");
            localStringBuilder.append("?");
            localStringBuilder.append("&propId=").append(propId);
            localStringBuilder.append("&category=").append(category);
            return localStringBuilder.toString();
        }

        /**
         * Sole factory; propId comes first, then category, and both are int, so swapping them
         * compiles.
         */
        public static Input buildInput(int propId, int category) {
            return new Input(propId, category);
        }
    }
}
