/*
 * Holds the foot, hand and face effect beans plus a light rope observable, and forwards every
 * enable, set and reset call onto the render handler. Each of those methods posts a Runnable that
 * captures its arguments, so bean state changes only on the handler's thread and in posting order.
 * The is*Enable, getFaceEffectMode and getter methods read the beans directly on the caller's
 * thread. Renderers subscribe to the beans returned by the get*ShaderBean getters, as
 * AbsJumpController's factory does.
 */
package com.syronix.controller.jump;

import android.graphics.Bitmap;
import android.os.Handler;

import com.syronix.data.ObservableData;
import com.syronix.data.TaskExecutor2;
import com.syronix.view.ShaderController;
import com.syronix.view.SpriteSheetLoader;
import com.syronix.view.ImageShaderBean;
import com.syronix.view.FootShaderBean;
import com.syronix.view.HandState;
import com.syronix.view.LightRopeParams;

import java.util.concurrent.CopyOnWriteArrayList;

public class JumpShaderModel extends ShaderController {

    private FootShaderBean mFootShaderBean = new FootShaderBean();

    private HandState mHandShaderBean = new HandState();

    private ImageShaderBean mFaceShaderBean = new ImageShaderBean();

    /**
     * Built with the superclass task executor; AbsJumpController removes its light rope observer
     * from mShaderBeanLiveData when the rope shader is removed.
     */
    public LightRopeShaderModel mLightRopeShaderModel = new LightRopeShaderModel(mTaskExecutor);

    public FootShaderBean getFootShaderBean() {
        return mFootShaderBean;
    }

    public JumpShaderModel(int sportId, Handler renderHandler) {
        super(sportId, renderHandler);
    }

    /**
     * 脚生效对外接口，设置翻滚的资源文件
     */
    public void enableFootEffect(
            boolean enableFootEffect,
            CopyOnWriteArrayList<SpriteSheetLoader> textureParamList,
            int effectMode) {

        // The Runnable captures the list reference itself; AbsJumpController passes null here when
        // disabling.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                mFootShaderBean.enableFootEffect(enableFootEffect, textureParamList, effectMode);
            }
        });
    }

    /**
     * Reads the bean without posting, so it may not yet reflect an enableFootEffect call still
     * waiting in the handler queue.
     */
    public boolean isFootEffectEnable() {
        return mFootShaderBean.isEnable();
    }

    /**
     * 脚生效对外接口，设置位置以及帧序号 frameIndex -1为不需要绘制
     */
    public void setFootEffect(
            float footCenterX,
            float footCenterY,
            int animIndex,
            int frameIndex) {
        // animIndex and frameIndex come from AbsJumpController.drawFootEffect, which sends -1 for
        // both to hide the effect.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                mFootShaderBean.setFootEffect(footCenterX, footCenterY, animIndex, frameIndex);
            }
        });
    }

    public HandState getHandShaderBean() {
        return mHandShaderBean;
    }

    public void enableHandEffect(boolean enableFootEffect) {
        // Posted like the other hand calls, so enable, position and reset updates reach the bean
        // in call order.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mHandShaderBean == null) {
                    return;
                }
                mHandShaderBean.setEnable(enableFootEffect);
            }
        });
    }

    /**
     * Like isFootEffectEnable, this reads the bean immediately and can lag behind posted updates.
     */
    public boolean isHandEffectEnable() {
        if (mHandShaderBean == null) {
            return false;
        }
        return mHandShaderBean.isEnable();
    }

    public void setHandEffect(
            float leftHandCenterX,
            float leftHandCenterY,
            int leftHandEffect,
            float rightHandCenterX,
            float rightHandCenterY,
            int rightHandEffect) {
        // A frame value of -1 on both hands is what AbsJumpController sends to hide the hand
        // effect.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mHandShaderBean == null) {
                    return;
                }
                mHandShaderBean.setHandEffect(leftHandCenterX, leftHandCenterY, leftHandEffect, rightHandCenterX, rightHandCenterY, rightHandEffect);
            }
        });
    }

    public void resetHandEffect() {
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mHandShaderBean == null) {
                    return;
                }
                mHandShaderBean.reset();
            }
        });
    }

    public ImageShaderBean getFaceShaderBean() {
        return mFaceShaderBean;
    }

    /**
     * 脸生效,对外接口
     */
    public void enableFaceShader(int mode,
            Bitmap bitmap,
            int viewWidth,
            int viewHeight) {
        // mode comes from the jump config at start, or from the status type when a face effect is
        // added.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFaceShaderBean == null) {
                    return;
                }
                mFaceShaderBean.enableFaceShader(mode, bitmap, viewWidth, viewHeight);
            }

        });

    }

    public boolean isFaceShaderEnable() {
        if (mFaceShaderBean == null) {
            return false;
        }
        return mFaceShaderBean.isEnable();
    }

    /**
     * Returns 0 when no face bean is present.
     */
    public int getFaceEffectMode() {
        if (mFaceShaderBean == null) {
            return 0;
        }
        return mFaceShaderBean.getEffectMode();
    }

    /**
     * 设置单个人脸的坐标情况
     *
     * @param centerCoordinateX gl坐标系下面中心点位置
     * @param centerCoordinateY gl坐标系下面中心点位置
     * @param faceHeight        人脸高度
     * @param minFaceHeight     人脸显示宽度的下限
     * @param maxFaceHeight     人脸显示宽度的上限
     */
    public void setFaceEffect(
            float centerCoordinateX,
            float centerCoordinateY,
            float faceHeight,
            int minFaceHeight,
            int maxFaceHeight
    ) {
        // The centre is already in GL coordinates; AbsJumpController sends all zeros to clear the
        // face effect.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFaceShaderBean == null) {
                    return;
                }
                mFaceShaderBean.setFaceEffect(centerCoordinateX, centerCoordinateY, faceHeight, minFaceHeight, maxFaceHeight);
            }
        });

    }

    public void resetFaceEffect() {
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFaceShaderBean == null) {
                    return;
                }
                mFaceShaderBean.reset();
            }
        });
    }

    /**
     * Exposed so the controller can post its own work to the same queue and have it run after the
     * bean updates posted before it.
     */
    public Handler getRenderHandler() {
        return mRenderHandler;
    }

    /**
     * Wraps the light rope parameters in an ObservableData that runs on the executor passed in;
     * observers attach to and detach from the public field.
     */
    public static class LightRopeShaderModel {

        public LightRopeShaderModel(TaskExecutor2 taskExecutor2) {
            mShaderBeanLiveData = new ObservableData<>(taskExecutor2);
        }

        public ObservableData<LightRopeParams> mShaderBeanLiveData;

    }

}
