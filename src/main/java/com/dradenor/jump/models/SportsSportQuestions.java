/*
 * Describes one call to the /sports/sport/questions endpoint and the list it returns.
 * Input.buildInput takes a String questionId and a long num, and the private constructor sets the
 * inherited routing fields with SportsSportQuestions as __aClass. getParams exposes both values
 * raw. toString passes questionId through UrlUtils.encode and appends num directly.
 */
package com.dradenor.jump.models;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取问题 /sports/sport/questions
*/
public class SportsSportQuestions implements Serializable {

    public List<ListItem> list;

    /**
     * 获取问题
     */

    public static class Input extends InputBase {

        public static final String URL = "/sports/sport/questions";
        public String questionId;
        public long num;
        private Input(String questionId, long num) {
            __aClass = SportsSportQuestions.class;
            __url = "/sports/sport/questions";
            // __pid is "" here rather than the "bfyd" most request classes use, and toString
            // passes it to HostConfig.getHost.
            __pid = "";
            __method = 1;
            this.questionId = questionId;
            this.num = num;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> localHashMap = new HashMap();
            localHashMap.put("questionId", questionId);
            localHashMap.put("num", num);
            return localHashMap;
        }

        @Override
        public String toString() {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(HostConfig.getHost(__pid));
            localStringBuilder.append("/sports/sport/questions");
            localStringBuilder.append("?");
            // Only questionId is encoded; num is a long appended as decimal text, for example
            // &num=5.
            localStringBuilder.append("&questionId=").append(UrlUtils.encode(questionId));
            localStringBuilder.append("&num=").append(num);
            return localStringBuilder.toString();
        }

        public static Input buildInput(String questionId, long num) {
            return new Input(questionId, num);
        }
    }

    /**
     * 问题列表
     */

    public static class ListItem implements Serializable {

        public String content;

        public String answer;

        public String errorAnswer;

        /**
         * All three Strings start at "", and the outer constructor starts list empty, so unfilled
         * results yield no null.
         */
        public ListItem() {
            content = "";
            answer = "";
            errorAnswer = "";
        }
    }

    public SportsSportQuestions() {
        list = new ArrayList<>();
    }
}
