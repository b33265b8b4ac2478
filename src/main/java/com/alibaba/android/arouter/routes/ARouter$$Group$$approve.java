// Route tables of the one-key login module ("approve"), in the form arouter-compiler generates
// them (the first commit carries no @Route annotations). RouterUtils.init makes ARouter load them
// (see RouteMapCache).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Group table for paths starting with /approve, which ARouter loads on the first lookup of such a
 * path.
 */
public class ARouter$$Group$$approve implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // PROVIDER route: navigating to this path yields a QuickLoginHelper_Impl instance rather than
    // starting a screen, and the approve Providers table points at the same class and path.
    atlas.put("/approve/quickLoginHelper", RouteMeta.build(RouteType.PROVIDER, com.dradenor.approve.QuickLoginHelper_Impl.class, "/approve/quickLoginHelper", "approve", null, -1, -2147483648));
  }
}
