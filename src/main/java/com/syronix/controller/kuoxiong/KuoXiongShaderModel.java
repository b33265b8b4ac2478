/*
 * A ShaderController subclass that only passes the sport id and render handler to its parent.
 */
package com.syronix.controller.kuoxiong;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class KuoXiongShaderModel extends ShaderController {

    public KuoXiongShaderModel(int sportID, Handler renderHandler) {
        super(sportID, renderHandler);
    }

}
