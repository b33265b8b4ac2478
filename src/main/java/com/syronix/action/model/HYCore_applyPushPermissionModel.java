/*
 * Parameter and result shapes of the page call applyPushPermission: an empty request and a single
 * permission code.
 */
package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: applyPushPermission
 * label: 申请通知权限
 */
public class HYCore_applyPushPermissionModel {
    static public class Param implements Serializable {
    }

    static public class Result implements Serializable {
        // 0 settings opened, 1 on, 2 off
        public long permission;
    }
}
