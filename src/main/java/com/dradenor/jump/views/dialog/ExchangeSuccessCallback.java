/*
 * Handles a successful exchange response: it picks one of two congratulation toasts and then calls
 * the caller's block with true.
 */
package com.dradenor.jump.views.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.baidu.homework.common.net.NetCallbacks;
import com.dradenor.jump.models.JumpScene;
import com.dradenor.jump.models.SportsPropsBuy;
import com.dradenor.jump.utils.SportTypeUtils;

public final class ExchangeSuccessCallback extends NetCallbacks.ResponseListener<SportsPropsBuy> {
    final String sceneName;
    final JumpScene scene;
    final Function1<Boolean, Unit> block;

    ExchangeSuccessCallback(String sceneName, JumpScene scene, Function1<? super Boolean, Unit> block) {
        super();
        this.sceneName = sceneName;
        this.scene = scene;
        this.block = (Function1<Boolean, Unit>) block;
    }

    @Override
    public void onResponse(SportsPropsBuy sportsPropsBuy) {
        this.onExchangeSuccess(sportsPropsBuy);
    }


    public void onExchangeSuccess(SportsPropsBuy data) {
        // The choice tests the scene name passed to the listener, not the bound scene; without the
        // partner tag, the toast names the bound scene's own name.
        if (SportTypeUtils.containsPartnerTag(this.sceneName)) {
            SportTypeUtils.showToast("恭喜兑换成功，快去运动吧");
        }
        else {
            SportTypeUtils.showToast("恭喜兑换" + this.scene.getSceneName() + "装备，快去排位");
        }

        this.block.invoke(true);
    }
}
