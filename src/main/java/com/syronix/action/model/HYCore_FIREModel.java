package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: FIRE
 * label: FIRE
 * description: FIRE异步消息
 */
public class HYCore_FIREModel {
    /**
     * info is an Object, so serializing a Param fails unless the value held there is itself
     * Serializable.
     */
    static public class Param implements Serializable {
        //业务id，业务方申请
        public long channel;
        //业务数据
        public Object info;
        //事件来源
        public long source;
    }
    
    static public class Result implements Serializable {
        //返回错误码
        public long status;
        //返回错误信息
        public String errstr;
    }
}
