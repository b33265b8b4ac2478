// Route tables of the "oaid" module, in the form arouter-compiler generates them (the first commit
// carries no @Route annotations). RouterUtils.init makes ARouter load them (see RouteMapCache).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider index for oaid: ARouter resolves navigation by interface class through the interface's
 * full name, used as key.
 */
public class ARouter$$Providers$$oaid implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The OaidProvider key leads to OaidProviderRouteImpl, the same class and path as the
    // /oaid/provider group entry.
    providers.put("com.dradenor.oaid.OaidProvider", RouteMeta.build(RouteType.PROVIDER, com.dradenor.oaid.impl.OaidProviderRouteImpl.class, "/oaid/provider", "oaid", null, -1, -2147483648));
  }
}
