/*
 * Fills a rectangular band with one RGBA color over whatever was drawn before it. setup loads the
 * asset shaders, links the program, wraps the inherited quad arrays in client buffers and creates
 * two GL buffer names. onChanged passes ShaderScaleUtil values to updateLayout, which sets the
 * color and the band size. draw uploads the quad and sets the transforms every frame. setup must
 * run first because updateLayout and draw both divide by the surface size it stores.
 */
package com.syronix.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.Matrix;

import com.syronix.log.Logger;

import java.nio.IntBuffer;

public class QuestionBackgroundShader extends BaseRenderer {
    private static final Logger log = Logger.getLogger("QuestionBackGroundShader");

    private int vertexBufferId;
    private int indexBufferId;
    /**
     * Both stay 0 until updateLayout runs, so a draw before then scales the quad to nothing.
     */
    private int contentWidth = 0;
    private int contentHeight = 0;


    /**
     * Color channels in the 0 to 1 range, sent together as one vec4 uniform in draw.
     */
    private float red;
    private float green;
    private float blue;
    private float alpha;


    @Override
    public void onChanged(Object oldValue, Object newValue) {
        updateLayout((ShaderScaleUtil)oldValue,(ShaderScaleUtil)newValue);
    }

    public QuestionBackgroundShader(Context context, int zIndex) {
        super(context, zIndex);

        // Color 0 makes every channel 0, including alpha, so the band is fully transparent until a
        // value arrives through onChanged.
        setColor(0);
    }

    private void setColor(int color) {

        // Each channel is shifted down and masked to one byte, then divided by 255; for example
        // 0x80FF0000 gives alpha 128/255 ≈ 0.502, red 1.0, green 0 and blue 0.
        alpha = (color >>> 24 & 0xFF) / 255.0f;
        red = (color >>> 16 & 0xFF) / 255.0f;
        green = (color >>> 8 & 0xFF) / 255.0f;
        blue = (color & 0xFF) / 255.0f;;
    }

    @Override
    public void setup(int width, int height, int virtualWidth, int virtualHeight) {
        // These are kept because updateLayout and draw use them as divisors and as the base for
        // the band size.
        surfaceWidth = width;
        surfaceHeight = height;

        String vertexCode = readAssetText("question_background.vert.glsl");
        String fragmentCode = readAssetText("question_background.frag.glsl");

        // Linking has to come first because setupLocations calls glUseProgram on the program this
        // produces.
        linkProgram(vertexCode, fragmentCode);
        setupLocations();
        createBuffers();
    }

    private void setupLocations() {
        GLES30.glUseProgram(program);

        // These are only client-side copies; draw uploads them into the GL buffers each frame.
        vertexBuffer = createFloatBuffer(quadVertices);
        indexBuffer = createIntBuffer(quadIndices);
    }

    private void createBuffers() {
        // The first name holds the vertices and the second the indices.
        buffers = IntBuffer.allocate(2);
        GLES30.glGenBuffers(2, buffers);

        vertexBufferId = buffers.get(0);
        indexBufferId = buffers.get(1);
    }

    public void updateLayout(ShaderScaleUtil oldBean, ShaderScaleUtil newBean) {

        // The color is always taken from newBean; oldBean plays no part.
        setColor(newBean.color);
        setColor(newBean.getColor());

        /**计算该使用的分辨率**/
        contentWidth = surfaceWidth;
        // The width stays full and the height is cut to about 35.9 percent; for example, a surface
        // height of 1080 gives (int)387.72 = 387.
        contentHeight = ShaderScaleUtil.scaleSize(surfaceHeight);
    }

    @Override
    public void draw() {
        log.debug( "render done ");

        // Blending by source alpha lets the alpha from setColor control how much of the scene
        // shows through.
        GLES30.glEnable(GLES30.GL_BLEND);
        GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);

        GLES30.glUseProgram(program);

        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vertexBufferId);
        // Sizes are capacity × 4 bytes because each float and int takes 4 bytes.
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, vertexBuffer.capacity() * 4, vertexBuffer, GLES30.GL_STATIC_DRAW);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
        GLES30.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, indexBuffer.capacity() * 4, indexBuffer, GLES30.GL_STATIC_DRAW);

        // Attribute 0 reads two floats per vertex with an 8-byte stride.
        GLES30.glVertexAttribPointer(0, 2, GLES30.GL_FLOAT, false, 8, 0);
        GLES30.glEnableVertexAttribArray(0);

        // The uniform locations 1 to 4 are fixed numbers, so the shader's uniforms must sit at
        // exactly these locations.
        GLES30.glUniform4f(4, red, green, blue, alpha);

        // local coordinate
        Matrix.setIdentityM(matrix.array(), 0);
        // For example, a 1920×1080 surface with a 1920×387 band gives x scale 1.0 and y scale
        // 387/1080 ≈ 0.358.
        Matrix.scaleM(matrix.array(), 0, contentWidth * 1.0f / surfaceWidth, contentHeight * 1.0f / surfaceHeight, 1.0f);
        GLES20.glUniformMatrix4fv(1, 1, false, matrix);
        // flip vertically
        Matrix.setIdentityM(matrix.array(), 0);
        // A 180° turn about the X axis negates y and z, which flips the quad vertically.
        Matrix.setRotateM(matrix.array(), 0, 180f, 1f, 0f, 0f);
        GLES20.glUniformMatrix4fv(2, 1, false, matrix);
        // model coordinate
        Matrix.setIdentityM(matrix.array(), 0);
        // With the ratio 0.358 above, the shift is -1 + 0.358 = -0.642 in y.
        Matrix.translateM(matrix.array(), 0, 0, -1.0f + contentHeight * 1.0f / surfaceHeight, 0);
        GLES20.glUniformMatrix4fv(3, 1, false, matrix);
        // Six indices make two triangles, which together form the quad.
        GLES30.glDrawElements(GLES30.GL_TRIANGLES, 6, GLES30.GL_UNSIGNED_INT, 0);

        // The buffers are unbound so renderers drawn later do not inherit these bindings.
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    @Override
    public void release() {
        super.release();
    }
}
