/*
 * Draws one textured quad, with its image loaded from an asset or a file, and animates it as a
 * flip. startJump picks a per-frame rotation step, and each syncState adds that step to a rotation
 * about the X axis and switches the effect off once the total passes 360 degrees. draw uploads
 * that rotation together with scale, spin, position and alpha offsets read from an
 * AnimationTimeline. setup must run before draw because it links the program, records the quad in
 * a vertex array object and creates the texture; the timeline's end is forwarded to the listener.
 */
package com.syronix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.opengl.GLUtils;

import com.syronix.log.BitmapLoader;
import com.syronix.log.Logger;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class LightRopeShader extends BaseRenderer {
    private static final Logger LOG = Logger.getLogger("LightRopeShaderDebug");

    private int positionVbo;
    private int indexVbo;
    private int texCoordVbo;
    private int vertexArray;
    private int positionLocation;
    private int translateLocation;
    private int effectTexLocation;
    private int alphaLocation;
    private int texCoordLocation;
    private FloatBuffer positionData;
    private IntBuffer indexData;
    public float preTranslateX = 0.0F;
    public float preTranslateY = 0.0F;
    private FloatBuffer texCoordData;
    /**
     * Degrees added per syncState, equal to 360 divided by framesPerJump; it is zero until an
     * enabled startJump, so until then syncState leaves the rotation unchanged.
     */
    private float preRotateDelta = 0.0F;
    public float preRotateDegree = 0.0F;
    private int textureIds[];
    private final Bitmap bitmap;
    private final AnimationTimeline animator;
    private float alpha = 1.0F;
    /**
     * Frames per full turn; it stays 8 until startJump sets it.
     */
    private int framesPerJump = 8;
    public float postTranslateX = 0.0F;
    public float postTranslateY = 0.0F;
    private int postTranslateLocation;
    private int preRotateLocation;
    private int preTranslateLocation;
    private int scaleLocation;
    private int rotateLocation;

    public LightRopeShader(Context context, int compiledIndex, int surfaceWidth, int surfaceHeight, int drawableType, String bitmapUri) {
        super(context, compiledIndex);
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        // Type 1 treats bitmapUri as an asset path, and any other value treats it as a file path.
        if (drawableType == 1) {
            this.bitmap = BitmapLoader.loadAsset(context, bitmapUri);
        } else {
            this.bitmap = BitmapLoader.loadFile(bitmapUri);
        }

        this.animator = new AnimationTimeline(new RenderFinishListener());
    }

    @Override
    public void setup(int x, int y, int width, int height) {
        // Linking comes first because every location lookup that follows reads this.program.
        final String vertexShaderCode = this.readAssetText("lightrope.vert.glsl");
        final String fragmentShaderCode = this.readAssetText("lightrope.frag.glsl");
        this.linkProgram(vertexShaderCode, fragmentShaderCode);
        this.initLocationsAndBuffers();
        this.createTexture();
    }

    private void initLocationsAndBuffers() {
        GLES30.glUseProgram(this.program);
        this.positionLocation = GLES30.glGetAttribLocation(this.program, "vPosition");
        this.texCoordLocation = GLES30.glGetAttribLocation(this.program, "vTextureCoord");
        this.effectTexLocation = GLES30.glGetUniformLocation(this.program, "effectTex");
        // Points the effectTex sampler at texture unit 0; glUniform1i writes to the program in
        // use, which is why glUseProgram is called above.
        GLES30.glUniform1i(this.effectTexLocation, 0);

        this.preTranslateLocation = GLES30.glGetUniformLocation(this.program, "preTranslate");
        this.preRotateLocation = GLES30.glGetUniformLocation(this.program, "preRotate");
        this.postTranslateLocation = GLES30.glGetUniformLocation(this.program, "postTranslate");

        this.scaleLocation = GLES30.glGetUniformLocation(this.program, "scale");
        this.rotateLocation = GLES30.glGetUniformLocation(this.program, "rotate");
        this.translateLocation = GLES30.glGetUniformLocation(this.program, "translate");

        this.alphaLocation = GLES30.glGetUniformLocation(this.program, "alpha");

        this.positionData = this.createFloatBuffer(quadVertices);
        this.indexData = this.createIntBuffer(quadIndices);
        this.texCoordData = this.createFloatBuffer(texCoords);
        this.vertexArrays = IntBuffer.allocate(1);
        GLES30.glGenVertexArrays(1, this.vertexArrays);
        this.vertexArray = this.vertexArrays.get(0);

        this.buffers = IntBuffer.allocate(3);
        GLES30.glGenBuffers(3, this.buffers);
        // Bindings made until glBindVertexArray(0), namely the element buffer and both attribute
        // pointers, are recorded in this vertex array object, so draw only has to bind the object.
        GLES30.glBindVertexArray(this.vertexArray);
        this.positionVbo = this.buffers.get(0);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, this.positionVbo);
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, this.positionData.capacity() * 4, this.positionData, GLES30.GL_STATIC_DRAW);
        this.indexVbo = this.buffers.get(1);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, this.indexVbo);
        GLES30.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, this.indexData.capacity() * 4, this.indexData, GLES30.GL_STATIC_DRAW);

        // Two floats per vertex with an 8-byte stride; the pointer captures the buffer bound right
        // now, so unbinding GL_ARRAY_BUFFER next does not detach it.
        GLES30.glVertexAttribPointer(this.positionLocation, 2, GLES30.GL_FLOAT, false, 8, 0);
        GLES30.glEnableVertexAttribArray(this.positionLocation);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        this.texCoordVbo = this.buffers.get(2);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, this.texCoordVbo);
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, this.texCoordData.capacity() * 4, this.texCoordData, GLES30.GL_STATIC_DRAW);
        GLES30.glVertexAttribPointer(this.texCoordLocation, 2, GLES30.GL_FLOAT, false, 8, 0);
        GLES30.glEnableVertexAttribArray(this.texCoordLocation);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        GLES30.glBindVertexArray(0);
    }

    private int[] createTexture() {
        this.textureIds = new int[1];
        GLES30.glGenTextures(1, this.textureIds, 0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, this.textureIds[0]);
        // GL_LINEAR minification needs no mipmaps, and none are generated; clamping keeps edge
        // texels from wrapping to the opposite side.
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, this.textureIds[0]);
        GLES30.glPixelStorei(GLES30.GL_UNPACK_ALIGNMENT, 1);
        // With no bitmap the texture gets no image data, yet draw still binds it.
        if (this.bitmap != null) {
            GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, this.bitmap, 0);
        }

        int errorCode = GLES30.glGetError();
        String errorMsg = GLUtils.getEGLErrorString(errorCode);
        LOG.log("ImageShader debug 333:GLUtils.texImage2D, errorId:%d, errorMsg:%s, generate ball textureId:%d", new Object[]{errorCode, errorMsg, this.textureIds[0]});
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        return this.textureIds;
    }

    @Override
    public void syncState() {
        super.syncState();
        // The timeline steps once per sync, so the timeline-based scale, rotation, position and
        // alpha that draw reads change frame by frame.
        this.animator.advance();
        this.preRotateDegree += this.preRotateDelta;
        this.alpha = 1.0F;
        LOG.log("AlphaDebug, mPreRotateDeltaDegree:%f, mPreRotateDegree:%f, mAlpha:%f", new Object[]{this.preRotateDelta, this.preRotateDegree, this.alpha});
        // Example: framesPerJump 8 gives a 45-degree step; starting from 0 the total is exactly
        // 360 after 8 calls, which is not above 360, so the 9th call (405) resets it to 0 and
        // disables the effect.
        if (this.preRotateDegree > 360.0F) {
            this.preRotateDegree = 0.0F;
            this.enabled = false;
        }

    }

    /**
     * When enabled is false only the flag changes, and center, scale, step and offsets keep their
     * previous values.
     */
    public void startJump(boolean enabled, int framesPerJump, float centerX, float centerY, float scaleX, float scaleY) {
        this.enabled = enabled;
        LOG.log("AlphaDebug:enable:%b, mFramesPerJump:%d, mPreRotateDeltaDegree:%f", new Object[]{enabled, this.framesPerJump, this.preRotateDelta});
        if(enabled) {
            // The new center is the midpoint of the requested center and the previous one, and it
            // becomes the next starting point; for example, starting from 0, two requests of 100
            // give 50 and then 75.
            this.centerX = (centerX + this.offsetX) / 2.0F;
            this.centerY = (centerY + this.offsetY) / 2.0F;
            this.offsetX = this.centerX;
            this.offsetY = this.centerY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;

            // Opposite Y offsets, +1 here and -1 for postTranslate below, are sent alongside the
            // pre-rotation in draw.
            this.preTranslateX = 0.0F;
            this.preTranslateY = 1.0F;

            // Jumps shorter than six frames get two extra frames
            if (framesPerJump < 6) {
                this.framesPerJump = framesPerJump + 2;
            } else {
                this.framesPerJump = framesPerJump;
            }

            // Example: 3 frames becomes 5, a 72-degree step, and 0 becomes 2, a 180-degree step,
            // so any input of 0 or more gives a nonzero divisor.
            this.preRotateDelta = 360.0F / (float)this.framesPerJump;
            LOG.log("AlphaDebug:mFramesPerJump:%d, mPreRotateDeltaDegree:%f", new Object[]{this.framesPerJump, this.preRotateDelta});
            this.postTranslateX = 0.0F;
            this.postTranslateY = -1.0F;
        }
    }

    @Override
    public void draw() {
        GLES30.glUseProgram(this.program);

        // One shared matrix buffer is rebuilt for every uniform, so each upload must come before
        // the next setIdentityM overwrites it.
        android.opengl.Matrix.setIdentityM(this.matrix.array(), 0);
        android.opengl.Matrix.translateM(this.matrix.array(), 0, preTranslateX, preTranslateY, 0.0f);
        GLES30.glUniformMatrix4fv(preTranslateLocation, 1, false, matrix);

        android.opengl.Matrix.setIdentityM(this.matrix.array(), 0);
        android.opengl.Matrix.setRotateM(this.matrix.array(), 0, this.preRotateDegree, 1.0F, 0.0F, 0.0F);
        GLES30.glUniformMatrix4fv(preRotateLocation, 1, false, matrix);

        android.opengl.Matrix.setIdentityM(this.matrix.array(), 0);
        android.opengl.Matrix.translateM(this.matrix.array(), 0, this.postTranslateX, this.postTranslateY, 0.0f);
        GLES30.glUniformMatrix4fv(postTranslateLocation, 1, false, matrix);

        android.opengl.Matrix.setIdentityM(this.matrix.array(), 0);
        // Each axis scale is the jump scale times the timeline's scale; Z uses the timeline's
        // value alone.
        android.opengl.Matrix.scaleM(this.matrix.array(), 0, this.scaleX * this.animator.getScaleX(), this.scaleY * this.animator.getScaleY(), this.animator.getScaleZ());
        GLES30.glUniformMatrix4fv(this.scaleLocation, 1, false, matrix);

        android.opengl.Matrix.setIdentityM(this.matrix.array(), 0);
        android.opengl.Matrix.setRotateM(this.matrix.array(), 0, 180.0F, 1.0F, 0.0F, 0.0F);
        // The added rotation is spinX plus the timeline's rotation, about the axis formed by
        // getRed, getGreen and getBlue; a sum of zero or less leaves only the 180-degree X flip.
        float rotation = this.spinX + this.animator.getRotation();
        if (rotation > 0.0F) {
            android.opengl.Matrix.rotateM(this.matrix.array(), 0, rotation, this.animator.getRed(), this.animator.getGreen(), this.animator.getBlue());
        }

        GLES30.glUniformMatrix4fv(this.rotateLocation, 1, false, this.matrix);
        android.opengl.Matrix.setIdentityM(this.matrix.array(), 0);
        android.opengl.Matrix.translateM(this.matrix.array(), 0, this.centerX + this.animator.getTranslateX(), this.centerY + this.animator.getTranslateY(), this.animator.getTranslateZ());
        GLES30.glUniformMatrix4fv(this.translateLocation, 1, false, this.matrix);
        LOG.log("AlphaDebug:alpha:%f", new Object[]{this.alpha + this.animator.getAlpha()});
        // The alpha sent is 1 plus the timeline's alpha, since syncState resets alpha to 1.
        GLES30.glUniform1f(this.alphaLocation, this.alpha + this.animator.getAlpha());
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, this.textureIds[0]);
        GLES30.glUniform1i(this.effectTexLocation, 0);
        GLES30.glBindVertexArray(this.vertexArray);
        // Six unsigned-int indices form two triangles, and the element buffer comes from the bound
        // vertex array.
        GLES30.glDrawElements(GLES30.GL_TRIANGLES, 6, GLES30.GL_UNSIGNED_INT, 0);
        GLES30.glBindVertexArray(0);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    @Override
    public void release() {
        super.release();
        // textureIds stays null until setup runs, so releasing before setup deletes no texture.
        if (this.textureIds != null) {
            GLES30.glDeleteTextures(1, this.textureIds, 0);
        }
    }

    private class RenderFinishListener implements AnimationTimeline.OnEndListener {
        private RenderFinishListener() {
        }

        @Override
        public void onEnd() {
            if (LightRopeShader.this.listener != null) {
                LightRopeShader.this.listener.onRenderFinished(LightRopeShader.this);
            }
        }
    }
}
