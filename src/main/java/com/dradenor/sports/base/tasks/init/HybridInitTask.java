/*
 * Initializes the hybrid WebView SDK with the sports WebView delegate first, then configures
 * HybridManager with a one-entry whitelist of "html", debug on, channel "bfsports" and the host
 * configuration implementation.
 */
package com.dradenor.sports.base.tasks.init;

import com.homework.task.BaseTask;
import com.syronix.export.HybridConfig;
import com.syronix.export.HybridManager;
import com.syronix.hybrid.HybridWebViewSdk;
import com.dradenor.sports.base.SportsWebViewDelegate;
import com.dradenor.sports.base.bridge.HostConfigImpl;

public final class HybridInitTask extends BaseTask {
    public HybridInitTask() {
        super("HybridInitTask");
    }

    @Override
    public void execute() {
        HybridWebViewSdk.init(new SportsWebViewDelegate());
        HybridManager.getInstance().initWithConfig(new HybridConfig.Builder()
                .setWhitelist(new String[]{"html"})
                .setDebug(true)
                .setChannel("bfsports")
                .build(), new HostConfigImpl());
    }
}
