/*
 * A ShaderController subclass that only passes the sport id and render handler to its parent.
 */
package com.syronix.controller.lab;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class LabSportShaderModel extends ShaderController {

    public LabSportShaderModel(int sportID, Handler renderHandler) {
        super(sportID, renderHandler);
    }

}
