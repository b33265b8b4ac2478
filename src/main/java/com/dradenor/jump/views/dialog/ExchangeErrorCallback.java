/*
 * Handles a failed exchange request by showing a failure toast and then calling the caller's block
 * with false, in that order.
 */
package com.dradenor.jump.views.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.dradenor.jump.utils.SportTypeUtils;

public final class ExchangeErrorCallback extends NetCallbacks.ErrorListener {
    final Function1<Boolean, Unit> block;

    ExchangeErrorCallback(Function1<? super Boolean, Unit> block) {
        super();
        this.block = (Function1<Boolean, Unit>) block;
    }


    @Override
    public void onErrorResponse(NetError error) {
        SportTypeUtils.showToast("兑换失败，请稍后重试");
        this.block.invoke(false);
    }
}
