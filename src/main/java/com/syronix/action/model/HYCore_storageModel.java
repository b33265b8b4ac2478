package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: storage
 * label: 存储信息
 * description: 存储在本地的数据
 */
public class HYCore_storageModel {
    /**
     * saveData is always a string, so structured data must be encoded first. A null saveType means
     * disk.
     */
    static public class Param implements Serializable {
        //要设置缓存数据的key值
        public String saveKey;
        //存储文件缓存数据转换成的基础64/JSON字符串
        public String saveData;
        //类型，可以是memory，disk，mix；默认disk
        public String saveType;
    }
    
    static public class Result implements Serializable {
        //操作结果，0：成功，1：失败
        public long status;
    }
}
