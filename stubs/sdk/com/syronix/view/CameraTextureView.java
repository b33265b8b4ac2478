// Stand-in for the camera preview view (com.syronix.view.CameraTextureView: a TextureView that
// opens the device camera, renders the preview with the ShaderManager's GL layers and records
// video). No camera and no GL context exist here: initCamera starts a "camera" thread that
// delivers the frames of the replay file (com.syronix.ai.ReplayStream, named by the setting
// "syronix.replay.file") at the file's fps as grey NV21 buffers, each tied to its recorded frame,
// through the PreviewListener. Recording writes no video; stopRecord reports a failed record.
package com.syronix.view;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.TextureView;

import com.syronix.ai.ReplayStream;

public class CameraTextureView extends TextureView {

    public interface PreviewListener {
        void onPreviewReady(int width, int height, int orientation);

        void onFrameAvailable(byte[] data, int width, int height, long timestamp, int orientation);

        void onRecordFinished(boolean succeed, String tempPath);

        void onSurfaceDestroyed();

        void onRecordReady();
    }

    private PreviewListener previewListener;
    private ShaderManager shaderManager;
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private volatile boolean running;
    private int frameIndex;
    private boolean backCamera = false;
    private String previewRecordPath;
    private String videoPath;
    private boolean recordPrepared;
    private boolean recording;

    public CameraTextureView(Context context) {
        super(context);
    }

    public CameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShaderManager(ShaderManager shaderManager) {
        this.shaderManager = shaderManager;
    }

    public ShaderManager getShaderManager() {
        return shaderManager;
    }

    public void enablePreviewRecord(String path) {
        this.previewRecordPath = path;
    }

    /** 0 = front, 1 = back. */
    public void initCameraFacing(int facing) {
        backCamera = facing == 1;
    }

    /** Opens the replay "camera"; 0 when ok. */
    public synchronized int initCamera() {
        if (cameraThread == null) {
            cameraThread = new HandlerThread("replay-camera");
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());
        }
        frameIndex = 0;
        startFrames();
        return 0;
    }

    public synchronized void setPreviewCallback(PreviewListener listener) {
        this.previewListener = listener;
        ReplayStream stream = ReplayStream.get();
        if (listener != null) {
            cameraHandler.post(() -> {
                PreviewListener l = previewListener;
                if (l != null) {
                    l.onPreviewReady(stream.width, stream.height, stream.orientation);
                }
            });
        }
    }

    private void startFrames() {
        running = true;
        cameraHandler.removeCallbacksAndMessages(null);
        cameraHandler.post(frameTask);
    }

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            Handler h = cameraHandler; // null once destroyGLRender ran
            if (!running || h == null) {
                return;
            }
            ReplayStream stream = ReplayStream.get();
            long delay = 1000L / stream.fps;
            if (frameIndex >= stream.frames.size()) {
                if (stream.loop && !stream.frames.isEmpty()) {
                    frameIndex = 0;
                } else {
                    // Stream over: the camera delivers nothing more, but keeps polling in case the
                    // setting names another file.
                    h.postDelayed(this, delay);
                    return;
                }
            }
            ReplayStream.Frame frame = stream.frames.get(frameIndex++);
            PreviewListener l = previewListener;
            if (l != null) {
                byte[] nv21 = new byte[stream.width * stream.height * 3 / 2];
                java.util.Arrays.fill(nv21, 0, stream.width * stream.height, (byte) frame.get("luma", 0x80));
                java.util.Arrays.fill(nv21, stream.width * stream.height, nv21.length, (byte) 0x80);
                ReplayStream.tag(nv21, frame);
                l.onFrameAvailable(nv21, stream.width, stream.height, SystemClock.elapsedRealtimeNanos(), stream.orientation);
            }
            h.postDelayed(this, delay);
        }
    };

    /** Index of the next replay frame. */
    public synchronized int getFrameIndex() {
        return frameIndex;
    }

    public synchronized void pause() {
        running = false;
        if (cameraHandler != null) {
            cameraHandler.removeCallbacks(frameTask);
        }
    }

    public synchronized int resume() {
        if (cameraHandler == null) {
            return initCamera();
        }
        startFrames();
        return 0;
    }

    /** Turns between front and back; 0 when ok. */
    public synchronized int switchCamera() {
        backCamera = !backCamera;
        return 0;
    }

    public boolean isBackCamera() {
        return backCamera;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public synchronized void prepareRecord(boolean enabled) {
        recordPrepared = enabled;
        if (enabled && cameraHandler != null) {
            cameraHandler.post(() -> {
                PreviewListener l = previewListener;
                if (l != null) {
                    l.onRecordReady();
                }
            });
        }
    }

    /** Starts recording when prepared; no video is written on this host. */
    public synchronized boolean startRecord() {
        recording = recordPrepared && (videoPath != null || previewRecordPath != null);
        return recording;
    }

    public synchronized void stopRecord() {
        boolean was = recording;
        recording = false;
        if (was && previewListener != null) {
            previewListener.onRecordFinished(false, videoPath);
        }
    }

    public synchronized void stopPreviewRecord(boolean keep) {
        stopRecord();
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public synchronized void destroyGLRender() {
        running = false;
        if (cameraThread != null) {
            cameraHandler.removeCallbacksAndMessages(null);
            cameraThread.quitSafely();
            cameraThread = null;
            cameraHandler = null;
        }
        if (previewListener != null) {
            previewListener.onSurfaceDestroyed();
        }
    }
}
