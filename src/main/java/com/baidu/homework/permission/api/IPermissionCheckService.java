package com.baidu.homework.permission.api;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Permission state checks, found through the router.
 */
public interface IPermissionCheckService extends IProvider {

    /**
     * True when every permission is granted.
     */
    boolean hasPermissions(String... permission);

    /**
     * True when one of the permissions is denied and the user chose not to be asked again.
     */
    boolean hasAlwaysDeniedPermission(String... permission);
}
