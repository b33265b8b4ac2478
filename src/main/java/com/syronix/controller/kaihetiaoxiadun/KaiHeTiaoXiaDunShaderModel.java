/*
 * Sport-specific ShaderController that only forwards the sport id and render handler to its base.
 */
package com.syronix.controller.kaihetiaoxiadun;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class KaiHeTiaoXiaDunShaderModel extends ShaderController {

    public KaiHeTiaoXiaDunShaderModel(int sportId, Handler renderHandler) {
        super(sportId, renderHandler);
    }
}
