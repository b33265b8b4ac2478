/*
 * Serializable argument and reply pair for the record audio permission check action.
 */
package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: checkRecordAudioPermission
 * label: 检查录音权限
 * description: 检查录音权限
 */
public class HYCore_checkRecordAudioPermissionModel {
    /**
     * No fields, so the check takes no arguments.
     */
    public static class Param implements Serializable {
    }

    public static class Result implements Serializable {
        //权限状态，有权限是0，没有权限是-1
        public long permission;
    }
}
