// Route tables of the "nlog" module, in the form arouter-compiler generates them (the first commit
// carries no @Route annotations). RouterUtils.init makes ARouter load them (see RouteMapCache).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Group table for /nlog paths holding three PROVIDER routes, which ARouter reads on first use of
 * any /nlog path.
 */
public class ARouter$$Group$$nlog implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each path here also appears in the nlog Providers table, keyed there by service interface
    // name, so changing a path means changing both tables.
    atlas.put("/nlog/service", RouteMeta.build(RouteType.PROVIDER, com.syronix.impl.NlogServiceImpl.class, "/nlog/service", "nlog", null, -1, -2147483648));
    atlas.put("/nlog/deprecated", RouteMeta.build(RouteType.PROVIDER, com.syronix.impl.DeprecatedNlogServiceImpl.class, "/nlog/deprecated", "nlog", null, -1, -2147483648));
    // The tracker implementation is reached at /nlog/tracker.
    atlas.put("/nlog/tracker", RouteMeta.build(RouteType.PROVIDER, com.syronix.impl.ZybTrackerServiceImpl.class, "/nlog/tracker", "nlog", null, -1, -2147483648));
  }
}
