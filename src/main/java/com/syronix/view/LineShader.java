/*
 * Draws one quad with alpha blending and passes its shaders the view size, start and end points,
 * stroke width, cap radius and ring width as float uniforms. LineParams changes arrive through
 * update, which copies them into fields. draw then refills the quad's buffers, uploads fixed
 * scale, rotation and translation matrices along with those values, and issues the draw. setup
 * must run first, since it links the program and resolves every location and buffer name that draw
 * uses.
 */
package com.syronix.view;

import android.content.Context;
import android.opengl.GLES20;

import com.syronix.log.Logger;

import java.nio.IntBuffer;
import java.util.Observable;

public class LineShader extends BaseRenderer {
    private static final Logger LOG = Logger.getLogger("LineShader");
    private int scaleLocation;
    private int rotateLocation;
    private int translateLocation;
    private int viewWidthLocation;
    private int viewHeightLocation;
    private int startXLocation;
    private int startYLocation;
    private int endXLocation;
    private int endYLocation;
    private int strokeWidthLocation;
    private int capRadiusLocation;
    private int ringWidthLocation;
    private int positionVbo;
    private int texCoordVbo;
    private int indexVbo;
    private int positionLocation;
    private int texCoordLocation;
    private int viewWidth;
    private int viewHeight;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private float strokeWidth;
    private float capRadius;
    private float ringWidth;

    public LineShader(Context context, int compiledIndex) {
        super(context, compiledIndex);
    }

    @Override
    public void setup(int x, int y, int width, int height) {
        // Linking comes first because initUniforms and initVertexBuffers look up locations in
        // this.program.
        final String vertexShaderCode = this.readAssetText("line.vert.glsl");
        final String fragmentShaderCode = this.readAssetText("line.frag.glsl");
        this.linkProgram(vertexShaderCode, fragmentShaderCode);
        this.initUniforms();
        this.createTextureIds();
        this.initVertexBuffers();
        this.initMatrices();
    }

    private int[] createTextureIds() {
        return null;
    }

    /**
     * Besides uniform locations, builds the client-side vertex, index and texture-coordinate
     * buffers that draw uploads on every call.
     */
    private void initUniforms() {
        GLES20.glUseProgram(this.program);
        this.scaleLocation = GLES20.glGetUniformLocation(this.program, "scale");
        this.rotateLocation = GLES20.glGetUniformLocation(this.program, "rotate");
        this.translateLocation = GLES20.glGetUniformLocation(this.program, "translate");
        this.viewWidthLocation = GLES20.glGetUniformLocation(this.program, "viewWidth");
        this.viewHeightLocation = GLES20.glGetUniformLocation(this.program, "viewHeight");
        this.startXLocation = GLES20.glGetUniformLocation(this.program, "startX");
        this.startYLocation = GLES20.glGetUniformLocation(this.program, "startY");
        this.endXLocation = GLES20.glGetUniformLocation(this.program, "endX");
        this.endYLocation = GLES20.glGetUniformLocation(this.program, "endY");
        this.strokeWidthLocation = GLES20.glGetUniformLocation(this.program, "strokeWidth");
        this.capRadiusLocation = GLES20.glGetUniformLocation(this.program, "capRadius");
        this.ringWidthLocation = GLES20.glGetUniformLocation(this.program, "ringWidth");
        this.vertexBuffer = this.createFloatBuffer(quadVertices);
        this.indexBuffer = this.createIntBuffer(quadIndices);
        this.texCoordBuffer = this.createFloatBuffer(texCoords);
    }

    /**
     * Only creates names for the three GL buffers, in the slot order position, index, texture
     * coordinates; no data goes in until draw binds and fills them.
     */
    private void initVertexBuffers() {
        this.buffers = IntBuffer.allocate(3);
        GLES20.glGenBuffers(3, this.buffers);
        this.positionVbo = this.buffers.get(0);
        this.indexVbo = this.buffers.get(1);
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "vPosition");
        this.texCoordVbo = this.buffers.get(2);
        this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "vTexture");
    }

    /**
     * Uploads an identity scale, a 0-degree rotation and a zero translation, using glUseProgram
     * first because glUniform writes to the program in use; draw replaces all three each frame.
     */
    private void initMatrices() {
        GLES20.glUseProgram(this.program);
        android.opengl.Matrix.setIdentityM(this.matrix.array(), 0);
        android.opengl.Matrix.scaleM(this.matrix.array(), 0, 1.0F, 1.0F, 1.0F);
        GLES20.glUniformMatrix4fv(this.scaleLocation, 1, false, this.matrix);
        android.opengl.Matrix.setIdentityM(this.matrix.array(), 0);
        android.opengl.Matrix.setRotateM(this.matrix.array(), 0, 0.0F, 1.0F, 0.0F, 0.0F);
        GLES20.glUniformMatrix4fv(this.rotateLocation, 1, false, this.matrix);
        android.opengl.Matrix.setIdentityM(this.matrix.array(), 0);
        android.opengl.Matrix.translateM(this.matrix.array(), 0, 0.0F, 0.0F, 0.0F);
        GLES20.glUniformMatrix4fv(this.translateLocation, 1, false, this.matrix);
    }

    /**
     * Only stores values and makes no GL calls, so it may run before setup; the values reach the
     * shader at the next draw.
     */
    public void setLineParams(int viewWidth, int viewHeight, float startX, float startY, float endX, float endY, float strokeWidth, float capRadius, float ringWidth) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.strokeWidth = strokeWidth;
        this.capRadius = capRadius;
        this.ringWidth = ringWidth;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Casts without checking, so this observer must be registered only on LineParams objects;
        // any other Observable throws ClassCastException.
        LineParams bean = (LineParams) o;
        this.setEnabled(bean.enabled);
        // Parameters are copied only while enabled, so a disabled notification keeps the last line
        // values for when the shader is enabled again.
        if (this.enabled) {
            this.setLineParams(bean.width, bean.height, bean.startX, bean.startY, bean.endX, bean.endY, bean.strokeWidth, bean.capRadius, bean.ringWidth);
        }

    }

    @Override
    public void draw() {
        // Standard alpha blending, where the result is src times srcAlpha plus dst times (1 -
        // srcAlpha); it is left enabled after draw.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(this.program);
        // The buffers are filled here on every call rather than once in setup, and each size is
        // the element count times 4 bytes.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.positionVbo);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer.capacity() * 4, this.vertexBuffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexVbo);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBuffer.capacity() * 4, this.indexBuffer, GLES20.GL_STATIC_DRAW);
        // The attribute pointer captures whatever buffer is bound to GL_ARRAY_BUFFER at this
        // moment, so it must come after positionVbo is bound and before texCoordVbo is bound.
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 8, 0);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.texCoordVbo);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.texCoordBuffer.capacity() * 4, this.texCoordBuffer, GLES20.GL_STATIC_DRAW);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, 0);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        android.opengl.Matrix.setIdentityM(this.matrix.array(), 0);
        android.opengl.Matrix.scaleM(this.matrix.array(), 0, 1.0F, 1.0F, 1.0F);
        GLES20.glUniformMatrix4fv(this.scaleLocation, 1, false, this.matrix);
        android.opengl.Matrix.setIdentityM(this.matrix.array(), 0);
        // A 180-degree turn about X flips the quad vertically, while scale and translation stay at
        // identity.
        android.opengl.Matrix.setRotateM(this.matrix.array(), 0, 180.0F, 1.0F, 0.0F, 0.0F);
        GLES20.glUniformMatrix4fv(this.rotateLocation, 1, false, this.matrix);
        android.opengl.Matrix.setIdentityM(this.matrix.array(), 0);
        android.opengl.Matrix.translateM(this.matrix.array(), 0, 0.0F, 0.0F, 0.0F);
        GLES20.glUniformMatrix4fv(this.translateLocation, 1, false, this.matrix);
        // View size is converted to float to match the uniforms, and endpoints and widths are
        // passed as given by LineParams.
        GLES20.glUniform1f(this.viewWidthLocation, (float) this.viewWidth);
        GLES20.glUniform1f(this.viewHeightLocation, (float) this.viewHeight);
        GLES20.glUniform1f(this.startXLocation, this.startX);
        GLES20.glUniform1f(this.startYLocation, this.startY);
        GLES20.glUniform1f(this.endXLocation, this.endX);
        GLES20.glUniform1f(this.endYLocation, this.endY);
        GLES20.glUniform1f(this.strokeWidthLocation, this.strokeWidth);
        GLES20.glUniform1f(this.capRadiusLocation, this.capRadius);
        GLES20.glUniform1f(this.ringWidthLocation, this.ringWidth);
        // Six unsigned-int indices draw the quad as two triangles from the bound element buffer.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_INT, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    @Override
    public void release() {
        super.release();
    }
}
