/*
 * Draws a 14-joint skeleton as a filled circle at each joint, plus lines between joints, in a
 * color taken from the pose data. onChanged passes the data to updatePose, which acts on every
 * other call. It converts pixel points into the static vertex arrays, queues animations on the
 * AnimationTimeline and takes the line color. draw combines the inherited transform fields with
 * the timeline's offsets, draws each circle as a fan, then draws the bones as lines. syncState
 * advances the timeline, and when the timeline ends, RenderCallback tells the listener.
 */
package com.syronix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES30;
import android.opengl.Matrix;

import com.syronix.log.Logger;
import com.syronix.sport.BodyPart;
import com.syronix.sport.Dimens;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class SkeletonShader extends BaseRenderer {
    private static final Logger log = Logger.getLogger("SkeletonShaderDebug");

    /**
     * These are pixel sizes from Dimens; the radii are divided by the surface width or height when
     * the circles are built.
     */
    private static final float
            headRadius = Dimens.Dp72,
            jointRadius = Dimens.Dp20,
            lineWidth = Dimens.Dp4;

    private int vaoId;
    /**
     * These are the six names that glGenBuffers returns, in the order they are stored in
     * initBuffers.
     */
    private int circleVboId, jointVboId, circleIboId, headIboId, limbIboId, boneIboId;
    private int positionLocation, scaleLocation, rotateLocation, translateLocation, alphaLocation, pointSizeLocation, lineColorLocation;

    private AnimationTimeline animator;
    private int frameToggle = 0;
    /**
     * A new array is assigned each time instead of writing into the old one, so draw always reads
     * a full set of four channels. The default 0xFFBCFA42 is fully opaque.
     */
    private volatile float[] lineColor = colorToFloats(0xFFBCFA42);

    /**
     * 14 joints × 36 rim points × 2 floats gives 1008 floats. The array is static, so every
     * instance shares it.
     */
    private static final float[] circleVertices = new float[14 * 36 * 2];
    // 14 joints plus the body center
    private static final float[] jointVertices = new float[30];

    /**
     * Filled in initBuffers as 0, then 1 to 36, then 1 again.
     */
    private static final int[] circleIndices = new int[38];
    private FloatBuffer  circleVertexBuffer, jointVertexBuffer;
    private IntBuffer  circleIndexBuffer, headIndexBuffer, limbIndexBuffer, boneIndexBuffer;

    private int bufferCount = 6;

    private static final int[] headIndices = new int[] {
            BodyPart.head.ordinal(),// head
    };

    private static final int[] limbIndices = new int[] {
            BodyPart.right_shoulder.ordinal(),//right arm
            BodyPart.right_elbow.ordinal(),
            BodyPart.right_hand.ordinal(),
            BodyPart.left_shoulder.ordinal(), //left arm
            BodyPart.left_elbow.ordinal(),
            BodyPart.left_hand.ordinal(),
            BodyPart.right_buttocks.ordinal(), //right leg
            BodyPart.right_knee.ordinal(),
            BodyPart.right_foot.ordinal(),
            BodyPart.left_buttocks.ordinal(), //left leg
            BodyPart.left_knee.ordinal(),
            BodyPart.left_foot.ordinal(),
            BodyPart.neck.ordinal() //spine
    };

    /**
     * The entries are read as pairs for GL_LINES: 26 entries make 13 segments, and the last one
     * joins the neck to vertex 14, the body center.
     */
    private static final int[] boneIndices = new int[] {
            BodyPart.head.ordinal(), // head
            BodyPart.neck.ordinal(),
            BodyPart.left_shoulder.ordinal(), //left arm
            BodyPart.neck.ordinal(),
            BodyPart.left_elbow.ordinal(),
            BodyPart.left_shoulder.ordinal(),
            BodyPart.left_hand.ordinal(),
            BodyPart.left_elbow.ordinal(),
            BodyPart.neck.ordinal(),
            BodyPart.right_shoulder.ordinal(),//right arm
            BodyPart.right_elbow.ordinal(),
            BodyPart.right_shoulder.ordinal(),
            BodyPart.right_hand.ordinal(),
            BodyPart.right_elbow.ordinal(),
            BodyPart.left_buttocks.ordinal(), //body
            BodyPart.right_buttocks.ordinal(),
            BodyPart.left_buttocks.ordinal(),
            BodyPart.left_knee.ordinal(), //left leg
            BodyPart.left_knee.ordinal(),
            BodyPart.left_foot.ordinal(),
            BodyPart.right_buttocks.ordinal(), //right leg
            BodyPart.right_knee.ordinal(),
            BodyPart.right_knee.ordinal(),
            BodyPart.right_foot.ordinal(),
            BodyPart.neck.ordinal(), // spine
            14 // body center

    };

    /**
     * Forwards the timeline's end event to the listener, if one is set.
     */
    private class RenderCallback implements AnimationTimeline.OnEndListener {
        @Override
        public void onEnd() {
            if (listener != null) {
                listener.onRenderFinished(SkeletonShader.this);
            }
        }
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        // A value that is not a ShaderBeanImpl makes this cast throw.
        updatePose((ShaderBeanImpl)oldValue, (ShaderBeanImpl)newValue);
    }

    public SkeletonShader(Context context, int zIndex, int width, int height) {
        super(context, zIndex);

        // The size is fixed here; setup ignores the width and height it is given.
        surfaceWidth = width;
        surfaceHeight = height;

        animator = new AnimationTimeline(new RenderCallback());
    }

    @Override
    public void setup(int width, int height, int virtualWidth, int virtualHeight) {

        String vertexCode = readAssetText("skeletonline.vert.glsl");
        String fragmentCode = readAssetText("skeletonline.frag.glsl");

        linkProgram(vertexCode, fragmentCode);
        initBuffers();
    }

    private void initBuffers() {
        GLES30.glUseProgram(program);
        // Unlike QuestionBackgroundShader, this looks up attribute and uniform locations by name.
        positionLocation = GLES30.glGetAttribLocation(program, "vPosition");
        scaleLocation = GLES30.glGetUniformLocation(program, "scale");
        rotateLocation = GLES30.glGetUniformLocation(program, "rotate");
        translateLocation = GLES30.glGetUniformLocation(program, "translate");
        alphaLocation = GLES30.glGetUniformLocation(program, "uAlpha");
        pointSizeLocation = GLES30.glGetUniformLocation(program, "uPointSize");
        lineColorLocation = GLES30.glGetUniformLocation(program, "uLineColor");

        //Ⅰ．generate vbo
        int v = 0;
        // draw uses only the first 36 entries, 0 to 35, so the fan pivots on rim point 0 and fills
        // the convex 36-sided shape.
        circleIndices[v] = 0;
        for(++v; v <= 36; ++v) {
            circleIndices[v] = v;
        }
        // close the fan back to the first rim vertex
        circleIndices[v] = 1;

        // Room for one circle of 72 floats, refilled for each joint in draw.
        circleVertexBuffer = FloatBuffer.allocate(36 * 2);
        jointVertexBuffer = createFloatBuffer(jointVertices);
        circleIndexBuffer = createIntBuffer(circleIndices);
        headIndexBuffer = createIntBuffer(headIndices);
        limbIndexBuffer = createIntBuffer(limbIndices);
        boneIndexBuffer = createIntBuffer(boneIndices);

        //Ⅱ. generate vao
        vertexArrays = IntBuffer.allocate(1);
        GLES30.glGenVertexArrays(1, vertexArrays);
        vaoId = vertexArrays.get(0);

        //Ⅲ.generate vertex, index buffers
        buffers = IntBuffer.allocate(bufferCount);
        GLES30.glGenBuffers(bufferCount, buffers);

        //Ⅳ.use buffers
        GLES30.glBindVertexArray(vaoId);

        circleVboId = buffers.get(0);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, circleVboId);
        // The buffer is allocated once at 72 × 4 = 288 bytes; later glBufferSubData calls
        // overwrite it without resizing it.
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, circleVertexBuffer.capacity() * 4, circleVertexBuffer, GLES30.GL_STATIC_DRAW);

        jointVboId = buffers.get(1);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, jointVboId);
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, jointVertexBuffer.capacity() * 4, jointVertexBuffer, GLES30.GL_STATIC_DRAW);

        circleIboId = buffers.get(2);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, circleIboId);
        GLES30.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, circleIndexBuffer.capacity() * 4, circleIndexBuffer, GLES30.GL_STATIC_DRAW);

        // This attribute setup is recorded in the VAO, but draw sets the pointer again before
        // every draw call anyway.
        GLES30.glVertexAttribPointer(positionLocation, 2, GLES30.GL_FLOAT, false, 8, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);

        // Unbinding GL_ARRAY_BUFFER does not change the VAO's attribute source. The element-buffer
        // binding, however, is VAO state, so the bone buffer stays bound in the VAO, and draw
        // rebinds what it needs.
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        headIboId = buffers.get(3);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, headIboId);
        GLES30.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, headIndexBuffer.capacity() * 4, headIndexBuffer, GLES30.GL_STATIC_DRAW);

        GLES30.glVertexAttribPointer(positionLocation, 2, GLES30.GL_FLOAT, false, 8, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);

        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        limbIboId = buffers.get(4);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, limbIboId);
        GLES30.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, limbIndexBuffer.capacity() * 4, limbIndexBuffer, GLES30.GL_STATIC_DRAW);

        GLES30.glVertexAttribPointer(positionLocation, 2, GLES30.GL_FLOAT, false, 8, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        boneIboId = buffers.get(5);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, boneIboId);
        GLES30.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, boneIndexBuffer.capacity() * 4, boneIndexBuffer, GLES30.GL_STATIC_DRAW);

        GLES30.glVertexAttribPointer(positionLocation, 2, GLES30.GL_FLOAT, false, 8, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);

        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        // The VAO is unbound so later buffer bindings do not change it.
        GLES30.glBindVertexArray(0);
    }

    @Override
    public void syncState() {
        super.syncState();
        // The timeline moves one step for each syncState call, so the animation speed depends on
        // how often resetShaders is called.
        animator.advance();
    }

    public void updatePose(ShaderBeanImpl oldBean, ShaderBeanImpl newBean) {
        // Only calls made while the counter is even are applied: of calls 1 to 4, the 1st and 3rd
        // take effect. Positions, animations and color from skipped calls are dropped.
        if(frameToggle % 2 == 0) {

            computeJointPositions(newBean.points, newBean.width, newBean.height);

            /**生成动画**/

            ArrayList<AnimationState> animations = newBean.entries;
            if (animations != null && animations.size() > 0) {
                for (AnimationState animation : animations) {
                    animator.addAnimation(animation);
                }
            }

            lineColor = colorToFloats(newBean.color);
        }

        frameToggle = (frameToggle + 1) % 2;
    }

    private void computeJointPositions(PointF[] points, int width, int height) {
        // Null or fewer than 14 points leaves the previous positions in place.
        if(points == null || points.length < 14)
            return;

        // This converts the Dp36 pixel offset into normalized units; for example, with a Dp36 of
        // 90 pixels and a height of 1000, yOffset is 0.18.
        float yOffset = Dimens.Dp36 * 2.0f / height;
        int xIndex, yIndex;

        for(int i = 0; i < 14; ++i) {

            xIndex = i << 1;
            // Pixel x from 0 to width becomes -1 to 1; for example, x = 540 with width 1080 gives
            // 0.
            jointVertices[xIndex] = 2 * points[i].x / width - 1;

            if(i == BodyPart.head.ordinal()) {
                yIndex = BodyPart.neck.ordinal();
                // The head's y comes from the neck point moved by Dp54 and raised by yOffset,
                // while its x still comes from the head point.
                jointVertices[xIndex + 1] = 2 * (points[yIndex].y - Dimens.Dp54) / height + yOffset - 1;
            } else {
                jointVertices[xIndex + 1] = 2 * points[i].y / height - 1;
            }

            float radius = i == BodyPart.head.ordinal() ? headRadius : jointRadius;

            for(int j = 0; j < 36; ++j) {
                int startIndex = ((i * 36 + j) << 1);
                // 0.17453292 radians is 10°, so 36 steps go once around the circle.
                circleVertices[startIndex] = jointVertices[xIndex] + radius * (float)Math.cos(j * 0.17453292F) / width;

                ++startIndex;
                if(i == BodyPart.head.ordinal()) {
                    // The head circle is moved down by yOffset, so its center sits yOffset below
                    // the head vertex that the bone line reaches.
                    circleVertices[startIndex] = jointVertices[xIndex + 1] - yOffset + radius * (float)Math.sin(j * 0.17453292F) / height;
                } else {
                    circleVertices[startIndex] = jointVertices[xIndex + 1] + radius * (float)Math.sin(j * 0.17453292F) / height;
                }

            }

        }

        //compute body center
        jointVertices[28] = (jointVertices[BodyPart.left_buttocks.ordinal() << 1] + jointVertices[BodyPart.right_buttocks.ordinal() << 1]) / 2f;
        // The body center is the midpoint of the two hip points, in both x and y.
        jointVertices[29] = (jointVertices[1 + (BodyPart.left_buttocks.ordinal() << 1)] + jointVertices[1 + (BodyPart.right_buttocks.ordinal() << 1)]) / 2f;

    }

    private float[] colorToFloats(int color) {
        // The channels are returned in RGBA order, scaled to 0 to 1, for the uLineColor vec4.
        return new float[] { Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f };
    }

    @Override
    public void draw() {
        GLES30.glEnable(GLES30.GL_BLEND);
        // The source color is added without being scaled by its alpha, while the destination is
        // reduced by the source alpha.
        GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA);

        GLES30.glLineWidth(lineWidth);
        GLES30.glUseProgram(program);

        Matrix.setIdentityM(matrix.array(), 0);
        // scaleX, scaleY, spinZ, centerX, centerY and opacity come from BaseRenderer; the
        // timeline's values are combined with them here and below.
        Matrix.scaleM(matrix.array(), 0, scaleX * animator.getScaleX(), scaleY * animator.getScaleY(), animator.getScaleZ());
        GLES30.glUniformMatrix4fv(scaleLocation, 1, false, matrix);

        Matrix.setIdentityM(matrix.array(), 0);
        Matrix.setRotateM(matrix.array(), 0, 180f, 1f, 0f, 0f);

        //z轴旋转角度
        float degree = spinZ + animator.getRotation();
        // A total of zero or less leaves only the vertical flip. The rotation axis comes from the
        // timeline's red, green and blue values.
        if(degree > 0) {
            Matrix.rotateM(matrix.array(), 0, degree, animator.getRed(), animator.getGreen(), animator.getBlue());
        }
        GLES30.glUniformMatrix4fv(rotateLocation, 1, false, matrix);

        Matrix.setIdentityM(matrix.array(), 0);
        Matrix.translateM(matrix.array(), 0, centerX + animator.getTranslateX(), centerY + animator.getTranslateY(), animator.getTranslateZ());
        GLES30.glUniformMatrix4fv(translateLocation, 1, false, matrix);

        //线条颜色
        GLES30.glUniform4fv(lineColorLocation, 1, lineColor, 0);

        //绘制关节圆圈
        GLES30.glBindVertexArray(vaoId);

        // The timeline's alpha is added to opacity, not multiplied with it.
        GLES30.glUniform1f(alphaLocation, opacity + animator.getAlpha());

        for(int j = 0; j < 14; ++j) {

            // This copies joint j's 72 floats, starting at offset j × 72. put moves the position
            // to the end, so it must be reset before the upload.
            circleVertexBuffer.put(circleVertices, j * 36 * 2, 36 * 2);
            circleVertexBuffer.position(0);
            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, circleVboId);
            GLES30.glBufferSubData(GLES30.GL_ARRAY_BUFFER, 0, circleVertexBuffer.capacity() * 4, circleVertexBuffer);
            GLES30.glVertexAttribPointer(positionLocation, 2, GLES30.GL_FLOAT, false, 8, 0);
            GLES30.glEnableVertexAttribArray(positionLocation);

            GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, circleIboId);
            // 36 indices make 34 triangles in the fan.
            GLES30.glDrawElements(GLES30.GL_TRIANGLE_FAN, 36, GLES30.GL_UNSIGNED_INT, 0);

        }

        // 绘制连接线
        jointVertexBuffer.put(jointVertices);
        // After putting all 30 floats, the position has to go back to 0 before glBufferSubData
        // reads the buffer.
        jointVertexBuffer.position(0);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, jointVboId);
        GLES30.glBufferSubData(GLES30.GL_ARRAY_BUFFER, 0, jointVertexBuffer.capacity() * 4, jointVertexBuffer);
        GLES30.glVertexAttribPointer(positionLocation, 2, GLES30.GL_FLOAT, false, 8, 0);
        GLES30.glEnableVertexAttribArray(positionLocation);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, boneIboId);
        // The 26 bone indices make 13 line segments.
        GLES30.glDrawElements(GLES30.GL_LINES, boneIndices.length, GLES30.GL_UNSIGNED_INT, 0);

        // The attribute, VAO, buffers and blending are all reset, so renderers drawn later start
        // from a clean state.
        GLES30.glDisableVertexAttribArray(positionLocation);
        GLES30.glBindVertexArray(0);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);

        GLES30.glDisable(GLES30.GL_BLEND);
    }

    @Override
    public void release() {
        super.release();
    }
}
