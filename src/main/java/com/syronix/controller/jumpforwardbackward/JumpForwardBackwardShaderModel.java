/*
 * Shader model with no behaviour of its own; it passes the sport id and render handler to
 * ShaderController.
 */
package com.syronix.controller.jumpforwardbackward;

import android.os.Handler;

import com.syronix.view.ShaderController;

/**
 * 前后跳
 */

public class JumpForwardBackwardShaderModel extends ShaderController {

    public JumpForwardBackwardShaderModel(int sportId, Handler renderHandler) {
        super(sportId, renderHandler);
    }

}
