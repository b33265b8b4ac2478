// Stand-in for DKVideoPlayer's GestureVideoController (with its BaseVideoController part): the layer over
// a VideoView that holds the control components, shows/hides them, keeps the lock and passes the
// player's states to them.
package com.dueeeke.videoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class GestureVideoController extends FrameLayout {

    private static final long DEFAULT_TIMEOUT = 4000L;

    protected ControlWrapper mControlWrapper;
    protected Activity mActivity;
    private final Map<IControlComponent, Boolean> components = new LinkedHashMap<>();
    private boolean showing;
    private boolean locked;
    private boolean canChangePosition = true;
    private boolean gestureEnabled = true;
    private int playState;
    private int playerState;

    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public GestureVideoController(Context context) {
        this(context, null);
    }

    public GestureVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
        mActivity = findActivity(context);
        initView();
        // Here a plain click shows or hides the components. The library's controller does this on
        // a confirmed single tap through a gesture detector, and also toggles play on a double
        // tap, which this stub does not.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showing) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    /** Called by the VideoView it is set on. */
    public void setMediaPlayer(VideoView<?> player) {
        mControlWrapper = new ControlWrapper(player, this);
        for (IControlComponent component : components.keySet()) {
            component.attach(mControlWrapper);
        }
    }

    public void addControlComponent(IControlComponent... list) {
        for (IControlComponent component : list) {
            addControlComponent(component, false);
        }
    }

    /** A private component gets the states but its view (if any) is not added. */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        components.put(component, isPrivate);
        if (mControlWrapper != null) {
            component.attach(mControlWrapper);
        }
        View view = component.getView();
        if (view != null && !isPrivate) {
            addView(view, 0);
        }
    }

    public void removeAllControlComponent() {
        for (Map.Entry<IControlComponent, Boolean> entry : components.entrySet()) {
            View view = entry.getKey().getView();
            if (view != null) {
                removeView(view);
            }
        }
        components.clear();
    }

    public void setCanChangePosition(boolean canChangePosition) {
        this.canChangePosition = canChangePosition;
    }

    public boolean canChangePosition() {
        return canChangePosition;
    }

    /**
     * Only stores the flag. The library's controller also reads it when handling swipes for
     * brightness, volume and seeking, none of which exist here.
     */
    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public boolean isGestureEnabled() {
        return gestureEnabled;
    }

    public void show() {
        removeCallbacks(fadeOut);
        if (!showing) {
            showing = true;
            dispatchVisibility(true, new AlphaAnimation(0f, 1f));
        }
        if (playState == VideoView.STATE_PLAYING) {
            postDelayed(fadeOut, DEFAULT_TIMEOUT);
        }
    }

    public void hide() {
        removeCallbacks(fadeOut);
        if (showing) {
            showing = false;
            dispatchVisibility(false, new AlphaAnimation(1f, 0f));
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        for (IControlComponent component : components.keySet()) {
            component.onLockStateChanged(locked);
        }
        onLockStateChanged(locked);
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Always false, and getCutoutHeight is always 0 here; the library's controller detects a
     * display cutout on the window.
     */
    public boolean hasCutout() {
        return false;
    }

    public int getCutoutHeight() {
        return 0;
    }

    /** Leaves full screen; true when it was in full screen. */
    public boolean stopFullScreen() {
        if (mControlWrapper != null && mControlWrapper.isFullScreen()) {
            mControlWrapper.toggleFullScreen();
            return true;
        }
        return false;
    }

    /** True when the controller consumed the back press. */
    public boolean onBackPressed() {
        return false;
    }

    /** Called by the VideoView with each play state. */
    public void setPlayState(int playState) {
        this.playState = playState;
        for (IControlComponent component : components.keySet()) {
            component.onPlayStateChanged(playState);
        }
        onPlayStateChanged(playState);
    }

    /** Called by the VideoView with each player (screen) state. */
    public void setPlayerState(int playerState) {
        this.playerState = playerState;
        for (IControlComponent component : components.keySet()) {
            component.onPlayerStateChanged(playerState);
        }
        onPlayerStateChanged(playerState);
    }

    /** Called by the VideoView while playing, in milliseconds. */
    public void setProgress(int duration, int position) {
        for (IControlComponent component : components.keySet()) {
            component.setProgress(duration, position);
        }
    }

    private void dispatchVisibility(boolean isVisible, Animation anim) {
        if (!locked) {
            for (IControlComponent component : components.keySet()) {
                component.onVisibilityChanged(isVisible, anim);
            }
        }
        onVisibilityChanged(isVisible, anim);
    }

    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    protected void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_IDLE) {
            locked = false;
            showing = false;
            removeCallbacks(fadeOut);
        }
    }

    protected void onPlayerStateChanged(int playerState) {
    }

    protected void onLockStateChanged(boolean isLocked) {
    }
}
