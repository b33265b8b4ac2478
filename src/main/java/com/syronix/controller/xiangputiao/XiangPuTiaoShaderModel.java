/*
 * Shader model for this sport that adds nothing to ShaderController and passes the sport id and
 * render handler straight through.
 */
package com.syronix.controller.xiangputiao;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class XiangPuTiaoShaderModel extends ShaderController {

    public XiangPuTiaoShaderModel(int sportId, Handler handler) {
        super(sportId, handler);
    }
}
