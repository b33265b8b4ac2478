/*
 * Shows the firework as an orange disc that grows with play progress. Each new data bean sets the
 * visibility, the size from progress over duration, the centre, and mirroring through the sign of
 * scaleX.
 */
package com.syronix.view.fireworks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.syronix.view.BitmapQuadRenderer;

/**
 * Firework answer layer (PagFireworksData through ShaderBeanViewModel). PAG frames can't be
 * rendered on this host, so the layer shows a burst whose size follows the play time over the
 * animation's duration, mirrored as the bean says.
 */
public class PagFireworksView extends BitmapQuadRenderer {
    private final Bitmap burst;
    private float playedShare;

    public PagFireworksView(Context context, int zIndex) {
        super(context, zIndex);
        // A 64x64 disc of radius 30, centred, leaving a 2 px margin.
        burst = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFF5722);
        new Canvas(burst).drawCircle(32, 32, 30, paint);
        setBitmap(burst);
        enabled = false;
    }

    public float getPlayedShare() {
        return playedShare;
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        if (!(newValue instanceof PagFireworksData)) {
            return;
        }
        PagFireworksData data = (PagFireworksData) newValue;
        // Shown only when the data is visible and has a file.
        enabled = data.visible && data.pagFile != null;
        long duration = data.pagFile == null ? 0 : data.pagFile.duration();
        // The share is clamped to at most 1 and is 0 when there is no duration. For example, a
        // progress of 500000 in a duration of 2000000 gives 0.25.
        playedShare = duration <= 0 ? 0.0F : Math.min(1.0F, data.progress / (float) duration);
        centerX = data.centerX;
        centerY = data.centerY;
        // The size grows with the share. For example, a widthRatio of 0.4 at a share of 0.25 gives
        // 0.1.
        halfWidth = data.widthRatio * playedShare;
        halfHeight = data.heightRatio * playedShare;
        // A negative scaleX mirrors the layer horizontally.
        scaleX = data.mirrored ? -1.0F : 1.0F;
    }
}
