/*
 * Shader model for this sport; it passes the sport id and render handler to ShaderController.
 */
package com.syronix.controller.jumpinplace;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class JumpInPlaceShaderModel extends ShaderController {
    public JumpInPlaceShaderModel(int sportId, Handler renderThreadHandler) {
        super(sportId, renderThreadHandler);
    }
}
