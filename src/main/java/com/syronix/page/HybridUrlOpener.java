/*
 * Hands a url to the router when the global hybrid config enables routing. It returns quietly if
 * routing is off or no route exists.
 */
package com.syronix.page;

import com.syronix.export.HybridConfig;
import com.syronix.export.HybridManager;
import com.syronix.router.UrlRouter;

public final class HybridUrlOpener {

    public void openUrl(String url) {
        HybridConfig hybridConfig = HybridManager.getInstance().getConfig();
        if(!hybridConfig.isRouteEnabled()){
            return;
        }
        String destUrl = UrlRouter.getRouteUrl(url);
        // A null route means the url has no mapping.
        if (null == destUrl) {
            return;
        }

        UrlRouter.getInstance().handleRoute(destUrl, null);
    }
}
