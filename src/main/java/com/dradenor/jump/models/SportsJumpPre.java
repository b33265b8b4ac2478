/*
 * Describes one call to the /sports/jump/pre endpoint and the data it returns. Callers get a
 * request only from Input.buildInput. It sets the inherited InputBase fields (__aClass pointing
 * back at SportsJumpPre, the path, "bfyd" as __pid, __method 1) and stores six int arguments.
 * getParams then exposes those values as a map, and toString renders them as a host-prefixed query
 * string. The outer class, which Input hands to its base as __aClass, holds the returned fields in
 * nested TempKeys, PkInfo and PassInfoItem objects. Its constructors start every field at zero,
 * false, "" or a new empty object, so a fresh instance holds no null.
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
 * 交互进入跳一跳前请求 /sports/jump/pre
*/
public class SportsJumpPre implements Serializable {

    public int record;

    public int recordId;

    public long canEnterHighLight;

    public TempKeys tempKeys;

    public String uname;

    public PkInfo pkInfo;

    public String avatar;

    public List<PassInfoItem> passInfo;

    public boolean energyTime;

    /**
     * 临时身份结构
     */

    public static class TempKeys implements Serializable {

        public int startTime;

        public int expiredTime;

        public String tmpSecretId;

        public String tmpSecretKey;

        public String sessionToken;

        /**
         * Times start at 0 and the three credential strings at "", so an unfilled TempKeys reads
         * as empty rather than null.
         */
        public TempKeys() {
            startTime = 0;
            expiredTime = 0;
            tmpSecretId = "";
            tmpSecretKey = "";
            sessionToken = "";
        }
    }

    /**
     * 交互进入跳一跳前请求
     */

    public static class Input extends InputBase {

        /**
         * Repeats the path literal that the constructor puts in __url and that toString appends;
         * neither reads this constant, so a path change must touch all three places.
         */
        public static final String URL = "/sports/jump/pre";
        public int type;
        public int duration;
        public int num;
        public int planId;
        public int isPx;
        public int isPk;
        /**
         * Private, so buildInput is the only way to create one; the inherited routing fields are
         * set first, then each argument is copied into the field of the same name.
         */
        private Input(int type, int duration, int num, int planId, int isPx, int isPk) {
        __aClass = SportsJumpPre.class;
        __url = "/sports/jump/pre";
        __pid = "bfyd";
        __method = 1;
        this.type = type;
        this.duration = duration;
        this.num = num;
        this.planId = planId;
        this.isPx = isPx;
        this.isPk = isPk;
        }

        @Override
        public Map<String, Object> getParams() {
            // Keys must stay identical to the names toString writes; each int is autoboxed, so
            // planId 7 is stored as Integer 7.
            Map<String, Object> localHashMap = new HashMap();
            localHashMap.put("type", type);
            localHashMap.put("duration", duration);
            localHashMap.put("num", num);
            localHashMap.put("planId", planId);
            localHashMap.put("isPx", isPx);
            localHashMap.put("isPk", isPk);
            return localHashMap;
        }

        @Override
        public String toString() {
            StringBuilder localStringBuilder = new StringBuilder();
            // The host prefix comes from HostConfig.getHost keyed by __pid, so the string depends
            // on host configuration; with type 1 and duration 60 the tail contains
            // &type=1&duration=60.
            localStringBuilder.append(HostConfig.getHost(__pid));
            localStringBuilder.append("/sports/jump/pre");
            localStringBuilder.append("?");
            localStringBuilder.append("&type=").append(type);
            localStringBuilder.append("&duration=").append(duration);
            localStringBuilder.append("&num=").append(num);
            localStringBuilder.append("&planId=").append(planId);
            localStringBuilder.append("&isPx=").append(isPx);
            localStringBuilder.append("&isPk=").append(isPk);
            return localStringBuilder.toString();
        }

        /**
         * All six parameters are int, so swapping two arguments still compiles; keep the order
         * type, duration, num, planId, isPx, isPk.
         */
        public static Input buildInput(int type, int duration, int num, int planId, int isPx, int isPk) {
            return new Input(type, duration, num, planId, isPx, isPk);
        }
    }

    /**
     * PK信息
     */

    public static class PkInfo implements Serializable {

        public long rivalUid;

        public String rivalAvatar;

        public String rivalName;

        public long rivalNum;

        public long rivalRid;

        public List<Integer> rivalDetail;

        /**
         * rivalDetail starts as an empty ArrayList, so callers can iterate or add to it without a
         * null check.
         */
        public PkInfo() {
            rivalUid = 0L;
            rivalAvatar = "";
            rivalName = "";
            rivalNum = 0L;
            rivalRid = 0L;
            rivalDetail = new ArrayList();
        }
    }

    /**
     * 关卡信息
     */

    public static class PassInfoItem implements Serializable {

        public long passId;

        public long record;

        public long isLock;

        public long needScore;

        public PassInfoItem() {
            passId = 0L;
            record = 0L;
            isLock = 0L;
            needScore = 0L;
        }
    }

    public SportsJumpPre() {
        record = 0;
        recordId = 0;
        canEnterHighLight = 0L;
        // Nested objects and the list are created here, so reads such as tempKeys.startTime or
        // passInfo.size() work on a fresh instance and give 0 until filled.
        tempKeys = new TempKeys();
        uname = "";
        pkInfo = new PkInfo();
        avatar = "";
        passInfo = new ArrayList<>();
        energyTime = false;
    }
}
