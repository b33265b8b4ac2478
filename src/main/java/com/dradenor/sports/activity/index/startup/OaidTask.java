/*
 * Startup task that asks the OAID provider for an identifier, passing itself as the callback, and
 * stores the result in OaidHolder only when the result says OAID is supported.
 */
package com.dradenor.sports.activity.index.startup;

import android.os.Build;

import com.homework.task.PriorityTask;
import com.dradenor.oaid.OaidCallback;
import com.dradenor.oaid.OaidInfo;
import com.dradenor.oaid.OaidManager;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.utils.OaidHolder;

import kotlin.jvm.internal.Intrinsics;

/** 启动期采集 OAID 并存入 OaidHolder。 */
public final class OaidTask extends PriorityTask implements OaidCallback {

    public OaidTask() {
        super(3000, "getOaid");
    }

    @Override
    public void execute() {
        try {
            // Below API 23 no request is made, so this task never receives onComplete. Any
            // throwable from the provider is printed and swallowed so that startup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                OaidManager.getProvider().obtainOaid(AppCore.getApplication(), this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(OaidInfo idSupplier) {
        Intrinsics.checkNotNullParameter(idSupplier, "idSupplier");
        if (idSupplier.isSupported()) {
            String oaid = idSupplier.getOaid();
            Intrinsics.checkNotNullExpressionValue(oaid, "idSupplier.oaid");
            OaidHolder.INSTANCE.saveOaid(oaid);
        }
    }
}
