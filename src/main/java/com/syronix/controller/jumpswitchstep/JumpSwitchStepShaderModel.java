/*
 * Shader model for the step controller; forwards sport id and handler to ShaderController.
 */
package com.syronix.controller.jumpswitchstep;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class JumpSwitchStepShaderModel extends ShaderController {
    public JumpSwitchStepShaderModel(int sportId, Handler handler) {
        super(sportId, handler);
    }
}
