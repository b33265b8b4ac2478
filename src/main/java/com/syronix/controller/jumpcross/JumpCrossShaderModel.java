/*
 * Shader model that only passes the sport id and render handler to ShaderController.
 */
package com.syronix.controller.jumpcross;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class JumpCrossShaderModel extends ShaderController {

    public JumpCrossShaderModel(int sportId, Handler renderHandler) {
        super(sportId, renderHandler);
    }

}
