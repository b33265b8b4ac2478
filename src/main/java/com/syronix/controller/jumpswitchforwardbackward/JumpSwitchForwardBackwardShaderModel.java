/*
 * Shader model for this package's jump controller; it only passes the sport id and handler to
 * ShaderController.
 */
package com.syronix.controller.jumpswitchforwardbackward;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class JumpSwitchForwardBackwardShaderModel extends ShaderController {
    public JumpSwitchForwardBackwardShaderModel(int sportId, Handler parent) {
        super(sportId, parent);
    }
}
