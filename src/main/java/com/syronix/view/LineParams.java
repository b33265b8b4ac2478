/*
 * Carries a line's view size, endpoints, stroke width, cap radius and ring width; setParams
 * replaces them all together and then tells observers, passing 1 as the argument.
 */
package com.syronix.view;

public class LineParams extends BaseShaderBean {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float strokeWidth;
    public float capRadius;
    public float ringWidth;

    public LineParams() {
        this.setEnabled(true);
    }

    public void setParams(int viewWidth, int viewHeight, float startX, float startY, float endX, float endY, float strokeWidth, float capRadius, float ringWidth) {
        this.width = viewWidth;
        this.height = viewHeight;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.strokeWidth = strokeWidth;
        this.capRadius = capRadius;
        this.ringWidth = ringWidth;
        // setChanged is required because Observable.notifyObservers calls no observer unless the
        // object is marked changed.
        this.setChanged();
        this.notifyObservers(1);
    }
}
