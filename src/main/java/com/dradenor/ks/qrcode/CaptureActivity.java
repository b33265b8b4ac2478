/*
 * Runs a polling decode loop on the main thread while the activity is resumed. onCreate sizes the
 * shared CameraManager and configures a QR-only ZXing reader. onResume opens the camera and posts
 * the first decode. Each decodeFrame either finishes with the text or reposts itself after
 * DECODE_INTERVAL ms. onPause stops the loop before closing the camera, and a camera that cannot
 * be opened ends the activity with RESULT_CANCELED.
 */
package com.dradenor.ks.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dradenor.bfsports.R;
import com.dradenor.ks.qrcode.camera.CameraManager;
import com.dradenor.ks.qrcode.view.PossibleResultPointListener;
import com.dradenor.ks.qrcode.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR scanner (ARouter /qr/code/captureActivity): decodes the camera preview inside the viewfinder's
 * framing rect and returns the text as "SCAN_RESULT" with RESULT_OK.
 */
public class CaptureActivity extends Activity {

    public static final String SCAN_RESULT = "SCAN_RESULT";
    /**
     * This is the delay in milliseconds before retrying after a frame yields nothing, so misses
     * are retried at most five times a second.
     */
    private static final long DECODE_INTERVAL = 200L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private ViewfinderView viewfinderView;
    private ImageView previewView;
    /**
     * This flag is true only between a successful onResume and either onPause or a decode.
     * decodeFrame checks it first, so a late run does nothing.
     */
    private boolean scanning;

    private final Runnable decodeTask = new Runnable() {
        @Override
        public void run() {
            decodeFrame();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_capture);
        // This call must run before the first getFramingRect, because the rect is computed from
        // the screen size read here.
        CameraManager.getInstance().init(this);
        viewfinderView = findViewById(R.id.qr_viewfinder_view);
        previewView = findViewById(R.id.qr_preview_view);
        findViewById(R.id.qr_capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // ZXing calls this back with candidate points found while searching, which lets the
        // viewfinder draw them.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new PossibleResultPointListener(viewfinderView));
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraManager camera = CameraManager.getInstance();
        // openDriver reports whether the camera device is available. Without it there is nothing
        // to scan, so the scan is cancelled.
        if (!camera.openDriver()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        camera.startPreview();
        scanning = true;
        viewfinderView.drawViewfinder();
        handler.post(decodeTask);
    }

    @Override
    protected void onPause() {
        scanning = false;
        // The flag is cleared and the pending task removed before the camera closes, so the loop
        // has stopped by the time the driver shuts.
        handler.removeCallbacks(decodeTask);
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().closeDriver();
        super.onPause();
    }

    private void decodeFrame() {
        if (!scanning) {
            return;
        }
        CameraManager camera = CameraManager.getInstance();
        Bitmap frame = camera.requestPreviewFrame();
        if (frame != null) {
            previewView.setImageBitmap(frame);
            LuminanceSource source = camera.buildLuminanceSource(frame);
            // This is null when the framing rect is unknown or lies outside the frame, and that
            // case also leads to a retry.
            if (source != null) {
                try {
                    Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                    onDecoded(result, frame);
                    return;
                } catch (ReaderException e) {
                    // nothing found in this frame: try the next one
                } finally {
                    // Reset runs after every attempt, hit or miss, to clear the reader's per-frame
                    // state.
                    reader.reset();
                }
            }
        }
        handler.postDelayed(decodeTask, DECODE_INTERVAL);
    }

    private void onDecoded(Result result, Bitmap frame) {
        scanning = false;
        android.graphics.Rect rect = CameraManager.getInstance().getFramingRect();
        if (rect != null) {
            // The crop is clamped to the frame. A rect with left 202 and width 675 on a 1080-wide
            // frame keeps width 675, while a rect reaching past an edge is cut there.
            viewfinderView.drawResultBitmap(Bitmap.createBitmap(frame, rect.left, rect.top,
                    Math.min(rect.width(), frame.getWidth() - rect.left),
                    Math.min(rect.height(), frame.getHeight() - rect.top)));
        }
        Intent data = new Intent();
        data.putExtra(SCAN_RESULT, result.getText());
        setResult(RESULT_OK, data);
        finish();
    }
}
