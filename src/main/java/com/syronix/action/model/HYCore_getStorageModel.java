package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: getStorage
 * label: 获取存储信息
 * description: 获取存储在本地的数据
 */
public class HYCore_getStorageModel {
    /**
     * A null saveType falls back to disk.
     */
    static public class Param implements Serializable {
        //要获取缓存数据的key值
        public String saveKey;
        //类型，可以是memory，disk，mix；默认disk
        public String saveType;
    }
    
    /**
     * status 0 means success and 1 failure; an unset status also reads as 0.
     */
    static public class Result implements Serializable {
        //状态码，0：成功，1：失败
        public long status;
        //状态信息描述
        public String message;
        //返回存储数据
        public String data;
    }
}
