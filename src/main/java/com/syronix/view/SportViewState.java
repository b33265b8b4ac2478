/*
 * Holds a plain record of one sport view's flags and size, for code that saves or applies that
 * state. Nothing here enforces rules on the values.
 */
package com.syronix.view;

/**
 * View state of one sport view (a camera preview with its overlay): whether it shows the camera,
 * the preview, the overlay, and its size.
 */
public class SportViewState {

    /**
     * A mutable holder with no logic. All fields start false or zero until someone sets them.
     */
    public static class Data {
        public boolean cameraOn;
        public boolean previewVisible;
        public boolean overlayVisible;
        public int width;
        public int height;
    }
}
