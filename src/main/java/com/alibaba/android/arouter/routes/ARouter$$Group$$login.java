// Route tables of the "login" module, in the form arouter-compiler generates them (the first commit
// carries no @Route annotations). RouterUtils.init makes ARouter load them (see RouteMapCache).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Group table for all /login paths, where each map key repeats the path argument and the two must
 * stay equal when a route is renamed.
 */
public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/identity", RouteMeta.build(RouteType.ACTIVITY, com.baidu.homework.activity.user.passport.CheckIdentityActivity.class, "/login/identity", "login", null, -1, -2147483648));
    atlas.put("/login/phone/index", RouteMeta.build(RouteType.ACTIVITY, com.baidu.homework.activity.user.passport.ModifyPhoneIndexActivity.class, "/login/phone/index", "login", null, -1, -2147483648));
    atlas.put("/login/thirdPart", RouteMeta.build(RouteType.ACTIVITY, com.baidu.homework.activity.user.passport.ThirdPartyLoginActivity.class, "/login/thirdPart", "login", null, -1, -2147483648));
    // /login/passport, /login/choiceLogin and /login/suyanLogin target newpassport activities, and
    // the other five target passport activities, all under the same /login group.
    atlas.put("/login/passport", RouteMeta.build(RouteType.ACTIVITY, com.baidu.homework.activity.user.newpassport.UserPassportNewActivity.class, "/login/passport", "login", null, -1, -2147483648));
    atlas.put("/login/choiceLogin", RouteMeta.build(RouteType.ACTIVITY, com.baidu.homework.activity.user.newpassport.ChoiceLoginModeNewActivity.class, "/login/choiceLogin", "login", null, -1, -2147483648));
    atlas.put("/login/password", RouteMeta.build(RouteType.ACTIVITY, com.baidu.homework.activity.user.passport.ModifyPasswordActivity.class, "/login/password", "login", null, -1, -2147483648));
    atlas.put("/login/modify/phone", RouteMeta.build(RouteType.ACTIVITY, com.baidu.homework.activity.user.passport.ModifyPhoneActivity.class, "/login/modify/phone", "login", null, -1, -2147483648));
    // This path's last segment does not echo its target class name, unlike most entries here, so
    // trace it by path.
    atlas.put("/login/suyanLogin", RouteMeta.build(RouteType.ACTIVITY, com.baidu.homework.activity.user.newpassport.JiguangApproveNewActivity.class, "/login/suyanLogin", "login", null, -1, -2147483648));
  }
}
