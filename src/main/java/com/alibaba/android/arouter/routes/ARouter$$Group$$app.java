// Route tables of the "app" module, in the form arouter-compiler generates them (the first commit
// carries no @Route annotations). RouterUtils.init makes ARouter load them (see RouteMapCache).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * ARouter calls loadInto when a path in group "app" is first needed, so each entry's group string
 * must equal the path's first segment.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ACTIVITY route to AccountActivity with no declared parameter types (null), while -1 and
    // -2147483648 fill the priority and extra slots.
    atlas.put("/app/login/account", RouteMeta.build(RouteType.ACTIVITY, com.baidu.homework.activity.user.passport.AccountActivity.class, "/app/login/account", "app", null, -1, -2147483648));
  }
}
