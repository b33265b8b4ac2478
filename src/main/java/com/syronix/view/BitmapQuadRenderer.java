/*
 * Draws one bitmap on a textured quad with a small GLSL ES 3.00 program. Subclasses set the bitmap
 * from any thread with setBitmap and place the quad with placeInPixels, placeRatio or placeBounds.
 * setup builds the program, vertex array, buffers and texture, and draw uploads a changed bitmap
 * under the object lock before issuing the draw. The final placement each frame combines centre,
 * half size, scale and spin with the AnimationTimeline offsets. syncState advances the timeline
 * and runs the optional fade-out that disables the layer and notifies the listener at the end.
 */
package com.syronix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES30;
import android.opengl.GLUtils;

import java.nio.IntBuffer;

/**
 * A layer that shows one bitmap on a quad: centre (NDC), half size (NDC), alpha and an
 * AnimationTimeline on top. Subclasses build the bitmap from their bean state with setBitmap; the
 * texture is (re)uploaded on the render thread at the next draw. Without a GL surface nothing is
 * drawn, but the bitmap and placement state are kept.
 */
public abstract class BitmapQuadRenderer extends BaseRenderer {
    /**
     * Attribute locations 0 and 1 match the glVertexAttribPointer indices used in setup.
     */
    private static final String VERTEX_CODE =
            "#version 300 es\n"
            + "layout(location = 0) in vec2 vPosition;\n"
            + "layout(location = 1) in vec2 vTextureCoord;\n"
            + "uniform mat4 transform;\n"
            + "out vec2 texCoord;\n"
            + "void main() {\n"
            + "  gl_Position = transform * vec4(vPosition, 0.0, 1.0);\n"
            + "  texCoord = vTextureCoord;\n"
            + "}\n";
    /**
     * Texture colour passes through unchanged; only its alpha is multiplied by the alpha uniform.
     */
    private static final String FRAGMENT_CODE =
            "#version 300 es\n"
            + "precision mediump float;\n"
            + "in vec2 texCoord;\n"
            + "uniform sampler2D effectTex;\n"
            + "uniform float alpha;\n"
            + "out vec4 fragColor;\n"
            + "void main() {\n"
            + "  vec4 c = texture(effectTex, texCoord);\n"
            + "  fragColor = vec4(c.rgb, c.a * alpha);\n"
            + "}\n";

    protected final AnimationTimeline animator;
    private Bitmap bitmap;
    /**
     * Set by setBitmap and by setup, and cleared by draw after uploading; guarded by this object's
     * lock.
     */
    private boolean bitmapDirty;
    private final int[] textureIds = new int[1];
    private int transformLocation;
    private int alphaLocation;
    private int texLocation;
    /**
     * True only between setup and release; draw and the texture delete depend on it.
     */
    private boolean glReady;

    /** Half width/height of the quad in NDC (1 = whole surface). */
    protected float halfWidth = 1.0F;
    protected float halfHeight = 1.0F;

    public BitmapQuadRenderer(Context context, int zIndex) {
        super(context, zIndex);
        // The timeline calls notifyFinished when it finishes, the same way the fade-out does.
        animator = new AnimationTimeline(this::notifyFinished);
    }

    /**
     * Synchronized with the upload in draw, so the render thread never uploads while the reference
     * is being swapped.
     */
    public synchronized void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.bitmapDirty = true;
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    /** Places the bitmap at pixel rectangle (left, top, width, height) of the surface. */
    protected void placeInPixels(float left, float top, float width, float height) {
        // Without a surface size the call leaves the placement as it was.
        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        halfWidth = width / surfaceWidth;
        halfHeight = height / surfaceHeight;
        // Pixel centre to NDC: surface 1080 wide, left 0, width 540 gives centre x (0 + 270) * 2 /
        // 1080 - 1 = -0.5 and half width 0.5.
        centerX = (left + width / 2.0F) * 2.0F / surfaceWidth - 1.0F;
        // y is flipped because pixel rows grow downward and NDC y grows upward.
        centerY = 1.0F - (top + height / 2.0F) * 2.0F / surfaceHeight;
    }


    /**
     * -1 means no fade-out is running; otherwise it counts the frames already faded.
     */
    private int fadeFrames = -1;
    private int fadeLength;

    /** Fades the layer out over the given frames, then tells the listener it is finished. */
    protected void fadeOutAndFinish(int frames) {
        // A call during a running fade is ignored, so the fade can't restart.
        if (fadeFrames < 0) {
            fadeFrames = 0;
            // At least one frame, which also keeps the division in syncState from dividing by 0.
            fadeLength = Math.max(1, frames);
        }
    }

    /** Places the quad by centre (GL coordinates) and size (fractions of the view). */
    protected void placeRatio(float centerX, float centerY, float widthRatio, float heightRatio) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.halfWidth = widthRatio;
        this.halfHeight = heightRatio;
    }

    /** Places the quad by bounds given as fractions of the view (0..1, y down). */
    protected void placeBounds(float left, float top, float right, float bottom) {
        // Bounds 0..1 map to NDC -1..1; the centre is (left + right) / 2 * 2 - 1, which reduces to
        // left + right - 1.
        this.centerX = (left + right) - 1.0F;
        this.centerY = 1.0F - (top + bottom);
        // The half size in NDC equals the span as a fraction of the view; for bounds 0 to 0.2 the
        // band's centre is y 0.8 and half height 0.2.
        this.halfWidth = Math.abs(right - left);
        this.halfHeight = Math.abs(bottom - top);
    }

    protected static Bitmap solid(int color) {
        // 4x4 is enough because a single colour looks the same at any texture size.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    protected static Bitmap disc(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Radius 31 in a 64 bitmap leaves room for the anti-aliased edge.
        new Canvas(bitmap).drawCircle(32, 32, 31, paint);
        return bitmap;
    }

    /** A ring whose arc covers progress (0..1) of the circle, clockwise from the top. */
    protected static Bitmap ring(int color, float progress, float lineRatio) {
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // The ratio is clamped to 0.02..0.5 of the 96-pixel bitmap with at least 2 pixels: a
        // lineRatio of 0.1 gives a 9.6-pixel stroke.
        float stroke = Math.max(2.0F, 96 * Math.max(0.02F, Math.min(0.5F, lineRatio)));
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
        // The oval is inset by half the stroke so the whole stroke stays inside the bitmap.
        RectF oval = new RectF(stroke / 2, stroke / 2, 96 - stroke / 2, 96 - stroke / 2);
        // The arc starts at -90 degrees, the top; progress is clamped, so 0.25 sweeps 90 degrees
        // clockwise.
        new Canvas(bitmap).drawArc(oval, -90, 360 * Math.max(0.0F, Math.min(1.0F, progress)), false, paint);
        return bitmap;
    }

    /** A horizontal bar filled to progress (0..1) over a darker track. */
    protected static Bitmap bar(int color, float progress) {
        Bitmap bitmap = Bitmap.createBitmap(200, 16, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Semi-transparent black track under the filled part.
        canvas.drawColor(0x66000000);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, 200 * Math.max(0.0F, Math.min(1.0F, progress)), 16, paint);
        return bitmap;
    }

    protected static Bitmap label(String text, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        paint.setColor(color);
        paint.setFakeBoldText(true);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Four pixels of padding on each side, and at least 1x1, so empty text still yields a
        // valid bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bounds.width() + 8), Math.max(1, bounds.height() + 8), Bitmap.Config.ARGB_8888);
        // bounds.top is negative (above the baseline), so 4 - bounds.top places the text's top 4
        // pixels below the bitmap's edge.
        new Canvas(bitmap).drawText(text, 4 - bounds.left, 4 - bounds.top, paint);
        return bitmap;
    }

    public void addAnimation(AnimationState state) {
        animator.addAnimation(state);
    }

    @Override
    public void setup(int width, int height, int x, int y) {
        surfaceWidth = width;
        surfaceHeight = height;
        // Sets this.program as well as returning it.
        linkProgram(VERTEX_CODE, FRAGMENT_CODE);
        transformLocation = GLES30.glGetUniformLocation(program, "transform");
        alphaLocation = GLES30.glGetUniformLocation(program, "alpha");
        texLocation = GLES30.glGetUniformLocation(program, "effectTex");
        vertexBuffer = createFloatBuffer(quadVertices);
        indexBuffer = createIntBuffer(quadIndices);
        texCoordBuffer = createFloatBuffer(texCoords);
        vertexArrays = IntBuffer.allocate(1);
        GLES30.glGenVertexArrays(1, vertexArrays);
        buffers = IntBuffer.allocate(3);
        GLES30.glGenBuffers(3, buffers);
        // The vertex array records the attribute layout and the element buffer binding made below;
        // draw only binds it.
        GLES30.glBindVertexArray(vertexArrays.get(0));
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, buffers.get(0));
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, quadVertices.length * 4, vertexBuffer, GLES30.GL_STATIC_DRAW);
        // Stride 8 bytes is two floats per vertex, both for positions and for texture coordinates.
        GLES30.glVertexAttribPointer(0, 2, GLES30.GL_FLOAT, false, 8, 0);
        GLES30.glEnableVertexAttribArray(0);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, buffers.get(1));
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, texCoords.length * 4, texCoordBuffer, GLES30.GL_STATIC_DRAW);
        GLES30.glVertexAttribPointer(1, 2, GLES30.GL_FLOAT, false, 8, 0);
        GLES30.glEnableVertexAttribArray(1);
        // buffers slot 2 holds the indices; slot 0 holds positions and slot 1 texture coordinates.
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, buffers.get(2));
        GLES30.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, quadIndices.length * 4, indexBuffer, GLES30.GL_STATIC_DRAW);
        GLES30.glBindVertexArray(0);
        // The texture is created empty; its pixels come from the bitmap upload in draw.
        GLES30.glGenTextures(1, textureIds, 0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureIds[0]);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        glReady = true;
        synchronized (this) {
            // A bitmap set before setup, or kept across a release and a new setup, is marked for
            // upload to the new texture.
            bitmapDirty = bitmap != null;
        }
        // Runs last, after the surface size and GL objects exist.
        onSetup(width, height);
    }

    /** Called at the end of setup, with the surface size known. */
    protected void onSetup(int width, int height) {
    }

    @Override
    public void syncState() {
        // The timeline advances first, so its values are current for draw and for subclasses that
        // call super first.
        animator.advance();
        if (fadeFrames >= 0) {
            fadeFrames++;
            // With fadeLength 4, opacity goes 0.75, 0.5, 0.25, then 0 on the frame that disables
            // the layer.
            opacity = 1.0F - fadeFrames / (float) fadeLength;
            if (fadeFrames >= fadeLength) {
                fadeFrames = -1;
                enabled = false;
                notifyFinished();
            }
        }
    }

    @Override
    public void draw() {
        // Before setup, or after release, there is no program or texture to use.
        if (!glReady) {
            return;
        }
        // Only the bitmap check and upload run under the lock; the draw calls below run without
        // it.
        synchronized (this) {
            if (bitmap == null) {
                return;
            }
            // The bitmap is re-uploaded only after it changed, not on every frame.
            if (bitmapDirty) {
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureIds[0]);
                GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
                bitmapDirty = false;
            }
        }
        GLES30.glUseProgram(program);
        // The transform is built in place in the matrix buffer's backing array.
        float[] m = matrix.array();
        android.opengl.Matrix.setIdentityM(m, 0);
        // Built as translate, rotate, scale, so each vertex is scaled first, then rotated, then
        // moved to the centre.
        android.opengl.Matrix.translateM(m, 0, centerX + animator.getTranslateX(), centerY + animator.getTranslateY(), 0.0F);
        float rotation = spinZ + animator.getRotation();
        // Rotation in degrees: spinZ plus the timeline's rotation, skipped when their sum is
        // exactly 0.
        if (rotation != 0.0F) {
            float ax = animator.getRed(), ay = animator.getGreen(), az = animator.getBlue();
            // The rotation axis comes from the timeline's red, green and blue values; when all
            // three are 0 the z axis is used.
            if (ax == 0.0F && ay == 0.0F && az == 0.0F) {
                az = 1.0F;
            }
            android.opengl.Matrix.rotateM(m, 0, rotation, ax, ay, az);
        }
        // The final half size multiplies the layer's half size, its scale and the timeline's
        // scale; the vertices span -1..1, so the quad ends up halfWidth * scaleX * timeline scale
        // on each side of its centre.
        android.opengl.Matrix.scaleM(m, 0, halfWidth * scaleX * animator.getScaleX(), halfHeight * scaleY * animator.getScaleY(), 1.0F);
        GLES30.glUniformMatrix4fv(transformLocation, 1, false, m, 0);
        // The timeline's alpha is added to opacity and the sum is clamped to 0..1, so it can raise
        // or lower the layer's alpha.
        GLES30.glUniform1f(alphaLocation, Math.max(0.0F, Math.min(1.0F, opacity + animator.getAlpha())));
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureIds[0]);
        GLES30.glUniform1i(texLocation, 0);
        GLES30.glEnable(GLES30.GL_BLEND);
        // Standard alpha blending over what earlier, lower-zIndex layers drew.
        GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);
        GLES30.glBindVertexArray(vertexArrays.get(0));
        // Six unsigned-int indices from the element buffer the vertex array recorded in setup.
        GLES30.glDrawElements(GLES30.GL_TRIANGLES, 6, GLES30.GL_UNSIGNED_INT, 0);
        GLES30.glBindVertexArray(0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
    }

    @Override
    public void release() {
        // The texture exists only after setup, so it is deleted only while glReady is set; the
        // program and buffers are deleted by the base release.
        if (glReady) {
            GLES30.glDeleteTextures(1, textureIds, 0);
        }
        glReady = false;
        super.release();
    }
}
