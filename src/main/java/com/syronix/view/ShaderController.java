/*
 * Owns the shared models that render layers read and sends every change to them through the render
 * Handler, so the changes run on that Handler's thread in the order they were posted. A timer
 * model always exists. The number and border models are created only when KeyCodes.isLabSport is
 * false, and every posted task and query checks for null, doing nothing or returning false.
 * updateAiResult refills the one ShaderBeanImpl held by the view model and passes it back through
 * setValue, and addListener registers renderers as observers of that view model.
 */
package com.syronix.view;

import android.graphics.PointF;
import android.os.Handler;

import com.syronix.viewmodel.ShaderBeanViewModel;
import com.syronix.lifecycle.TaskExecutor;
import com.syronix.sport.config.KeyCodes;

public class ShaderController {

    protected Handler mRenderHandler;
    protected TaskExecutor mTaskExecutor;
    private ShaderBeanViewModel<ShaderBeanImpl> mCommonShaderBeanVM;
    /**
     * The timer model is created for every sport.
     */
    private TimerBean mCounterShaderBean;
    /**
     * This model and the border model stay null for lab sports.
     */
    private NumberModel mNumberShaderBean;
    private ToggleModel mNumberBorderShaderBean;

    public ShaderController(int sportId, Handler renderHandler) {

        boolean lateral = KeyCodes.isLabSport(sportId);

        // The flag passed in is true only for sports that are not lab sports.
        mCounterShaderBean = new TimerBean(!lateral);

        if(!lateral) {
            mNumberShaderBean = new NumberModel();
            mNumberBorderShaderBean = new ToggleModel();
        }

        /**初始化渲染信号控制器**/
        this.mRenderHandler = renderHandler;
        // The executor is built on the same Handler, so its work shares the thread with the tasks
        // posted below.
        mTaskExecutor = new TaskExecutor(mRenderHandler);
        // The view model starts with a fresh ShaderBeanImpl, which updateAiResult then reuses.
        mCommonShaderBeanVM = new ShaderBeanViewModel<>(new ShaderBeanImpl(), mTaskExecutor);
    }

    public TimerBean getCounterShaderBean() {
        return mCounterShaderBean;
    }

    public void setJumpCounterClock(HeadWidgetDrawer.CountLabel listener) {

        // The entry is added later on the render thread, so this call returns before the model
        // changes.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {

                if(mCounterShaderBean == null)
                    return;

                mCounterShaderBean.addEntry(listener);

            }
        });
    }

    /**
     * 清空所有跳跃计数
     */
    public void resetJumpCounterClock() {

        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {

                if(mCounterShaderBean == null)
                    return;

                // The reset is also posted, so it runs after any addEntry calls posted before it.
                mCounterShaderBean.reset();
            }
        });

    }


    public NumberModel getNumberShaderBean() {
        return mNumberShaderBean;
    }


    public void setJumpCount(final int count, HeadWidgetDrawer.CountLabel listener) {

        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {

                if(mNumberShaderBean == null)
                    return;

                // The count is captured as final, so the posted task uses the value from the
                // moment of the call.
                mNumberShaderBean.setNumber(count, listener);
            }
        });

    }

    public void resetJumpCount() {
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mNumberShaderBean == null)
                    return;

                /**重置跳跃次数**/
                mNumberShaderBean.clear();
            }
        });
    }

    public ToggleModel getNumberBorderShaderBean() {
        return mNumberBorderShaderBean;
    }

    /**
     * 显示进度条
     * @param playing
     */
    public void showProgressBorder(final boolean playing, int seconds, int[] colors, int trackerId) {

        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {

                if(mCounterShaderBean == null)
                    return;

                // All four arguments are passed through unchanged when the task runs.
                mCounterShaderBean.setPlaying(playing, seconds, colors, trackerId);
            }
        });

    }

    /**
     * This reads the model on the caller's thread without posting, so it can still return the old
     * state while a showProgressBorder task is waiting in the queue.
     */
    public boolean isShowProgressBorder() {
        if(mCounterShaderBean == null)
            return false;
        return mCounterShaderBean.isPlaying();
    }

    /**
     * 显示彩色边框
     * @param enabled
     */
    public void showColorBorder(final boolean enabled) {
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {

                if(mNumberBorderShaderBean == null)
                    return;

                // Null checks here keep lab sports, which have no border model, from failing.
                mNumberBorderShaderBean.setEnabled2(enabled);
            }
        });
    }

    /**
     * Like isShowProgressBorder, this reads the state at once and can lag behind tasks that are
     * still queued.
     */
    public boolean isShowColorBorder() {
        if(mNumberBorderShaderBean == null)
            return false;

        return mNumberBorderShaderBean.getEnabled();
    }

    /**
     * 闪亮边框恢复到初始状态
     */
    public void resetColorBorder() {
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {

                if(mNumberBorderShaderBean == null)
                    return;

                // This does the same as showColorBorder(false).
                mNumberBorderShaderBean.setEnabled2(false);
            }
        });
    }

    /**
     * 添加动画图层事件监听
     * @param shader
     */
    public void addListener(BaseRenderer shader) {
        // Registration is posted too, so it happens after earlier tasks and before any update
        // posted later.
        mRenderHandler.post(() -> mCommonShaderBeanVM.addObserver(shader));
    }

    public void updateAiResult(final boolean shaderEnable, final PointF[] points, final float[] aiResults, final int width, final int height, final int frameWidth, final int frameHeight, final long timestamp, final int rotateDegrees, final long startTime) {

        mRenderHandler.post(() -> {
            // The same instance is changed in place and set back each time, instead of making a
            // new object for every frame.
            ShaderBeanImpl t = mCommonShaderBeanVM.getValue();
            t.setValues(shaderEnable, points, aiResults, width, height, frameWidth, frameHeight, timestamp, rotateDegrees, startTime);
            mCommonShaderBeanVM.setValue(t);
        });

    }

    /**
     * 获取渲染任务处理器，接收者可以在此线程空间做逻辑处理和渲染任务的请求
     * @return
     */
    public TaskExecutor getRenderTaskExecutor() {
        // The executor shares the render Handler passed to the constructor.
        return mTaskExecutor;
    }

    /** Host paused: game models drop their per-ball state here. */
    public void pause() {
    }

    /** Host resumed. */
    public void resume() {
    }
}
