/*
 * Binds the sport id and render handler to ShaderController, adding no state or behaviour.
 */
package com.syronix.controller.tijianzi;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class TiJianZiShaderModel extends ShaderController {

    public TiJianZiShaderModel(int sportId, Handler renderHandler) {
        super(sportId, renderHandler);
    }
}
