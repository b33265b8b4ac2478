/*
 * Shader model for the squat controller that only forwards the sport id and render handler to
 * ShaderController.
 */
package com.syronix.controller.squatupdown;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class SquatUpDownShaderModel extends ShaderController {
    public SquatUpDownShaderModel(int sportId, Handler handler) {
        super(sportId, handler);
    }
}
