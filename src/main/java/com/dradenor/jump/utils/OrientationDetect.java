/*
 * Turns sensor orientation angles into four coarse screen positions, 0 to 3, and passes each one
 * to a Kotlin callback. As a LifecycleObserver, its enable and disable run on ON_START and
 * ON_STOP. Once it is added to a Lifecycle, sensor listening therefore follows the owner's started
 * period.
 */
package com.dradenor.jump.utils;

import android.content.Context;
import android.view.OrientationEventListener;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 重力感应 LifecycleObserver
 */
public final class OrientationDetect extends OrientationEventListener implements LifecycleObserver {

    private Function1<? super Integer, Unit> orientationCallback;

    public OrientationDetect(Context context) {
        super(context);
    }

    public final void setOrientationCallback(Function1<? super Integer, Unit> orientationCallback) {
        this.orientationCallback = orientationCallback;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int screenOri = 1;
        // Bands: above 325 or below 45 give 0, 65 to 125 keeps 1, 145 to 225 gives 2, and 235 to
        // 315 gives 3. Angles in the gaps, such as 50 or 130, return without any callback.
        if (orientation <= 325 && orientation >= 45) {
            if (!(65 <= orientation && orientation < 126)) {
                if (145 <= orientation && orientation < 226) {
                    screenOri = 2;
                } else {
                    //不在上面的区间内
                    if (235 > orientation || orientation >= 316) {
                        return;
                    }
                    screenOri = 3;
                }
            }
        } else {
            screenOri = 0;
        }


        Function1<? super Integer, Unit> bVar = this.orientationCallback;
        if (bVar != null) {
            bVar.invoke(Integer.valueOf(screenOri));
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void enable() {
        super.enable();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void disable() {
        super.disable();
    }
}
