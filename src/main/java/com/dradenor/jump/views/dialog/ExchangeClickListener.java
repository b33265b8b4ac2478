/*
 * Handles clicks on a scene exchange dialog: it drops repeated clicks, and for an accepted click
 * on a dialog with a bound scene it sends a purchase request for that scene's id. The request's
 * success and error callbacks both receive the caller's block, which ends up called with true or
 * false.
 */
package com.dradenor.jump.views.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.os.SystemClock;
import android.view.View;

import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.dradenor.jump.models.JumpScene;
import com.dradenor.jump.models.SportsPropsBuy;

public final class ExchangeClickListener implements View.OnClickListener {
    final long delayMs;
    /**
     * Mutable holder, created by the dialog, for the time of the last accepted click; it is read
     * and written on every click.
     */
    final Ref.LongRef lastClickTime;
    final SceneExchangeDialog dialog;
    final String sceneName;
    final Function1 block;

    public ExchangeClickListener(long delayMs, Ref.LongRef lastClickTime, SceneExchangeDialog dialog, String sceneName, Function1 block) {
        super();

        this.delayMs = delayMs;
        this.lastClickTime = lastClickTime;
        this.dialog = dialog;
        this.sceneName = sceneName;
        this.block = block;
    }

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // 两次点击间隔超过delayMs才处理
        if (now - this.lastClickTime.element > this.delayMs) {
            this.lastClickTime.element = now;
            Intrinsics.checkNotNullExpressionValue(view, "it");
            JumpScene jumpScene = SceneExchangeDialog.getScene(this.dialog);
            // With no scene bound yet, the click still updates the timestamp but sends nothing and
            // never calls block.
            if (jumpScene != null) {
                SportsPropsBuy.Input input = SportsPropsBuy.Input.buildInput(jumpScene.getSceneId());
                NetCallbacks.request(this.dialog.getContext(), (InputBase) input, new ExchangeSuccessCallback(this.sceneName, jumpScene, this.block), new ExchangeErrorCallback(this.block));
            }
        }
    }
}
