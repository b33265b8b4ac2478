/*
 * Keeps the ordered list of renderers for one GL surface, with sublists for layers 2 and 3 so a
 * whole layer can be removed at once. initShaders fills the list from the factory and sets up each
 * renderer with the stored viewport, so setViewport must be called before it. Adding, removing,
 * removing a layer and dispatching a callback are posted to a Handler on the given HandlerThread.
 * drawAll, releaseAll, resetShaders and initShaders change or walk the lists directly, without
 * posting. updateJumpResult keeps a copy in a volatile field for readers on other threads.
 */
package com.syronix.view;

import android.os.Handler;
import android.os.HandlerThread;

import com.syronix.log.Logger;

import java.util.ArrayList;
import java.util.Collections;

public class ShaderManager {
    private static final Logger log = Logger.getLogger("ShaderManagerDebug");

    /**
     * These four values are passed to every setup call, in the order width, height, x, y.
     */
    private int viewWidth, viewHeight;
    private int viewX, viewY;
    private ShaderFactory shaderFactory;
    private final ArrayList<BaseRenderer> shaders = new ArrayList<>();
    /**
     * Every renderer in a layer list is also in shaders, so removing a layer takes it out of both.
     */
    private final ArrayList<BaseRenderer> layer2Shaders = new ArrayList<>();
    private final ArrayList<BaseRenderer> layer3Shaders = new ArrayList<>();

    /**
     * The field is static, so creating another ShaderManager replaces the Handler seen by every
     * instance.
     */
    private static Handler renderHandler;

    public void setViewport(int viewWidth, int viewHeight, int viewX, int viewY) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.viewX = viewX;
        this.viewY = viewY;
    }

    public interface ShaderFactory {
        void createShaders(ArrayList<BaseRenderer> shaders);
    }

    public ShaderManager(ShaderFactory shaderFactory, HandlerThread handlerThread) {
        this.renderHandler = new Handler(handlerThread.getLooper());
        this.shaderFactory = shaderFactory;
    }

    public void initShaders() {
        // There is no sort here, so until doAddShader runs, drawing follows the order in which the
        // factory added the renderers.
        shaderFactory.createShaders(shaders);
        for(BaseRenderer shader : shaders) {
            shader.setup(viewWidth, viewHeight, viewX, viewY);
        }
    }

    public Handler getRenderHandler() {
        return renderHandler;
    }

    /**
     * 添加额外图层
     */
    public void addShader(BaseRenderer shader, int layer) {
        // Setup, adding and sorting all run later on the render thread.
        renderHandler.post(() -> doAddShader(shader, layer));
    }

    private void doAddShader(BaseRenderer shader, int layer) {
        shader.setup(viewWidth, viewHeight, viewX, viewY);
        shaders.add(shader);
        StringBuilder sb = new StringBuilder();
        for (BaseRenderer event : shaders) {
            sb.append(event + " ");
        }
        // A layer other than 2 or 3 joins only the main list, so removeLayer can never remove it.
        switch (layer) {
            case 2:
                layer2Shaders.add(shader);
                break;
            case 3:
                layer3Shaders.add(shader);
                break;
        }

        // The sort uses BaseRenderer's natural ordering, and drawAll draws in that order.
        Collections.sort(shaders);
    }

    /**
     * 移除单个图层
     */
    public void removeShader(BaseRenderer shader) {
        renderHandler.post(() -> doRemoveShader(shader));
    }

    private void doRemoveShader(BaseRenderer shader) {
        shaders.remove(shader);
        layer2Shaders.remove(shader);
        layer3Shaders.remove(shader);
        // The renderer is released after removal, so drawAll no longer reaches it.
        shader.release();
    }

    public void drawAll() {
        for(BaseRenderer shader : shaders) {
            // Disabled renderers are skipped but stay in the list.
            if(shader.enabled)
                shader.draw();
        }
    }

    public void releaseAll() {
        if(shaders.size() > 0) {
            for(BaseRenderer shader : shaders) {
                // Each renderer is released first, and then the list is emptied.
                shader.release();
            }
            shaders.clear();
        }
    }

    public void removeLayer(int layer) {
        renderHandler.post(() -> doRemoveLayer(layer));
    }

    private void doRemoveLayer(int layer) {
        ArrayList<BaseRenderer> pendingLayerOperation = null;
        switch (layer) {
            case 2:
                pendingLayerOperation = layer2Shaders;
                break;
            case 3:
                pendingLayerOperation = layer3Shaders;
                break;
        }

        // Any layer number other than 2 or 3 leaves this null, and the call does nothing.
        if (null != pendingLayerOperation) {
            for (BaseRenderer shader : pendingLayerOperation) {
                shader.release();
                shaders.remove(shader);
            }
            // The list is cleared after the loop rather than inside it, because removing from a
            // list while iterating over it would throw.
            pendingLayerOperation.clear();
        }
    }

    private volatile JumpResult2 latestJumpResult;

    /**
     * Keeps a copy of the frame's jump state for the render layers (the caller refills its own
     * instance every frame).
     */
    public void updateJumpResult(JumpResult2 result) {
        // Passing null clears the snapshot, so getLatestJumpResult then returns null.
        latestJumpResult = result == null ? null : result.copy();
    }

    public JumpResult2 getLatestJumpResult() {
        return latestJumpResult;
    }

    public void dispatchEvent(ReportState callback) {
        renderHandler.post(() -> doDispatchEvent(callback));
    }

    private void doDispatchEvent(ReportState callback) {
        if(shaders.size() > 0) {
            for(BaseRenderer shader : shaders) {
                // The same callback object is given to every renderer in the list.
                shader.setCallback(callback);
            }
        }
    }

    public void resetShaders() {

        if(shaders.size() > 0) {
            for(BaseRenderer shader : shaders) {
                // For example, SkeletonShader uses syncState to advance its animation timeline by
                // one step.
                shader.syncState();
            }
        }

    }
}
