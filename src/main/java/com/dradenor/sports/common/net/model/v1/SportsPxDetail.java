/*
 * Models the reply of the /sports/px/detail request and the request object that asks for it. Input
 * holds grade and sex and is made through buildInput. Its inherited fields tell the network layer
 * which class to parse the reply into, which path to call and which method code to use, while
 * getParams supplies the two values as a map. Heart holds a min and max pair nested in the reply.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportsPxDetail implements Serializable {
    public Heart heart = new Heart();
    public boolean isPx;
    public long level;
    public long days = 0;
    public float score = 0.0f;
    public List<Object> list = new ArrayList();

    public static class Input extends InputBase {
        public int grade;
        public int sex;

        @Override
        public Map<String, Object> getParams() {
            HashMap hashMap = new HashMap();
            hashMap.put("grade", Integer.valueOf(this.grade));
            hashMap.put("sex", Integer.valueOf(this.sex));
            return hashMap;
        }

        /**
         * Private, so callers must go through buildInput.
         */
        private Input(int grade, int sex) {
            this.__aClass = SportsPxDetail.class;
            this.__url = "/sports/px/detail";
            this.__pid = "";
            this.__method = 1;
            this.grade = grade;
            this.sex = sex;
        }

        @Override
        public String toString() {
            // Joins the host, the path and both params into one string; grade 3 and sex 1 give a
            // string ending in "?&grade=3&sex=1".
            StringBuilder sb = new StringBuilder();
            sb.append(HostConfig.getHost(this.__pid));
            sb.append("/sports/px/detail");
            sb.append("?");
            sb.append("&grade=" + this.grade);
            sb.append("&sex=" + this.sex);
            return sb.toString();
        }

        public static Input buildInput(int grade, int sex) {
            return new Input(grade, sex);
        }
    }

    public static class Heart implements Serializable {
        public long max = 0;
        public long min = 0;
    }
}
