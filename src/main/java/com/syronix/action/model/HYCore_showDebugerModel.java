package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: showDebuger
 * label: 显示调试信息
 * description: 显示调试信息
 */
public class HYCore_showDebugerModel {
    /**
     * Neither Param nor Result has fields; the action takes and returns nothing.
     */
    static public class Param implements Serializable {
    }
    
    static public class Result implements Serializable {
    }
}
