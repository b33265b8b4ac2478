/*
 * Builds requests for the /sports/props/buy endpoint, carrying one long propId. The private
 * constructor sets the inherited routing fields with SportsPropsBuy as __aClass, a class that
 * declares no fields. getParams and toString then expose propId.
 */
package com.dradenor.jump.models;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 购买道具 /sports/props/buy
*/
public class SportsPropsBuy implements Serializable {

    /**
     * 购买道具
     */

    public static class Input extends InputBase {

        public static final String URL = "/sports/props/buy";
        /**
         * propId is long here, while SportsPropsList.ListItem and SportsPropsShow.Input hold
         * propId as int, so an int read from a list widens without loss.
         */
        public long propId;
        private Input(long propId) {
            __aClass = SportsPropsBuy.class;
            __url = "/sports/props/buy";
            __pid = "bfyd";
            __method = 1;
            this.propId = propId;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> localHashMap = new HashMap();
            localHashMap.put("propId", propId);
            return localHashMap;
        }

        @Override
        public String toString() {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(HostConfig.getHost(__pid));
            localStringBuilder.append("/sports/props/buy");
            localStringBuilder.append("?");
            localStringBuilder.append("&propId=").append(propId);
            return localStringBuilder.toString();
        }

        /**
         * The only way to create an Input.
         */
        public static Input buildInput(long propId) {
            return new Input(propId);
        }
    }
}
