/*
 * Base of every OpenGL ES layer: it holds the surface size, the GL program, vertex array and
 * buffer handles, and the placement and opacity state that subclasses turn into draw calls.
 * Subclasses build their program in setup with linkProgram and the buffer helpers, then draw per
 * frame. release deletes what they created. compareTo orders layers by zIndex, and listener and
 * callback let a layer report that it finished or announce itself to an owner.
 */
package com.syronix.view;

import android.content.Context;
import android.opengl.GLES30;

import com.syronix.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Observable;
import java.util.Observer;

/**
 * One OpenGL ES layer of the sport view. ShaderManager calls setup on the render thread once a GL
 * surface exists, then syncState and draw per frame (draw only while enabled), and release at the
 * end. Layers are drawn in zIndex order. Beans reach a renderer either as a java.util.Observer
 * (update) or through ShaderBeanViewModel (onChanged); both hooks do nothing here.
 */
public abstract class BaseRenderer implements Observer, Comparable<BaseRenderer> {
    private static final Logger LOG = Logger.getLogger("BaseRenderer");

    /** Tells the owner that a one-shot layer has finished its animation. */
    public interface RenderListener {
        void onRenderFinished(BaseRenderer renderer);
    }

    /** Two triangles spanning the whole surface in normalized device coordinates. */
    protected static final float[] quadVertices = {
            -1.0F, 1.0F,
            -1.0F, -1.0F,
            1.0F, -1.0F,
            1.0F, 1.0F
    };
    /**
     * Indices into quadVertices: triangles 0-1-2 and 0-2-3 split the quad along the diagonal from
     * top-left to bottom-right.
     */
    protected static final int[] quadIndices = {0, 1, 2, 0, 2, 3};
    /**
     * Texture coordinate (0,0) pairs with the top-left vertex, so bitmap row 0 lands at the top of
     * the quad and the image is not flipped.
     */
    protected static final float[] texCoords = {
            0.0F, 0.0F,
            0.0F, 1.0F,
            1.0F, 1.0F,
            1.0F, 0.0F
    };

    protected final Context context;
    protected final int zIndex;
    /**
     * Volatile because bean callbacks write it while the render thread reads it.
     */
    public volatile boolean enabled = true;

    protected int surfaceWidth;
    protected int surfaceHeight;
    protected int program;
    protected IntBuffer vertexArrays;
    protected IntBuffer buffers;
    /**
     * A heap buffer, so matrix.array() gives its backing float[] for the android.opengl.Matrix
     * helpers.
     */
    protected final FloatBuffer matrix = FloatBuffer.allocate(16);
    /**
     * vertexBuffer, indexBuffer and texCoordBuffer are direct native-order buffers, the form
     * GLES30 upload calls read.
     */
    protected FloatBuffer vertexBuffer;
    protected IntBuffer indexBuffer;
    protected FloatBuffer texCoordBuffer;

    protected float centerX = 0.0F;
    protected float centerY = 0.0F;
    protected float offsetX = 0.0F;
    protected float offsetY = 0.0F;
    protected float scaleX = 1.0F;
    protected float scaleY = 1.0F;
    protected float spinX = 0.0F;
    protected float spinZ = 0.0F;
    protected float opacity = 1.0F;

    protected RenderListener listener;
    protected ReportState callback;

    public BaseRenderer(Context context, int zIndex) {
        this.context = context;
        this.zIndex = zIndex;
    }

    /** Creates the GL program and buffers; runs on the render thread with a current context. */
    public abstract void setup(int width, int height, int x, int y);

    /** Issues the GL draw calls of one frame. */
    public abstract void draw();

    /** Advances per-frame state before draw. */
    public void syncState() {
    }

    /** Frees the GL objects made by setup. */
    public void release() {
        // Resetting program to 0 makes a later release skip the program.
        if (program != 0) {
            GLES30.glDeleteProgram(program);
            program = 0;
        }
        if (buffers != null && buffers.capacity() > 0) {
            // rewind lets the delete calls read the handles from the start of the buffer.
            buffers.rewind();
            GLES30.glDeleteBuffers(buffers.capacity(), buffers);
        }
        if (vertexArrays != null && vertexArrays.capacity() > 0) {
            vertexArrays.rewind();
            GLES30.glDeleteVertexArrays(vertexArrays.capacity(), vertexArrays);
        }
    }

    public void setCallback(ReportState callback) {
        this.callback = callback;
        if (callback != null) {
            // The callback is called at once, on the caller's thread, with this renderer.
            callback.onReport(this);
        }
    }

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getZIndex() {
        return zIndex;
    }

    /** Bean change through ShaderBeanViewModel. */
    public void onChanged(Object oldValue, Object newValue) {
    }

    /** Bean change through java.util.Observable. */
    @Override
    public void update(Observable observable, Object arg) {
    }

    @Override
    public int compareTo(BaseRenderer other) {
        // Ascending: lower zIndex sorts first; equal zIndex compares as 0.
        return Integer.compare(this.zIndex, other.zIndex);
    }

    protected void notifyFinished() {
        if (listener != null) {
            listener.onRenderFinished(this);
        }
    }

    /** Reads a text asset (shader source); empty text when it can't be read. */
    protected String readAssetText(String path) {
        // No context yields empty source, which then fails to compile and is logged by
        // compileShader.
        if (context == null) {
            return "";
        }
        // try-with-resources closes the asset stream on both the success and the error path.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Shader text is decoded as UTF-8 after the whole asset is read in 4096-byte chunks.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOG.error("can't read shader asset %s: %s", path, e.getMessage());
            return "";
        }
    }

    /** Compiles both shaders and links them into this.program. */
    protected int linkProgram(String vertexCode, String fragmentCode) {
        // Compile and link errors are only logged; the program handle is returned and stored in
        // any case.
        int vertex = compileShader(GLES30.GL_VERTEX_SHADER, vertexCode);
        int fragment = compileShader(GLES30.GL_FRAGMENT_SHADER, fragmentCode);
        program = GLES30.glCreateProgram();
        GLES30.glAttachShader(program, vertex);
        GLES30.glAttachShader(program, fragment);
        GLES30.glLinkProgram(program);
        int[] status = new int[1];
        GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            LOG.error("link failed: %s", GLES30.glGetProgramInfoLog(program));
        }
        // The shaders can be deleted once linked; GL frees them when the program is deleted.
        GLES30.glDeleteShader(vertex);
        GLES30.glDeleteShader(fragment);
        return program;
    }

    private static int compileShader(int type, String code) {
        int shader = GLES30.glCreateShader(type);
        // A null source becomes empty text instead of being passed to GL.
        GLES30.glShaderSource(shader, code == null ? "" : code);
        GLES30.glCompileShader(shader);
        int[] status = new int[1];
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            LOG.error("compile failed: %s", GLES30.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    protected FloatBuffer createFloatBuffer(float[] data) {
        // Four bytes per float or int; native byte order matches what the GL driver reads.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data);
        // Back to position 0 so GL reads from the first element.
        buffer.position(0);
        return buffer;
    }

    protected IntBuffer createIntBuffer(int[] data) {
        IntBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        buffer.put(data);
        buffer.position(0);
        return buffer;
    }
}
