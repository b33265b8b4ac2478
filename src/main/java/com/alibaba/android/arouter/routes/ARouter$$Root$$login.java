// Route tables of the "login" module, in the form arouter-compiler generates them (the first commit
// carries no @Route annotations). RouterUtils.init makes ARouter load them (see RouteMapCache).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Registers only the group name and class; the group's routes are read when a "login" path is
 * first navigated to.
 */
public class ARouter$$Root$$login implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // A path's first segment picks the group, so this key must equal it, for example "login" in a
    // path beginning "/login/".
    routes.put("login", ARouter$$Group$$login.class);
  }
}
