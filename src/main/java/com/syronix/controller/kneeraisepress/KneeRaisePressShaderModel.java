/*
 * Sport-specific ShaderController that only passes the sport id and render handler to its base.
 */
package com.syronix.controller.kneeraisepress;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class KneeRaisePressShaderModel extends ShaderController {

    public KneeRaisePressShaderModel(int sportId, Handler renderHandler) {
        super(sportId, renderHandler);
    }
}
