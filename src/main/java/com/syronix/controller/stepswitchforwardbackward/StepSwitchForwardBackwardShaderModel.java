/*
 * Shader model for the step exercise that passes the sport id and render handler unchanged to
 * ShaderController.
 */
package com.syronix.controller.stepswitchforwardbackward;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class StepSwitchForwardBackwardShaderModel extends ShaderController {

    public StepSwitchForwardBackwardShaderModel(int sportId, Handler handler) {
        super(sportId, handler);
    }

}
