/*
 * Shader model for this sport; it only forwards the sport id and render handler to
 * ShaderController.
 */
package com.syronix.controller.cetixi;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class CeTiXiShaderModel extends ShaderController {

    public CeTiXiShaderModel(int sportID, Handler renderHandler) {
        super(sportID, renderHandler);
    }
}
