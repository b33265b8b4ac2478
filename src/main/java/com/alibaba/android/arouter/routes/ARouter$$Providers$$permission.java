// Route tables of the "permission" module, in the form arouter-compiler generates them (the first commit
// carries no @Route annotations). RouterUtils.init makes ARouter load them (see RouteMapCache).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider index for permission: requests by interface class are matched against these full names.
 */
public class ARouter$$Providers$$permission implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The interface keys sit in a different package root from the implementation classes, so both
    // names must be updated separately when either moves.
    providers.put("com.baidu.homework.permission.api.IPermissionApplyService", RouteMeta.build(RouteType.PROVIDER, com.dradenor.permission.impl.PermissionApplyServiceImpl.class, "/permission/apply", "permission", null, -1, -2147483648));
    // The check service gets its own key and RouteMeta, matching /permission/check in the group
    // table.
    providers.put("com.baidu.homework.permission.api.IPermissionCheckService", RouteMeta.build(RouteType.PROVIDER, com.dradenor.permission.impl.PermissionCheckServiceImpl.class, "/permission/check", "permission", null, -1, -2147483648));
  }
}
