/*
 * Models the response to the "/sports/app/index" request as nested serializable classes. It holds
 * a single head entry, a banner list, a sports list, a video list, and a plan list whose items
 * carry their own sport lists. Every field starts from a non-null default, such as an empty
 * string, zero, a new list or a new nested object. Input is the request side: buildInput is its
 * only public way in, and its constructor records the response class and path. getParams returns
 * an empty map, and toString joins the host looked up for the pid with the same path.
 */
package com.dradenor.sports.common.net.model.v1;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportsAppIndex implements Serializable {
    public Head head = new Head();
    public HeadBanner headBanner = new HeadBanner();
    public Sports sports = new Sports();
    public Video video = new Video();
    public Plan plan = new Plan();

    public static class Head implements Serializable {
        public String title = "";
        public Info info = new Info();

        public static class Info implements Serializable {
            public String img = "";
            public long type = 0;
            public String url = "";
            public int sportType = 0;
            public String jumpFrom = "";
        }

    }

    public static class HeadBanner implements Serializable {
        public String title = "";
        /**
         * Raw ArrayList initializers, as here, still hold InfoItem objects at runtime, because
         * generics are erased.
         */
        public List<InfoItem> info = new ArrayList();

        public static class InfoItem implements Serializable {
            public String img = "";
            public long type = 0;
            public String url = "";
            public int sportType = 0;
            public String jumpFrom = "";
        }

    }

    public static class Sports implements Serializable {
        public String title = "";
        public String moreTitle = "";
        public String moreUrl = "";
        public List<ListItem> list = new ArrayList();

        public static class ListItem implements Serializable {
            public String img = "";
            public long type = 0;
            public String url = "";
            public String title = "";
            public String subTitle = "";
            public int sportType = 0;
            public String jumpFrom = "";
        }

    }

    public static class Video implements Serializable {
        public String title = "";
        public List<ListItem> list = new ArrayList();

        /**
         * This ListItem is a separate class from Sports.ListItem and Plan.ListItem despite the
         * same simple name, so code outside must qualify it, as in Video.ListItem.
         */
        public static class ListItem implements Serializable {
            public String url = "";
            public String title = "";
            public String img = "";
        }

    }

    public static class Plan implements Serializable {
        public String title = "";
        public String moreTitle = "";
        public String moreUrl = "";
        public List<ListItem> list = new ArrayList();

        public static class ListItem implements Serializable {
            public String mainTitle = "";
            public String jumpUri = "";
            public String jumpFrom = "";
            public String levelIcon = "";
            public String subTitle = "";
            public long planId = 0;
            public long level = 0;
            public List<SportListItem> sportList = new ArrayList();

            /**
             * The field here is spelled jumpfrom, unlike jumpFrom in the sibling classes, so code
             * copying between them must use each class's own spelling.
             */
            public static class SportListItem implements Serializable {
                public String cover = "";
                public String name = "";
                public long type = 0;
                public String desc = "";
                public String jumpfrom = "";
                public String jumpUri = "";
            }

        }

    }

    public static class Input extends InputBase {
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> paramsMap = new HashMap<String, Object>();

            return paramsMap;
        }

        /**
         * Being private, the constructor can only be reached through buildInput.
         */
        private Input() {
            super();
            // __aClass ties this request to the response type, so it must name SportsAppIndex for
            // the reply to be read into this model.
            this.__aClass = SportsAppIndex.class;
            this.__url = "/sports/app/index";
            this.__pid = "";
            this.__method = 1;
        }

        /**
         * The path here repeats __url and must be changed with it, or the printed URL and the
         * request path will disagree.
         */
        public String toString() {
            StringBuilder sbParam = new StringBuilder();
            sbParam.append(HostConfig.getHost(this.__pid));
            // With no parameters, the result ends in "?" with nothing after it, for example host +
            // "/sports/app/index?".
            sbParam.append("/sports/app/index").append("?");
            return sbParam.toString();
        }

        public static Input buildInput() {
            return new Input();
        }
    }
}
