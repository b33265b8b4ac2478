/*
 * Describes the request sent when a jump activity task ends. Input holds the activity, task and
 * behavior ids and is created only through buildInput, because its constructor is private.
 * getParams supplies those ids as request parameters, and toString renders the same values as a
 * full query URL. The outer class holds a single boolean data field.
 */
package com.dradenor.jump.models;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GtJumpEndReport implements Serializable {
    public boolean  data;
    public static class Input extends InputBase {

        public String activityId;

        public String taskId;

        public String behaviorId;

        public static final String URL = "/gtactivity/task/thirduseradvance";

        private Input(String activityId,String taskId ,String behaviorId) {
            // Fills the InputBase fields: the class paired with this request, the path, the
            // product id and the method code, then copies the ids.
            this.__aClass = GtJumpEndReport.class;
            this.__url = URL;
            this.__pid = "zybupsgt";
            this.__method = 1;
            this.activityId = activityId;
            this.taskId = taskId;
            this.behaviorId = behaviorId;
        }

        @Override
        public Map<String, Object> getParams() {
            // A raw HashMap, which permits null values, so a null id is passed on as null.
            Map hashMap = new HashMap();
            hashMap.put("activityId", this.activityId);
            hashMap.put("taskId", this.taskId);
            hashMap.put("behaviorId", this.behaviorId);
            return hashMap;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            // Fixed host prefix with the ids appended unencoded: ids a1, t2, b3 give host + path +
            // "?activityId=a1&taskId=t2&behaviorId=b3".
            stringBuilder.append("https://activity.example");
            stringBuilder.append(URL).append("?");
            stringBuilder.append("activityId=").append(this.activityId)
                    .append("&taskId=").append(this.taskId)
                    .append("&behaviorId=").append(this.behaviorId);
            return stringBuilder.toString();
        }

        /**
         * Build input
         */
        public static Input buildInput(String activityId,String taskId, String behaviorId) {
            return new Input(activityId,taskId ,behaviorId);
        }

    }
}
