package com.syronix.action.model;

import java.io.Serializable;
import java.util.Map;

/*
 * tag: audioDisplay
 * label: 音频播放
 * description: 播放指定辑地址的音频
 */
public class HYCore_audioDisplayModel {
    /**
     * An unset playStatus reads as 0, which means stop, not play.
     */
    public static class Param implements Serializable {
        //音频url地址(只支持mp3格式音频播放)
        public String url;
        //播放状态 0表示停止播放 1表示播放
        public long playStatus;
        //是否只播放一次,0表示否，1表示是
        public long loop;
        //播放第二个音频，是否停止播放第一个音频 0 否 1是
        public long interrupt;
    }

    /**
     * duration is in milliseconds, e.g. 90000 for a 90-second clip.
     */
    public static class Result implements Serializable {
        //音频文件时长，单位毫秒
        public long duration;
        //错误码
        public long code;
        //错误信息
        public String errMsg;
        //额外添加的一些信息
        public Map<String, String> data;
    }
}
