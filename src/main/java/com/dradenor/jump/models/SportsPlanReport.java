/*
 * Describes one call to the /sports/plan/report endpoint and the single long id it returns.
 * Input.buildInput passes 14 positional values to a private constructor. That constructor sets the
 * inherited routing fields (__aClass back to SportsPlanReport, path, "bfyd", __method 1) and
 * copies the values unchanged. getParams exposes the raw values under fixed keys. toString writes
 * the same keys after the host and path, appending numbers as decimal text and sending localId,
 * detail and the three gt ids through UrlUtils.encode.
 */
package com.dradenor.jump.models;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 计划上报 /sports/plan/report
*/
public class SportsPlanReport implements Serializable {

    public long id;

    /**
     * 计划上报
     */

    public static class Input extends InputBase {

        public static final String URL = "/sports/plan/report";
        /**
         * The first five fields are long and the rest int or String; the map and the query text
         * keep those types' full ranges.
         */
        public long rid;
        public long type;
        public long planId;
        public long time;
        public long num;
        public int isEnd;
        public int sex;
        public int grade;
        public String localId;
        public String detail;
        public int gtType;
        public String gtBehaviorId;
        public String gtTaskId;
        public String gtActivityId;
        /**
         * No value is checked or trimmed here; whatever the caller passes, including null Strings,
         * is what getParams and toString later read.
         */
        private Input(long rid, long type, long planId, long time, long num, int isEnd, int sex, int grade, String localId, String detail, int gtType, String gtBehaviorId, String gtTaskId, String gtActivityId) {
            __aClass = SportsPlanReport.class;
            __url = "/sports/plan/report";
            __pid = "bfyd";
            __method = 1;
            this.rid = rid;
            this.type = type;
            this.planId = planId;
            this.time = time;
            this.num = num;
            this.isEnd = isEnd;
            this.sex = sex;
            this.grade = grade;
            this.localId = localId;
            this.detail = detail;
            this.gtType = gtType;
            this.gtBehaviorId = gtBehaviorId;
            this.gtTaskId = gtTaskId;
            this.gtActivityId = gtActivityId;
        }

        @Override
        public Map<String, Object> getParams() {
            // Values are stored unencoded and autoboxed (long to Long, int to Integer); HashMap
            // allows a null String to be stored as is.
            Map<String, Object> localHashMap = new HashMap();
            localHashMap.put("rid", rid);
            localHashMap.put("type", type);
            localHashMap.put("planId", planId);
            localHashMap.put("time", time);
            localHashMap.put("num", num);
            localHashMap.put("isEnd", isEnd);
            localHashMap.put("sex", sex);
            localHashMap.put("grade", grade);
            localHashMap.put("localId", localId);
            localHashMap.put("detail", detail);
            localHashMap.put("gtType", gtType);
            localHashMap.put("gtBehaviorId", gtBehaviorId);
            localHashMap.put("gtTaskId", gtTaskId);
            localHashMap.put("gtActivityId", gtActivityId);
            return localHashMap;
        }

        @Override
        public String toString() {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(HostConfig.getHost(__pid));
            localStringBuilder.append("/sports/plan/report");
            localStringBuilder.append("?");
            localStringBuilder.append("&rid=").append(rid);
            localStringBuilder.append("&type=").append(type);
            localStringBuilder.append("&planId=").append(planId);
            localStringBuilder.append("&time=").append(time);
            localStringBuilder.append("&num=").append(num);
            localStringBuilder.append("&isEnd=").append(isEnd);
            localStringBuilder.append("&sex=").append(sex);
            localStringBuilder.append("&grade=").append(grade);
            // Only the five String fields are passed through UrlUtils.encode; the numeric ones
            // above are appended directly, so time 90 appears as &time=90.
            localStringBuilder.append("&localId=").append(UrlUtils.encode(localId));
            localStringBuilder.append("&detail=").append(UrlUtils.encode(detail));
            localStringBuilder.append("&gtType=").append(gtType);
            localStringBuilder.append("&gtBehaviorId=").append(UrlUtils.encode(gtBehaviorId));
            localStringBuilder.append("&gtTaskId=").append(UrlUtils.encode(gtTaskId));
            localStringBuilder.append("&gtActivityId=").append(UrlUtils.encode(gtActivityId));
            return localStringBuilder.toString();
        }

        /**
         * Argument order is rid, type, planId, time, num, isEnd, sex, grade, localId, detail,
         * gtType, then the three gt Strings. The first five are all long, so a mix-up among them
         * compiles silently.
         */
        public static Input buildInput(long rid, long type, long planId, long time, long num, int isEnd, int sex, int grade, String localId, String detail, int gtType, String gtBehaviorId, String gtTaskId, String gtActivityId) {
            return new Input(rid, type, planId, time, num, isEnd, sex, grade, localId, detail, gtType, gtBehaviorId, gtTaskId, gtActivityId);
        }
    }

    /**
     * id starts at 0 until the field is filled.
     */
    public SportsPlanReport() {
        id = 0L;
    }
}
