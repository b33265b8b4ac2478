package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: checkStoragePermission
 * label: 检查SD卡读写权限
 * description: 检查SD卡读写权限
 */
public class HYCore_checkStoragePermissionModel {
    public static class Param implements Serializable {
    }

    /**
     * Only 0 and -1 are defined, and 0 is also the unset value.
     */
    public static class Result implements Serializable {
        //权限状态，有权限是0，没有权限是-1
        public long permission;
    }
}
