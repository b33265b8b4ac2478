/*
 * Scales a size to 35.9 percent and truncates it, so 1080 becomes 387.
 */
package com.syronix.view;

public class ShaderScaleUtil extends ChangeListener {
    public static int scaleSize(int size) {
        return (int) (size * 0.359F);
    }

}
