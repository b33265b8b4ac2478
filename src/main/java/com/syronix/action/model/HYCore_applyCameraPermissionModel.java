/*
 * Serializable argument and reply pair for the camera permission request action.
 */
package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: applyCameraPermission
 * label: 申请相机权限
 * description: 申请相机权限
 */
public class HYCore_applyCameraPermissionModel {
    /**
     * No fields, so the request takes no arguments.
     */
    public static class Param implements Serializable {
    }

    public static class Result implements Serializable {
        //权限状态，已有权限0，弱申请返回0，申请失败-1，申请成功0
        public long permission;
    }
}
