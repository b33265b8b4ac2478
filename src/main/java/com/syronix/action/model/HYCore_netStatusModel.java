package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: netStatus
 * label: 获取网络状态
 * description: 获取网络的连接状态，含wifi,4g,5g,2g,等类型
 */
public class HYCore_netStatusModel {
    static public class Param implements Serializable {
    }
    
    /**
     * 0 means unknown and is also the unset value.
     */
    static public class Result implements Serializable {
        //网络连接状态，0:未知 1:无网络 2:wifi 3:4g  4:5g 5:2g  7:anyNet
        public long status;
    }
}
