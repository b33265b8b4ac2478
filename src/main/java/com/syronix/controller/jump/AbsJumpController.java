/*
 * Base controller for jump sports that turns per-frame body positions into face, hand and foot
 * effect parameters and passes them to a JumpShaderModel, which applies them on the render thread.
 * The constructor wires a private ShaderFactory into a ShaderManager on the delegate's render
 * thread; the factory builds the counter, number, border, hand, foot and face renderers and
 * subscribes each to its bean in the model. getJumpState turns an up/down flag per frame into one
 * of four jump states, which drawFootEffect uses to start, step and end a foot animation. Foot
 * anchor points, hand positions and animation counters persist in fields between calls. addEffect
 * and removeEffect install or tear down face images, foot sprite sheets, the light rope and a
 * background image according to the status type.
 */
package com.syronix.controller.jump;

import android.content.Context;
import android.graphics.Bitmap;

import com.syronix.controller.AbsSportController;
import com.syronix.controller.IControllerDelegate;
import com.syronix.controller.jump.jumprope.JumpRopeController;
import com.syronix.sport.config.SportInfo;
import com.syronix.sport.Dimens;
import com.syronix.sport.SportStatus;
import com.syronix.sport.JumpConfig;
import com.syronix.log.Logger;
import com.syronix.log.BitmapLoader;
import com.syronix.view.support.ZeroingResettable;
import com.syronix.view.NumberBorderRenderer;
import com.syronix.view.NumberRenderer;
import com.syronix.view.ShaderManager;
import com.syronix.view.ShaderController;
import com.syronix.view.SpriteSheetLoader;
import com.syronix.view.BaseRenderer;
import com.syronix.view.CounterRenderer2;
import com.syronix.view.FaceRenderer;
import com.syronix.view.FootRenderer;
import com.syronix.view.BgImageShader;
import com.syronix.view.HandShader;
import com.syronix.view.LightRopeShader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 跳跃运动中控制器基类
 * 包含人脸、手、脚生效特效控制
 */
public abstract class AbsJumpController extends AbsSportController {

    /**
     * Number of hand effect frames; drawHandEffect cycles mHandFrame through 0 to 5.
     */
    private static final int HAND_FRAME_SIZE = 6;
    protected Logger log = Logger.getLogger("FootShaderDebug");
    protected final JumpShaderModel mShaderModel;

    /**
     * Foot positions frozen at the lowest point of a jump, so the foot effect stays anchored there
     * for the whole jump.
     */
    private float mLeftFootLastX = 0f;
    private float mLeftFootLastY = 0f;
    private float mRightFootLastX = 0f;
    private float mRightFootLastY = 0f;
    /**
     * Last hand positions; drawHandEffect replaces them only when needUpdate is true, otherwise
     * the effect keeps its previous place.
     */
    private float mLeftHandLastX = 0f;
    private float mLeftHandLastY = 0f;
    private float mRightHandLastX = 0f;
    private float mRightHandLastY = 0f;
    private int mInvalidBodyCount = 0;
    private static final int MAX_INVALID_BODY_COUNT = 3;

    /**
     * Up flag of the previous frame; getJumpState compares it with the current flag to detect the
     * lowest and highest points.
     */
    private boolean mIsLastJumpUp = false;
    private boolean mIsLastHandUp = false;
    /**
     * Values returned by getJumpState and consumed by drawFootEffect.
     */
    private static final int JUMP_STATE_HIGHEST = 1;
    private static final int JUMP_STATE_LOWEST = 2;
    private static final int JUMP_STATE_RISING = 3;
    private static final int JUMP_STATE_FALLING = 4;

    /**
     * -1 means no foot animation is running; mFootTextureIndex is the frame inside the current
     * sprite sheet.
     */
    private int mFootAnimIndex = -1;
    private int mFootTextureIndex = -1;
    /**
     * Starts at -1, so the first drawHandEffect call sends -1 and later calls send 0, 1, ... 5, 0,
     * ...
     */
    private int mHandFrame = -1;

    protected boolean mIsJumping = false;
    protected int mLastJumpCount = 0;
    protected int mLastInterruptCount = 0;
    /**
     * Counts consecutive falling frames; reset by any other state or by a jump begin.
     */
    protected int mJumpDownFrames = 0;

    /**
     * Sprite sheets appended by addEffect; mUsedAnimFlags runs parallel to it and marks which
     * sheets have played in the current round.
     */
    protected CopyOnWriteArrayList<SpriteSheetLoader> mFootTextureList = new CopyOnWriteArrayList<>();
    /**
     * 1 plays sheets in order, 2 picks an unplayed one at random; see getNextAnimIndex.
     */
    protected int mFootEffectPlayMode = 1;
    protected CopyOnWriteArrayList<Boolean> mUsedAnimFlags = new CopyOnWriteArrayList<>();
    protected BgImageShader mBgImageShader;
    protected LightRopeShader mLightRopeShader;
    protected JumpRopeController.LightRopeShaderObserver mLightRopeShaderObserver;
    /**
     * Read only when ShaderFactory.createShaders builds the renderers, so a layer change made
     * after that has no effect on existing renderers.
     */
    protected int footLayer = 0;
    protected int handLayer = 0;
    protected int faceLayer = 0;

    protected AbsJumpController(Context context, SportInfo sportInfo, IControllerDelegate delegate) {
        super(context, sportInfo, delegate);
        // The factory must exist before the ShaderManager that receives it, and the model needs
        // the manager's render handler, so this order is required.
        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new JumpShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
    }

    /**
     * Source of the random picks in play mode 2.
     */
    protected Random mRandom = new Random();

    public void setFootEffectLayer(int layer) {
        footLayer = layer;
    }

    public void setHandEffectLayer(int layer) {
        handLayer = layer;
    }

    public void setFaceEffectLayer(int layer) {
        faceLayer = layer;
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    @Override
    public void startSport(JumpConfig jumpConfig) {
        super.startSport(jumpConfig);
        // The face effect starts with the config's mode and background image; the hand effect
        // takes the mirror flag.
        mShaderModel.enableFaceShader(jumpConfig.getMode(), jumpConfig.getBackground(), mDelegate.getViewWidth(), mDelegate.getViewHeight());
        mShaderModel.enableHandEffect(jumpConfig.isMirror());
    }

    @Override
    public void stopSport() {
        super.stopSport();
        mIsJumping = false;
    }

    protected void setFaceEffect(int faceEffectType, float neckSideLeftX, float neckSideLeftY,
            float neckSideRightX, float neckSideRightY, float noseY, float mouthY, float viewWidth, float viewHeight) {
        // Types 1, 2 and 3 place the effect left of, on, or right of the midpoint of the two neck
        // points, shifted by faceWidth plus Dp12; any other type sends zeros.
        if (faceEffectType >= 1 && faceEffectType <= 3) {
            float faceWidth = Math.abs(neckSideRightY - neckSideLeftY);
            float faceHeight = Math.abs(noseY - mouthY) * 2;

            float centerX = 0;
            if (faceEffectType == 1) {
                centerX = (neckSideLeftX + neckSideRightX) / 2 - faceWidth - Dimens.Dp12;
            } else if (faceEffectType == 2) {
                centerX = (neckSideLeftX + neckSideRightX) / 2;
            } else if (faceEffectType == 3) {
                centerX = (neckSideLeftX + neckSideRightX) / 2 + faceWidth + Dimens.Dp12;
            }

            float centerY = (neckSideLeftY + neckSideRightY) / 2;

            // Pixel to GL coordinates: with viewWidth 1080, x 540 maps to 0 and x 0 to -1; y is
            // flipped, so pixel y 0 becomes 1 at the top.
            centerX = centerX * 2 / viewWidth - 1;
            centerY = 1 - centerY * 2 / viewHeight;

            // The effect height is twice the nose-to-mouth distance, with Dp50 and Dp140 passed as
            // its lower and upper bounds.
            mShaderModel.setFaceEffect(centerX, centerY, faceHeight, Dimens.Dp50, Dimens.Dp140);
        } else {
            mShaderModel.setFaceEffect(0, 0, 0, 0, 0);
        }
    }

    /**
     * Edge detection on the up flag: false then true returns LOWEST, true then true RISING, true
     * then false HIGHEST, false then false FALLING. Only FALLING grows mJumpDownFrames;
     * isJumpBegin just clears it.
     */
    protected int getJumpState(boolean isJumpBegin, boolean isJumpUp) {
        if (isJumpBegin) {
            mJumpDownFrames = 0;
        }
        if (!mIsLastJumpUp && isJumpUp) {
            mIsLastJumpUp = true;
            mJumpDownFrames = 0;
            return JUMP_STATE_LOWEST;
        } else if (mIsLastJumpUp && !isJumpUp) {
            mIsLastJumpUp = false;
            mJumpDownFrames = 0;
            return JUMP_STATE_HIGHEST;
        } else if (mIsLastJumpUp) {
            mJumpDownFrames = 0;
            return JUMP_STATE_RISING;
        } else {
            mJumpDownFrames++;
            return JUMP_STATE_FALLING;
        }
    }

    protected void drawFootEffect(boolean enable, int jumpState, float leftFootX, float leftFootY,
            float rightFootX, float rightFootY, float viewWidth, float viewHeight) {
        // A disabled effect sends index -1 so the renderer draws nothing.
        if (!enable) {
            mShaderModel.setFootEffect(0, 0, -1, -1);
            return;
        }

        boolean update = true;
        if (jumpState == JUMP_STATE_LOWEST) {
            // Each jump starts a fresh animation at frame 0 and pins the feet positions used for
            // the rest of the jump.
            mFootAnimIndex = getNextAnimIndex(mFootTextureList.size(), mFootEffectPlayMode);
            mFootTextureIndex = 0;
            mLeftFootLastX = leftFootX;
            mLeftFootLastY = leftFootY;
            mRightFootLastX = rightFootX;
            mRightFootLastY = rightFootY;
        } else if (jumpState == JUMP_STATE_HIGHEST) {
            if (mFootAnimIndex >= 0 && mFootAnimIndex < mFootTextureList.size()) {
                SpriteSheetLoader texture = mFootTextureList.get(mFootAnimIndex);
                // A 1x1 sheet holds a single image, so stepping moves to the next sheet in the
                // list instead of the next frame.
                if (texture.frameCols == 1 && texture.frameRows == 1) {
                    mFootAnimIndex++;
                } else {
                    mFootTextureIndex++;
                }
            }
        } else if (jumpState == JUMP_STATE_RISING) {
            if (mFootAnimIndex >= 0 && mFootAnimIndex < mFootTextureList.size()) {
                SpriteSheetLoader texture = mFootTextureList.get(mFootAnimIndex);
                if (texture.frameCols == 1 && texture.frameRows == 1) {
                    mFootAnimIndex++;
                } else {
                    mFootTextureIndex++;
                }
            }
        } else {
            if (mFootAnimIndex >= 0 && mFootAnimIndex < mFootTextureList.size()) {
                SpriteSheetLoader texture = mFootTextureList.get(mFootAnimIndex);
                if (texture.frameCols == 1 && texture.frameRows == 1) {
                    mFootAnimIndex++;
                    // Past the last sheet the animation ends and the effect is hidden until the
                    // next LOWEST state.
                    if (mFootAnimIndex >= mFootTextureList.size()) {
                        mFootAnimIndex = -1;
                        mFootTextureIndex = -1;
                        update = false;
                    }
                } else {
                    mFootTextureIndex++;
                    // A sheet has cols times rows frames; a 4x2 sheet ends when the index reaches
                    // 8.
                    if (mFootTextureIndex >= texture.frameCols * texture.frameRows) {
                        mFootAnimIndex = -1;
                        mFootTextureIndex = -1;
                        update = false;
                    }
                }
            }
        }

        if (update) {
            // Horizontally centred between the feet, vertically at the smaller pixel Y of the two,
            // the foot nearer the top of the view.
            float leftFootCenterX = (mLeftFootLastX + mRightFootLastX) / 2;
            float leftFootCenterY = Math.min(mLeftFootLastY, mRightFootLastY);
            leftFootCenterX = leftFootCenterX * 2 / viewWidth - 1;
            leftFootCenterY = 1 - leftFootCenterY * 2 / viewHeight;
            mShaderModel.setFootEffect(leftFootCenterX, leftFootCenterY, mFootAnimIndex, mFootTextureIndex);
        } else {
            mShaderModel.setFootEffect(0, 0, -1, -1);
        }
    }

    /**
     * Counts used flags and resets them all to false once every sheet has played. Mode 1 returns
     * the used count, so with three sheets the order is 0, 1, 2, 0, ...; mode 2 picks the nth
     * unused sheet at random. Any other mode returns -1.
     */
    private int getNextAnimIndex(int arraySize, int mode) {
        int usedCount = 0;
        for (Boolean isUsed : mUsedAnimFlags) {
            usedCount += isUsed ? 1 : 0;
        }
        int resultIndex = -1;
        if (mode == 1) {
            int count = usedCount;
            if (count == arraySize) {
                mUsedAnimFlags.clear();
                mUsedAnimFlags.addAll(Collections.nCopies(arraySize, false));
                count = 0;
            }
            // Works because mode 1 marks flags strictly in order, making the used count equal to
            // the next unplayed index.
            resultIndex = count % arraySize;
            mUsedAnimFlags.set(resultIndex, true);
        } else if (mode == 2) {
            int count = usedCount;
            if (count == arraySize) {
                mUsedAnimFlags.clear();
                mUsedAnimFlags.addAll(Collections.nCopies(arraySize, false));
                count = 0;
            }
            int available = arraySize - count;
            if (available > 0) {
                // With flags [true, false, false], available is 2 and nth is 1 or 2, selecting
                // index 1 or 2.
                int nth = mRandom.nextInt(available) + 1;
                int i = 0;
                for (Boolean isUsed : mUsedAnimFlags) {
                    // nth is decremented only on unused entries, so it counts unplayed sheets and
                    // skips played ones.
                    if (!isUsed && --nth == 0) {
                        resultIndex = i;
                        mUsedAnimFlags.set(i, true);
                        break;
                    }
                    i++;
                }
            }
        }
        return resultIndex;
    }

    protected void drawHandEffect(boolean enable, boolean needUpdate, float leftHandX, float leftHandY,
            float rightHandX, float rightHandY, float viewWidth, float viewHeight) {
        if (!enable) {
            // Frame -1 for both hands tells the renderer to draw nothing.
            mShaderModel.setHandEffect(0, 0, -1, 0, 0, -1);
            return;
        }
        if (needUpdate) {
            mLeftHandLastX = leftHandX;
            mLeftHandLastY = leftHandY;
            mRightHandLastX = rightHandX;
            mRightHandLastY = rightHandY;
        }

        // Both hands share the same frame number, so their animations stay in step.
        mShaderModel.setHandEffect(
                mLeftHandLastX * 2 / viewWidth - 1, 1 - mLeftHandLastY * 2 / viewHeight, mHandFrame,
                mRightHandLastX * 2 / viewWidth - 1, 1 - mRightHandLastY * 2 / viewHeight, mHandFrame
        );
        mHandFrame = (mHandFrame + 1) % HAND_FRAME_SIZE;
    }

    protected void resetJumpEffect() {
        // Both calls pass enable false, so they only send the hide values; the other arguments are
        // ignored.
        drawFootEffect(false, JUMP_STATE_LOWEST, 0, 0, 0, 0, 0, 0);
        drawHandEffect(false, false, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public void addEffect(SportStatus status) {
        super.addEffect(status);
        // Types 1 to 3 load the first text as a bitmap and use status.type as the face mode.
        if (status.isTypeOne() || status.isTypeTwo() || status.isTypeThree()) {
            if (!status.texts.isEmpty()) {
                Bitmap bitmap = BitmapLoader.loadBitmap(status.texts.get(0));
                mShaderModel.enableFaceShader(status.type, bitmap, mDelegate.getViewWidth(), mDelegate.getViewHeight());
            }
        } else if (status.isTypeFour()) {
            if (status.texts.isEmpty()) {
                return;
            }
            for (String text : status.texts) {
                // Sheets are appended to any already loaded, so the used flags are rebuilt below
                // to match the new size and a new round begins.
                mFootTextureList.add(new SpriteSheetLoader(mContext, 2, text));
            }
            mUsedAnimFlags = new CopyOnWriteArrayList<>(Collections.nCopies(mFootTextureList.size(), false));
            // status.code becomes the play mode read by getNextAnimIndex.
            mFootEffectPlayMode = status.code;
            mShaderModel.enableFootEffect(true, mFootTextureList, mFootEffectPlayMode);
        } else if (status.isTypeFive()) {
            if (status.texts.isEmpty()) {
                return;
            }
            mLightRopeShader = new LightRopeShader(mContext, 4,
                    mDelegate.getViewWidth(), mDelegate.getViewHeight(), 2, status.texts.get(0));
            // The light rope and background shaders are both added with a second argument of 3.
            addShader(mLightRopeShader, 3);
        } else if (status.isTypeSix()) {
            if (status.texts.isEmpty()) {
                return;
            }
            mBgImageShader = new BgImageShader(mContext, mDelegate.getViewWidth(), mDelegate.getViewHeight(),
                    2, status.texts.get(0), 1, false, 0, new ZeroingResettable());
            mBgImageShader.setViewport(0, 0, mDelegate.getViewWidth(), mDelegate.getViewHeight());
            addShader(mBgImageShader, 3);
        }
    }

    @Override
    public void removeEffect(SportStatus status) {
        super.removeEffect(status);
        if (status.isTypeFour()) {
            // Disables the foot effect; the loaded sheets stay in mFootTextureList.
            mShaderModel.enableFootEffect(false, null, mFootEffectPlayMode);
        } else if (status.isTypeFive()) {
            if (mLightRopeShader != null) {
                removeShader(mLightRopeShader);
            }
        } else if (status.isTypeSix()) {
            if (mBgImageShader != null) {
                removeShader(mBgImageShader);
            }
        }
    }

    @Override
    public void removeShader(BaseRenderer shader) {
        //特殊光绳回收逻辑
        if (shader instanceof LightRopeShader) {
            uninstallLightRopeShader();
        }
        super.removeShader(shader);
    }

    private void uninstallLightRopeShader() {
        // Posted to the render handler, so the removal runs on the render thread after updates
        // already queued there.
        mShaderModel.getRenderHandler().post(() -> {
            if (mLightRopeShaderObserver != null) {
                mShaderModel.mLightRopeShaderModel.mShaderBeanLiveData.removeObserver(mLightRopeShaderObserver);
            }
        });
    }

    public abstract void countJumpPose(float[] keyPoints, int width, int height, long timestamp);

    public abstract int getFramesPerJump();

    public abstract int getFramesPerJumpNative();

    public abstract int getInterruptCount();

    public abstract int getSportNumber();

    public abstract boolean isJumpUp();

    private class ShaderFactory implements ShaderManager.ShaderFactory {

        @Override
        public void createShaders(ArrayList<BaseRenderer> shaderCollector) {
            // Counter, number and border renderers use fixed values 1, 2 and 3; hand, foot and
            // face renderers use the configured layers.
            CounterRenderer2 counterShader = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(counterShader);
            shaderCollector.add(counterShader);

            NumberRenderer numberShader = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(numberShader);
            shaderCollector.add(numberShader);

            NumberBorderRenderer numberBorderShader = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(numberBorderShader);
            shaderCollector.add(numberBorderShader);

            HandShader handRenderer = new HandShader(mContext, handLayer);
            mShaderModel.getHandShaderBean().addObserver(handRenderer);
            shaderCollector.add(handRenderer);

            FootRenderer footRenderer = new FootRenderer(mContext, footLayer);
            mShaderModel.getFootShaderBean().addObserver(footRenderer);
            shaderCollector.add(footRenderer);

            FaceRenderer faceRenderer = new FaceRenderer(mContext, faceLayer);
            mShaderModel.getFaceShaderBean().addObserver(faceRenderer);
            shaderCollector.add(faceRenderer);

            // Sorted by BaseRenderer's natural ordering before the manager receives the list.
            Collections.sort(shaderCollector);
        }
    }

    private class ShaderListener implements BaseRenderer.RenderListener {

        @Override
        public void onRenderFinished(BaseRenderer shader) {
            // A renderer that reports it has finished is removed from the manager directly.
            mShaderManager.removeShader(shader);
        }
    }
}
