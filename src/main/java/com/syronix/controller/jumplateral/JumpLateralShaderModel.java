/*
 * Shader model for this sport; its constructor hands the sport id and render handler to
 * ShaderController.
 */
package com.syronix.controller.jumplateral;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class JumpLateralShaderModel extends ShaderController {
    public JumpLateralShaderModel(int sportId, Handler renderThreadHandler) {
        super(sportId, renderThreadHandler);
    }
}
