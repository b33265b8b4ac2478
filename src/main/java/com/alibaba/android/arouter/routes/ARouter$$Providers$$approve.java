// Route tables of the one-key login module ("approve"), in the form arouter-compiler generates
// them (the first commit carries no @Route annotations). RouterUtils.init makes ARouter load them
// (see RouteMapCache). QuickLoginManager finds the one-key login service through this entry.
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider index: ARouter uses it to answer navigation by interface class, matching the class's
 * full name against these keys.
 */
public class ARouter$$Providers$$approve implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the QuickLoginHelper interface name, while the RouteMeta points at
    // QuickLoginHelper_Impl and path /approve/quickLoginHelper, which must match the approve group
    // table.
    providers.put("com.dradenor.approve.QuickLoginHelper", RouteMeta.build(RouteType.PROVIDER, com.dradenor.approve.QuickLoginHelper_Impl.class, "/approve/quickLoginHelper", "approve", null, -1, -2147483648));
  }
}
