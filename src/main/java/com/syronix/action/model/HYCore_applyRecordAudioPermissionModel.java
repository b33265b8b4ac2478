/*
 * Serializable argument and reply pair for the record audio permission request action.
 */
package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: applyRecordAudioPermission
 * label: 申请录音权限
 * description: 申请录音权限
 */
public class HYCore_applyRecordAudioPermissionModel {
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
