/*
 * Passes the sport id and render handler to ShaderController, adding no state or behaviour.
 */
package com.syronix.controller.titunpao;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class TiTunPaoShaderModel extends ShaderController {

    public TiTunPaoShaderModel(int sportId, Handler renderHandler) {
        super(sportId, renderHandler);
    }
}
