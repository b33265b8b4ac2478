/*
 * Shows one image, loaded once at construction, across a pixel rectangle of the surface, by
 * default the whole surface. The rectangle is stored and re-applied in onSetup, because placing
 * needs the surface size that setup sets. Each syncState advances the shared frame counter and
 * either ramps opacity from 0 towards 1 every fadeFrames frames or keeps it at 1.
 */
package com.syronix.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.syronix.log.BitmapLoader;
import com.syronix.view.support.ZeroingResettable;

/**
 * Full-viewport background image layer. drawableType 1 loads an asset, any other value a file.
 * With loop set, the image fades in over fadeFrames frames each time the frame counter wraps;
 * otherwise it is shown at full alpha (scale fits the viewport).
 */
public class BgImageShader extends BitmapQuadRenderer {
    private final int scaleMode;
    private final boolean loop;
    private final int fadeFrames;
    private final ZeroingResettable frameCounter;
    private int viewX, viewY, viewWidth, viewHeight;

    public BgImageShader(Context context, int width, int height, int drawableType, String uri, int scaleMode,
                         boolean loop, int fadeFrames, ZeroingResettable frameCounter) {
        // zIndex -1 sorts this layer before any layer with a non-negative zIndex.
        super(context, -1);
        // The surface size is set before setup so that setViewport below can place the image at
        // once.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.scaleMode = scaleMode;
        this.loop = loop;
        this.fadeFrames = fadeFrames;
        // Without a supplied counter the layer gets its own.
        this.frameCounter = frameCounter == null ? new ZeroingResettable() : frameCounter;
        // The loaded bitmap goes to setBitmap as returned; the texture upload waits for the first
        // draw after setup.
        Bitmap bitmap = drawableType == 1 ? BitmapLoader.loadAsset(context, uri) : BitmapLoader.loadFile(uri);
        setBitmap(bitmap);
        setViewport(0, 0, width, height);
    }

    public void setViewport(int x, int y, int width, int height) {
        this.viewX = x;
        this.viewY = y;
        this.viewWidth = width;
        this.viewHeight = height;
        // placeInPixels does nothing while the surface size is 0 or less, so the stored rectangle
        // is needed for the retry in onSetup.
        placeInPixels(x, y, width, height);
    }

    @Override
    protected void onSetup(int width, int height) {
        // setup has just set the surface size, so a rectangle that couldn't be placed before is
        // placed now.
        placeInPixels(viewX, viewY, viewWidth, viewHeight);
    }

    @Override
    public void syncState() {
        super.syncState();
        // The counter advances every frame, whether or not the fade applies.
        int frame = frameCounter.next();
        if (loop && fadeFrames > 0) {
            // frame % fadeFrames / fadeFrames is always below 1: with fadeFrames 30, frame 45
            // gives 15/30 = 0.5, and frame 60 starts again at 0.
            opacity = Math.min(1.0F, (frame % fadeFrames) / (float) fadeFrames);
        } else {
            opacity = 1.0F;
        }
    }

    public int getScaleMode() {
        return scaleMode;
    }
}
