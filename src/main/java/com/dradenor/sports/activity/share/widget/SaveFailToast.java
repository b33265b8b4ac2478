/*
 * A stateless no-argument function that shows a fixed save-failure toast each time it is invoked,
 * so one shared instance is enough.
 */
package com.dradenor.sports.activity.share.widget;

import com.dradenor.jump.utils.SportTypeUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SaveFailToast extends Lambda<Unit> implements Function0<Unit> {
    public static final SaveFailToast instance = new SaveFailToast();

    @Override
    public Unit invoke() {
        showFailToast();
        return Unit.INSTANCE;
    }

    SaveFailToast() {
        // Arity 0 tells the Lambda base class that this function takes no arguments.
        super(0);
    }

    public final void showFailToast() {
        SportTypeUtils.showToast("图片保存失败，请重试");
    }
}
