/*
 * Describes one call to the /sports/jump/report endpoint and the data it returns. Input.buildInput
 * is the only way to build a request. It passes 21 positional values to a private constructor,
 * which sets the inherited routing fields (__aClass back to SportsJumpReport, the path, "bfyd",
 * __method 1) and copies the values. getParams exposes the raw values under fixed keys. toString
 * builds a host-prefixed query string with the same keys, running each String value through
 * UrlUtils.encode and appending numbers as they are. SportsJumpReport, MedalItem and PassInfo hold
 * the returned fields, and their constructors fill every field with zero, "" or a new empty
 * object.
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
 * 跳一跳上报 /sports/jump/report
*/
public class SportsJumpReport implements Serializable {

    public int id;

    public int isNewRecord;

    public long pxScore;

    public List<MedalItem> medal;

    public long rank;

    public PassInfo passInfo;

    /**
     * 勋章信息
     */

    public static class MedalItem implements Serializable {

        public String img;

        public String title;

        public int id;

        /**
         * Defaults keep img and title non-null, so a medal that was never filled shows as empty
         * text with id 0.
         */
        public MedalItem() {
            img = "";
            title = "";
            id = 0;
        }
    }

    /**
     * 关卡信息
     */

    public static class PassInfo implements Serializable {

        public long stat;

        public long diff;

        public long passId;

        public long needScore;

        /**
         * All four fields are long and start at 0.
         */
        public PassInfo() {
            stat = 0L;
            diff = 0L;
            passId = 0L;
            needScore = 0L;
        }
    }

    /**
     * 跳一跳上报
     */

    public static class Input extends InputBase {

        /**
         * The same path literal is also written into __url and in toString; a change must be made
         * in all three places.
         */
        public static final String URL = "/sports/jump/report";
        public int type;
        public int duration;
        public int num;
        public int interruptTimes;
        public String detail;
        public String localId;
        public String jumpfrom;
        public int isPx;
        public int score;
        public int grade;
        public int sex;
        public int totalCoin;
        public int highLightCoin;
        public int gtType;
        public String gtBehaviorId;
        public String gtTaskId;
        public String gtActivityId;
        public String pkInfo;
        public String propId;
        /**
         * passId is long, unlike the int counters above it, so both the map value and the query
         * text carry the full long range, for example 3000000000.
         */
        public long passId;
        public int energyNum;
        /**
         * The parameter list mixes ints, Strings and one long; each value lands in the field of
         * the same name with no checks, so nulls and negative numbers pass straight through.
         */
        private Input(int type, int duration, int num, int interruptTimes, String detail, String localId, String jumpfrom, int isPx, int score, int grade, int sex, int totalCoin, int highLightCoin, int gtType, String gtBehaviorId, String gtTaskId, String gtActivityId, String pkInfo, String propId, long passId, int energyNum) {
        __aClass = SportsJumpReport.class;
        __url = "/sports/jump/report";
        __pid = "bfyd";
        __method = 1;
        this.type = type;
        this.duration = duration;
        this.num = num;
        this.interruptTimes = interruptTimes;
        this.detail = detail;
        this.localId = localId;
        this.jumpfrom = jumpfrom;
        this.isPx = isPx;
        this.score = score;
        this.grade = grade;
        this.sex = sex;
        this.totalCoin = totalCoin;
        this.highLightCoin = highLightCoin;
        this.gtType = gtType;
        this.gtBehaviorId = gtBehaviorId;
        this.gtTaskId = gtTaskId;
        this.gtActivityId = gtActivityId;
        this.pkInfo = pkInfo;
        this.propId = propId;
        this.passId = passId;
        this.energyNum = energyNum;
        }

        @Override
        public Map<String, Object> getParams() {
            // String fields are stored as given, not encoded, and HashMap accepts null, so a null
            // detail becomes a key mapped to null; numbers are autoboxed.
            Map<String, Object> localHashMap = new HashMap();
            localHashMap.put("type", type);
            localHashMap.put("duration", duration);
            localHashMap.put("num", num);
            localHashMap.put("interruptTimes", interruptTimes);
            localHashMap.put("detail", detail);
            localHashMap.put("localId", localId);
            localHashMap.put("jumpfrom", jumpfrom);
            localHashMap.put("isPx", isPx);
            localHashMap.put("score", score);
            localHashMap.put("grade", grade);
            localHashMap.put("sex", sex);
            localHashMap.put("totalCoin", totalCoin);
            localHashMap.put("highLightCoin", highLightCoin);
            localHashMap.put("gtType", gtType);
            localHashMap.put("gtBehaviorId", gtBehaviorId);
            localHashMap.put("gtTaskId", gtTaskId);
            localHashMap.put("gtActivityId", gtActivityId);
            localHashMap.put("pkInfo", pkInfo);
            localHashMap.put("propId", propId);
            localHashMap.put("passId", passId);
            localHashMap.put("energyNum", energyNum);
            return localHashMap;
        }

        @Override
        public String toString() {
            StringBuilder localStringBuilder = new StringBuilder();
            // The host is looked up from __pid. Numbers are appended as decimal text, while every
            // String (detail, localId, jumpfrom, the three gt ids, pkInfo, propId) goes through
            // UrlUtils.encode. As a result this string and getParams carry the same keys but not
            // always the same text for String values.
            localStringBuilder.append(HostConfig.getHost(__pid));
            localStringBuilder.append("/sports/jump/report");
            localStringBuilder.append("?");
            localStringBuilder.append("&type=").append(type);
            localStringBuilder.append("&duration=").append(duration);
            localStringBuilder.append("&num=").append(num);
            localStringBuilder.append("&interruptTimes=").append(interruptTimes);
            localStringBuilder.append("&detail=").append(UrlUtils.encode(detail));
            localStringBuilder.append("&localId=").append(UrlUtils.encode(localId));
            localStringBuilder.append("&jumpfrom=").append(UrlUtils.encode(jumpfrom));
            localStringBuilder.append("&isPx=").append(isPx);
            localStringBuilder.append("&score=").append(score);
            localStringBuilder.append("&grade=").append(grade);
            localStringBuilder.append("&sex=").append(sex);
            localStringBuilder.append("&totalCoin=").append(totalCoin);
            localStringBuilder.append("&highLightCoin=").append(highLightCoin);
            localStringBuilder.append("&gtType=").append(gtType);
            localStringBuilder.append("&gtBehaviorId=").append(UrlUtils.encode(gtBehaviorId));
            localStringBuilder.append("&gtTaskId=").append(UrlUtils.encode(gtTaskId));
            localStringBuilder.append("&gtActivityId=").append(UrlUtils.encode(gtActivityId));
            localStringBuilder.append("&pkInfo=").append(UrlUtils.encode(pkInfo));
            localStringBuilder.append("&propId=").append(UrlUtils.encode(propId));
            localStringBuilder.append("&passId=").append(passId);
            localStringBuilder.append("&energyNum=").append(energyNum);
            return localStringBuilder.toString();
        }

        /**
         * Five consecutive String parameters (gtBehaviorId, gtTaskId, gtActivityId, pkInfo,
         * propId) can be swapped without a compile error, so callers must follow this exact order.
         */
        public static Input buildInput(int type, int duration, int num, int interruptTimes, String detail, String localId, String jumpfrom, int isPx, int score, int grade, int sex, int totalCoin, int highLightCoin, int gtType, String gtBehaviorId, String gtTaskId, String gtActivityId, String pkInfo, String propId, long passId, int energyNum) {
            return new Input(type, duration, num, interruptTimes, detail, localId, jumpfrom, isPx, score, grade, sex, totalCoin, highLightCoin, gtType, gtBehaviorId, gtTaskId, gtActivityId, pkInfo, propId, passId, energyNum);
        }
    }

    /**
     * medal starts as an empty list and passInfo as a zeroed PassInfo, so reading medal.size() or
     * passInfo.passId on an unfilled result gives 0 instead of throwing.
     */
    public SportsJumpReport() {
        id = 0;
        isNewRecord = 0;
        pxScore = 0L;
        medal = new ArrayList<>();
        rank = 0L;
        passInfo = new PassInfo();
    }
}
