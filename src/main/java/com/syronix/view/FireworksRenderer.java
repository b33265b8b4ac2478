/*
 * On each FireworksFrame it turns the layer off for a null file; otherwise it works out the played
 * share, places the quad in pixels and paints a fresh 64x16 bar bitmap.
 */
package com.syronix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.libpag.PAGFile;

/**
 * PAG page layer (FireworksFrame through ShaderBeanViewModel). PAG frames can't be rendered on
 * this host, so the page is shown as a panel at the frame's place and size whose fill follows the
 * play time over the page's duration. changeListener is the renderer to register on the model.
 */
public class FireworksRenderer extends BitmapQuadRenderer {
    /**
     * The same object as this renderer; getChangeListener returns it.
     */
    public final BaseRenderer changeListener = this;
    private PAGFile shownFile;
    private float playedShare;

    public FireworksRenderer(Context context, int zIndex) {
        super(context, zIndex);
        enabled = false;
    }

    public BaseRenderer getChangeListener() {
        return changeListener;
    }

    public float getPlayedShare() {
        return playedShare;
    }

    public PAGFile getShownFile() {
        return shownFile;
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        if (!(newValue instanceof FireworksFrame)) {
            return;
        }
        FireworksFrame frame = (FireworksFrame) newValue;
        enabled = frame.file != null;
        if (!enabled) {
            return;
        }
        // shownFile follows the frame's file, and getShownFile reports it.
        if (frame.file != shownFile || frame.forceReload) {
            shownFile = frame.file;
        }
        long duration = frame.file.duration();
        // A duration of zero or less gives 0 instead of dividing by it, and progress past the
        // duration is held at 1. Example: 1,500,000 µs played of 3,000,000 gives 0.5.
        playedShare = duration <= 0 ? 0.0F : Math.min(1.0F, frame.progress / (float) duration);
        placeInPixels(frame.x, frame.y, frame.width2, frame.height2);
        // A new bitmap is made on every change; the dark backing covers the whole bar and the
        // amber rectangle covers playedShare of its 64 px width, so 0.5 fills 32 px.
        Bitmap bitmap = Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0x66000000);
        Paint paint = new Paint();
        paint.setColor(0xFFFFC107);
        canvas.drawRect(0, 0, 64 * playedShare, 16, paint);
        setBitmap(bitmap);
    }
}
