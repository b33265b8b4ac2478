package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: dial
 * label: 拨打电话
 * description: 调起系统拨打电话界面
 */
public class HYCore_dialModel {
    /**
     * phone is a string, so leading zeros and a + sign are kept.
     */
    static public class Param implements Serializable {
        //电话号码
        public String phone;
    }
    
    static public class Result implements Serializable {
    }
}
