/*
 * Describes one call to the /sports/props/list endpoint and the data it returns. Input.buildInput
 * takes an int sportType, and the private constructor sets the inherited routing fields with
 * SportsPropsList as __aClass. getParams and toString expose sportType. The outer class holds a
 * list of ListItem plus a coin count, and its constructors give every field a non-null starting
 * value.
 */
package com.dradenor.jump.models;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 道具列表 /sports/props/list
*/
public class SportsPropsList implements Serializable {

    public List<ListItem> list;

    public int coin;

    /**
     * 道具列表
     */

    public static class Input extends InputBase {

        public static final String URL = "/sports/props/list";
        public int sportType;
        private Input(int sportType) {
            __aClass = SportsPropsList.class;
            __url = "/sports/props/list";
            __pid = "bfyd";
            __method = 1;
            this.sportType = sportType;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> localHashMap = new HashMap();
            localHashMap.put("sportType", sportType);
            return localHashMap;
        }

        @Override
        public String toString() {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(HostConfig.getHost(__pid));
            localStringBuilder.append("/sports/props/list");
            localStringBuilder.append("?");
            localStringBuilder.append("&sportType=").append(sportType);
            return localStringBuilder.toString();
        }

        public static Input buildInput(int sportType) {
            return new Input(sportType);
        }
    }

    /**
     * 道具信息
     */

    public static class ListItem implements Serializable {

        public int propId;

        public String name;

        public String banner;

        /**
         * img starts as an empty list, so indexing img.get(0) on an unfilled item throws, while
         * iterating over it does not.
         */
        public List<String> img;

        public long expire;

        public int isHave;

        public int category;

        public int subCategory;

        public int isShow;

        /**
         * buffer is a boxed Float, unlike the primitive fields, so it can hold null; the
         * constructor autoboxes 0.0f into it, so it is non-null until reassigned.
         */
        public Float buffer;

        public int price;

        public String color;

        public int rule;

        public String backgroundColor;

        /**
         * Strings start at "", numbers at 0 and img as an empty list.
         */
        public ListItem() {
            propId = 0;
            name = "";
            banner = "";
            img = new ArrayList<>();
            expire = 0L;
            isHave = 0;
            category = 0;
            subCategory = 0;
            isShow = 0;
            buffer = 0.0f;
            price = 0;
            color = "";
            rule = 0;
            backgroundColor = "";
        }
    }

    /**
     * list starts empty and coin at 0.
     */
    public SportsPropsList() {
        list = new ArrayList<>();
        coin = 0;
    }
}
