/*
 * Reports how long a hybrid plugin action took by sending a HybridStat event with the action name,
 * isDeal encoded as "1" or "0", the duration, and the current schema as page URL.
 */
package com.baidu.homework.common.ui.widget;

import com.syronix.hybrid.stat.HybridStat;

public class HybridPluginActionReporter {
    void reportPluginActionCost(String currentSchema,
                                boolean isDeal,
                                String actionName,
                                long time) {
        HybridStat.onePercentStat("HybridPluginActionCostTimeHigh")
                .put("actionName", actionName)
                .put("isDeal", isDeal ? "1" : "0")
                .put("duration", String.valueOf(time))
                .pageUrl(currentSchema)
                .send();
    }
}
