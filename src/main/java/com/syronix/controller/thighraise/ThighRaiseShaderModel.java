/*
 * Shader model for this exercise that forwards the sport id and render handler unchanged to
 * ShaderController.
 */
package com.syronix.controller.thighraise;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class ThighRaiseShaderModel extends ShaderController {

    public ThighRaiseShaderModel(int sportId, Handler handler) {
        super(sportId, handler);
    }

}
