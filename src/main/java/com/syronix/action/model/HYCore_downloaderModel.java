package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: downloader
 * label: 保存图片
 * description: 保存图片到相册
 */
public class HYCore_downloaderModel {
    /**
     * type starts at 0, so a request that omits it counts as a crop, not a download.
     */
    static public class Param implements Serializable {
        //图片地址
        public String url;
        //图片base64格式
        public String base64;
        //需要执行的任务类型 0 裁剪，1 下载
        public long type;
    }
    
    static public class Result implements Serializable {
        //保存结果
        public long result;
    }
}
