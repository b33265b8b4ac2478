/*
 * Shader model for jianbudun that only passes the sport id and render handler through to
 * ShaderController.
 */
package com.syronix.controller.jianbudun;

import android.os.Handler;

import com.syronix.view.ShaderController;

public class JianBuDunShaderModel extends ShaderController {
    public JianBuDunShaderModel(int sportId, Handler handler) {
        super(sportId, handler);
    }

}
