/*
 * Binds a sport id and renderer handler to ShaderController, adding no behaviour of its own.
 */
package com.syronix.controller.feetjack;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class FeetJackShaderModel extends ShaderController {

    public FeetJackShaderModel(int sportId, Handler rendererHandler) {
        super(sportId, rendererHandler);
    }

}
