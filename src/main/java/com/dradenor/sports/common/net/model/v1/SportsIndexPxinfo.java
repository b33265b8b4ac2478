/*
 * Models the response to the "/sports/index/pxinfo" request: a float score, a head of long
 * counters, a list of project items, a boolean flag, and a local grade field. Input carries grade
 * and sex from buildInput through the private constructor. getParams returns them under the keys
 * "grade" and "sex", and toString appends them as query pairs after the host and path.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportsIndexPxinfo implements Serializable {
    public float score = 0f;
    public Head head = new Head();
    public List<ProjectItem> project = new ArrayList<ProjectItem>();
    public boolean isPx = false;
    /**
     * Unlike the other fields, this one has a non-zero default and the Expose annotation. Keep both
     * when editing.
     */
    @Expose(serialize = false, deserialize = false)
    public int localShowGrade = 13;

    public static class Head implements Serializable {
        public long current = 0;
        public long record = 0;
        public long pass = 0;
        public long good = 0;
        public long perfect = 0;
        public long end = 0;
    }

    public static class ProjectItem implements Serializable {
        public String title = "";
        public String url = "";
        public long type = 0;
        public String record = "";
        public long pxType = 0;
        public String jumpFrom = "";
        /**
         * isPx here is an int, while SportsIndexPxinfo.isPx is a boolean, so the two cannot be
         * assigned to each other directly.
         */
        public int isPx = 0;
        public boolean isShowUpdate = false;
    }

    public static class Input extends InputBase {

        public int grade = 0;
        public int sex = 0;

        public Map<String, Object> getParams() {
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            // These keys must match the names in toString, or the two forms of the request will
            // differ.
            paramsMap.put("grade", grade);
            paramsMap.put("sex", sex);
            return paramsMap;
        }

        private Input(int grade, int sex) {
            super();
            this.__aClass = SportsIndexPxinfo.class;
            this.__url = "/sports/index/pxinfo";
            this.__pid = "";
            this.__method = 1;
            this.grade = grade;
            this.sex = sex;
        }

        public String toString() {
            StringBuilder sbParam = new StringBuilder();
            sbParam.append(HostConfig.getHost(this.__pid));
            sbParam.append("/sports/index/pxinfo").append("?");
            // Each pair starts with "&", so grade 3 and sex 1 give host +
            // "/sports/index/pxinfo?&grade=3&sex=1".
            sbParam.append("&").append("grade=").append(grade);
            sbParam.append("&").append("sex=").append(sex);
            return sbParam.toString();
        }

        public static Input buildInput(int grade, int sex) {
            return new Input(grade, sex);
        }
    }
}
