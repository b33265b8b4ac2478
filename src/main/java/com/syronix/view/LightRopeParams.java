/*
 * Holds the inputs for a light-rope effect (an enabled flag, a point count, a flat float array of
 * points and an origin) and clones them so that the copy owns its own points array.
 */
package com.syronix.view;

import com.syronix.log.Logger;

import java.util.Arrays;

public class LightRopeParams extends BaseShaderBean {
    private final Logger LOG = Logger.getLogger("LightRopeShaderBean");
    public int pointCount;
    public float[] points;
    public float originX;
    public float originY;

    public LightRopeParams(final boolean enable, final int pointCount, final float[] points) {
        this.setEnabled(enable);

        this.pointCount = pointCount;
        this.points = points;
    }

    @Override
    public Object clone() {
        final LightRopeParams bean = (LightRopeParams) super.clone();

        bean.pointCount = this.pointCount;
        // A null points array makes Arrays.copyOf throw NullPointerException, so clone needs
        // points to be set.
        bean.points = Arrays.copyOf(this.points, this.points.length);
        bean.originX = this.originX;
        bean.originY = this.originY;

        bean.width = this.width;
        bean.height = this.height;
        return bean;
    }
}
