/*
 * Parameter and result shapes of the page call checkPushPermission: an empty request answered with
 * a permission code.
 */
package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: checkPushPermission
 * label: 检查通知权限
 */
public class HYCore_checkPushPermissionModel {
    static public class Param implements Serializable {
    }

    static public class Result implements Serializable {
        // 1 on, 2 off
        public long permission;
    }
}
