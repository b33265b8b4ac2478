package com.dradenor.jump.views.dialog;

import a.w;
import a.f.a.b_2;

import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.dradenor.jump.utils.SportTypeUtils;

/**
 * Any network error shows a retry toast and reports false to the caller's block.
 */
public final class ExchangeErrorCallback extends NetCallbacks.ErrorListener {
    final b_2<Boolean, w> block;

    ExchangeErrorCallback(b_2<? super Boolean, w> block) {
        super();
        this.block = (b_2<Boolean, w>) block;
    }


    @Override
    public void onErrorResponse(NetError error) {
        SportTypeUtils.showToast("兑换失败，请稍后重试");
        this.block.invoke(false);
    }
}
