/*
 * Shader model that adds nothing to ShaderController; it only forwards the sport id and the render
 * handler.
 */
package com.syronix.controller.gaotaituijizhang;

import android.os.Handler;

import com.syronix.view.ShaderController;

//高抬腿
public class GaoTaiTuiJiZhangShaderModel extends ShaderController {


    public GaoTaiTuiJiZhangShaderModel(int sportId, Handler handler) {
        super(sportId, handler);
    }

}
