/*
 * Defines the PK report request for two players. buildInput is the only way to create an Input
 * holding both player ids. The constructor fills in InputBase's class, path, product id and method
 * code, and getParams supplies the ids as request parameters. toString renders a full URL whose
 * host HostConfig looks up from the same product id.
 */
package com.dradenor.jump.models;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SportsActivityPkreport implements Serializable{
    public static class Input extends InputBase{

        public long playerOne;

        public long playerTwo;

        public static final String URL = "/sports/activity/pkreport";

        private Input(long playerOne,long playerTwo) {
            this.__aClass = SportsActivityPkreport.class;
            this.__url = URL;
            this.__pid = "bfyd";
            this.__method = 1;
            this.playerOne = playerOne;
            this.playerTwo = playerTwo;
        }

        @Override
        public Map<String, Object> getParams() {
            // The long ids become boxed Long map values.
            Map<String,Object> hashMap = new HashMap();
            hashMap.put("playerOne",this.playerOne);
            hashMap.put("playerTwo",this.playerTwo);
            return hashMap;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            // The host is looked up from __pid, which the constructor sets; ids 5 and 9 give host
            // + path + "?&playerOne=5&playerTwo=9".
            stringBuilder.append(HostConfig.getHost(this.__pid));
            stringBuilder.append(URL).append("?");
            stringBuilder.append("&playerOne=").append(this.playerOne)
            .append("&playerTwo=").append(this.playerTwo);
            return stringBuilder.toString();
        }

        /**
         * 建立input
         * @return Input
         */
        public static Input buildInput(long playerOne,long playerTwo) {
            return new Input(playerOne,playerTwo);
        }

    }
}
