/*
 * Describes one call to the /sports/sport/ksquestions endpoint and the data it returns. The
 * request takes no arguments: buildInput only sets the inherited routing fields. getParams returns
 * an empty map, and toString ends right after the "?". The outer class holds one Questions object
 * with five lists, l1 to l5, each typed by its own nested item class with the same three String
 * fields. Every constructor starts lists empty and Strings at "".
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
 * 获取分级问题 /sports/sport/ksquestions
*/
public class SportsSportKsquestions implements Serializable {

    public Questions questions;

    /**
     * 获取分级问题
     */

    public static class Input extends InputBase {

        public static final String URL = "/sports/sport/ksquestions";

        /**
         * Only the inherited routing fields are set, since this request has no parameters of its
         * own.
         */
        private Input() {
            __aClass = SportsSportKsquestions.class;
            __url = "/sports/sport/ksquestions";
            __pid = "bfyd";
            __method = 1;
        }

        @Override
        public Map<String, Object> getParams() {
            // A new empty map is returned on each call, so callers can add to it without affecting
            // later calls.
            Map<String, Object> localHashMap = new HashMap();
            return localHashMap;
        }

        @Override
        public String toString() {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(HostConfig.getHost(__pid));
            localStringBuilder.append("/sports/sport/ksquestions");
            // Nothing follows the "?" because there are no parameters.
            localStringBuilder.append("?");
            return localStringBuilder.toString();
        }

        public static Input buildInput() {
            return new Input();
        }
    }

    /**
     * 问题
     */

    public static class Questions implements Serializable {

        /**
         * Each of l1 to l5 is typed by its own item class, though all five classes have identical
         * fields; moving data between lists means copying field by field.
         */
        public List<L1Item> l1;

        public List<L2Item> l2;

        public List<L3Item> l3;

        public List<L4Item> l4;

        public List<L5Item> l5;

        /**
         * L5列表项
         */

        public static class L5Item implements Serializable {

            /**
             * content, answer and errorAnswer are the same three fields used by L1Item through
             * L4Item and by SportsSportQuestions.ListItem.
             */
            public String content;

            public String answer;

            public String errorAnswer;

            public L5Item() {
                content = "";
                answer = "";
                errorAnswer = "";
            }
        }

        /**
         * L4列表项
         */

        public static class L4Item implements Serializable {

            public String content;

            public String answer;

            public String errorAnswer;

            public L4Item() {
                content = "";
                answer = "";
                errorAnswer = "";
            }
        }

        /**
         * L3列表项
         */

        public static class L3Item implements Serializable {

            public String content;

            public String answer;

            public String errorAnswer;

            public L3Item() {
                content = "";
                answer = "";
                errorAnswer = "";
            }
        }

        /**
         * L2列表项
         */

        public static class L2Item implements Serializable {

            public String content;

            public String answer;

            public String errorAnswer;

            public L2Item() {
                content = "";
                answer = "";
                errorAnswer = "";
            }
        }

        /**
         * L1列表项
         */

        public static class L1Item implements Serializable {

            public String content;

            public String answer;

            public String errorAnswer;

            public L1Item() {
                content = "";
                answer = "";
                errorAnswer = "";
            }
        }

        /**
         * All five lists start empty, so iterating any of them before filling runs zero times.
         */
        public Questions() {
            l1 = new ArrayList<>();
            l2 = new ArrayList<>();
            l3 = new ArrayList<>();
            l4 = new ArrayList<>();
            l5 = new ArrayList<>();
        }
    }

    /**
     * questions is created eagerly, so questions.l1 can be read on a fresh instance without a null
     * check.
     */
    public SportsSportKsquestions() {
        questions = new Questions();
    }
}
