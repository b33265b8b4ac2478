/*
 * Describes one call to the /sports/plan/list endpoint and the data it returns. Input.buildInput
 * takes a single long planId. The private constructor records the routing fields (__aClass back to
 * SportsPlanList, path, "bfyd", __method 1), and getParams and toString expose planId. The outer
 * class holds a list of PlanContentItem plus rid and supportMultiScreen, and its constructors
 * start every field at 0, "" or an empty list.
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
 * 获取计划的内容 /sports/plan/list
*/
public class SportsPlanList implements Serializable {

    public List<PlanContentItem> planContent;

    public long rid;

    /**
     * supportMultiScreen also appears in each PlanContentItem; the two are separate fields and
     * both start at 0.
     */
    public int supportMultiScreen;

    /**
     * 获取计划的内容
     */

    public static class Input extends InputBase {

        public static final String URL = "/sports/plan/list";
        /**
         * planId is long here, whereas SportsJumpPre.Input takes planId as int, so a value beyond
         * the int range works only on this call.
         */
        public long planId;
        private Input(long planId) {
            __aClass = SportsPlanList.class;
            __url = "/sports/plan/list";
            __pid = "bfyd";
            __method = 1;
            this.planId = planId;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> localHashMap = new HashMap();
            localHashMap.put("planId", planId);
            return localHashMap;
        }

        @Override
        public String toString() {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(HostConfig.getHost(__pid));
            localStringBuilder.append("/sports/plan/list");
            localStringBuilder.append("?");
            localStringBuilder.append("&planId=").append(planId);
            return localStringBuilder.toString();
        }

        public static Input buildInput(long planId) {
            return new Input(planId);
        }
    }

    /**
     * 计划内容项
     */

    public static class PlanContentItem implements Serializable {

        public long type;

        public long bestRecord;

        public String name;

        public long time;

        public long count;

        public String video;

        public String voice;

        public long restTime;

        public String smallVideo;

        public int supportMultiScreen;

        /**
         * Every String starts as "" and every number at 0, so an unfilled item never yields null
         * for name, video, voice or smallVideo.
         */
        public PlanContentItem() {
            type = 0L;
            bestRecord = 0L;
            name = "";
            time = 0L;
            count = 0L;
            video = "";
            voice = "";
            restTime = 0L;
            smallVideo = "";
            supportMultiScreen = 0;
        }
    }

    /**
     * planContent starts as an empty list, so iterating an unfilled result runs zero times rather
     * than failing.
     */
    public SportsPlanList() {
        planContent = new ArrayList<>();
        rid = 0L;
        supportMultiScreen = 0;
    }
}
