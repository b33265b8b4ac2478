package com.syronix.controller.stepswitchforwardbackward;

import android.os.Handler;

import com.syronix.view.ShaderController;

/**
 * Adds nothing to ShaderController. It only gives this sport its own model type.
 */
public class StepSwitchForwardBackwardShaderModel extends ShaderController {

    public StepSwitchForwardBackwardShaderModel(int shaderId, Handler handler) {
        super(shaderId, handler);
    }

}
