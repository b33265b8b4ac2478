/*
 * Adds nothing to ShaderController beyond passing the sport id and render handler up.
 */
package com.syronix.controller.situp;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class SitUpShaderModel extends ShaderController {
    public SitUpShaderModel(int sportId, Handler renderHandler) {
        super(sportId, renderHandler);
    }
}
