/*
 * Parameter and result shapes of the page call canIUse, which asks whether the action named by
 * schema is usable.
 */
package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: canIUse
 * label: 能力是否可用
 */
public class HYCore_canIUseModel {
    static public class Param implements Serializable {
        // the action (schema) asked about
        public String schema;
    }

    static public class Result implements Serializable {
        // 1 usable, 0 not
        public long state;
        public String error;
    }
}
