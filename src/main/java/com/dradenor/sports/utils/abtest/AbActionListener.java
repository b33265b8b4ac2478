/*
 * ABTestUtil.requestABTestInfo installs a new instance as the action callback of each A/B request.
 */
package com.dradenor.sports.utils.abtest;

import com.homework.abtest.api.ABAction;
import com.homework.abtest.api.ActionCallback;

public final class AbActionListener implements ActionCallback {
    AbActionListener() {
    }

    @Override
    public void onAction(ABAction action) {
        // 不处理实验动作
    }
}
