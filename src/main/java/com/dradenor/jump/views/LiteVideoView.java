/*
 * Plays a looping video from a Uri on this SurfaceView, keeping a MediaPlayer, the surface and a
 * small integer state machine in step. initMediaPlayer creates the player and wires its listeners;
 * playback starts from attachSurfaceHolder only once the surface is attached and onPrepared has
 * marked the player ready, whichever of the two happens last. When the surface is destroyed, the
 * player is paused and its position is saved in mSeekPosition, and start seeks back to it. Outer
 * listeners set through the public setters are called from the view's own prepared, completion,
 * info and error listeners after its state is updated.
 */
package com.dradenor.jump.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dradenor.jump.utils.SportLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LiteVideoView
  extends SurfaceView
{
  private MediaPlayer.OnCompletionListener mOnCompletionListener;
  private MediaPlayer.OnErrorListener mOnErrorListener;
  private MediaPlayer.OnInfoListener mOnInfoListener;
  private MediaPlayer.OnPreparedListener mOnPreparedListener;
  private long mPrepareElapse;
  /**
   * Holds either a seek still waiting for the next start or the position saved by the last pause;
   * start clears it to 0 once it is used.
   */
  private int mSeekPosition;
  private long mStartElapse;
  private Uri mUri;
  private final SportLogger log;
  private final String TAG;
  private Context mContext;
  private SurfaceHolder mSurfaceHolder;
  private MediaPlayer mMediaPlayer;
  private int mVideoHeight;
  private int mVideoWidth;
  private int mSurfaceWidth;
  private int mSurfaceHeight;
  private SurfaceHolder.Callback mSHCallback;
  private long mSurfaceElapse;
  /**
   * Takes the STATE_* values: -1 error, 0 idle, and 1 to 5 for preparing through playback
   * completed.
   */
  private int mPlayerState;
  private final int STATE_ERROR;
  /**
   * Not final and never assigned, so idle is the int default of 0, the value that
   * releaseMediaPlayer and the constructor store.
   */
  private int STATE_IDLE;
  private final int STATE_PREPARING;
  private final int STATE_PREPARED;
  private final int STATE_STARTED;
  private final int STATE_PAUSED;
  private final int STATE_PLAYBACK_COMPLETED;
  /**
   * Tells whether setDisplay has been given the current holder, so the display is set once per
   * surface and cleared only after it was set.
   */
  private boolean mSurfaceAttached;
  private MediaPlayer.OnPreparedListener mPreparedListener;
  private final MediaPlayer.OnCompletionListener mCompletionListener;
  private final MediaPlayer.OnInfoListener mInfoListener;
  private final MediaPlayer.OnErrorListener mErrorListener;

  public final SurfaceHolder.Callback getMSHCallback$rope_android_ui_release() {
    return this.mSHCallback;
  }

  /**
   * The constructor registered the first callback with the holder, so a callback passed here is
   * stored but not added to it.
   */
  public final void setMSHCallback$rope_android_ui_release(SurfaceHolder.Callback set) {
    this.mSHCallback = set;
  }

  /**
   * When a player already exists, only the Uri and seek position are stored and the old player
   * keeps playing its old source; restartMediaPlayer releases it first to switch sources. A null
   * Uri also skips creation but still runs the layout and attach steps below.
   */
  public final void initMediaPlayer(Uri uri, int seekPosition) {
    this.mUri = uri;
    this.mSeekPosition = seekPosition;
    if (this.mUri != null && this.mMediaPlayer == null) {
      try {
        this.mPrepareElapse = System.currentTimeMillis();
        this.mMediaPlayer = MediaPlayer.create(this.mContext, this.mUri);
        if (this.mMediaPlayer == null) {
          this.log.logVerbose("Unable to open content: " + this.mUri);
          this.mPlayerState = this.STATE_ERROR;
          this.mErrorListener.onError(this.mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
          return;
        }
        if (this.mMediaPlayer != null) {
          MediaPlayer mediaPlayer = this.mMediaPlayer;
          mediaPlayer.setOnPreparedListener(this.mPreparedListener);
        }

        if (this.mMediaPlayer != null) {
          MediaPlayer mediaPlayer = this.mMediaPlayer;
          mediaPlayer.setOnCompletionListener(this.mCompletionListener);
        }

        if (this.mMediaPlayer != null) {
          MediaPlayer mediaPlayer = this.mMediaPlayer;
          mediaPlayer.setOnErrorListener(this.mErrorListener);
        }

        if (this.mMediaPlayer != null) {
          MediaPlayer mediaPlayer = this.mMediaPlayer;
          mediaPlayer.setOnInfoListener(this.mInfoListener);
        }

        if (this.mMediaPlayer != null) {
          MediaPlayer mediaPlayer = this.mMediaPlayer;
          mediaPlayer.setLooping(true);
        }

        // startMediaPlayer refuses PREPARING, so nothing plays until mPreparedListener sets
        // PREPARED.
        this.mPlayerState = this.STATE_PREPARING;
      } catch (IllegalArgumentException e) {
        this.log.logVerbose("Unable to open content: " + this.mUri + e);
        this.mPlayerState = this.STATE_ERROR;
        // The player may still be null here.
        // Returning skips layout and surface attachment.
        this.mErrorListener.onError(this.mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        return;
      } catch (Throwable e) {
        this.log.logVerbose("Unable to open content: " + this.mUri + e);
        this.mPlayerState = this.STATE_ERROR;
        this.mErrorListener.onError(this.mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        return;
      }
    }

    // Reached both after a successful create and when creation was skipped, so an existing player
    // can be attached to a surface that has just come back.
    this.requestLayout();
    this.invalidate();
    this.attachSurfaceHolder();
  }

  /**
   * Called from surfaceCreated and from onPrepared; the start call is made every time and only
   * succeeds once both the surface and the prepared state are in place.
   */
  private final void attachSurfaceHolder() {
    if (!this.mSurfaceAttached && this.mSurfaceHolder != null && this.mMediaPlayer != null) {
      MediaPlayer mediaPlayer = this.mMediaPlayer;
      SurfaceHolder holder = this.mSurfaceHolder;
      mediaPlayer.setDisplay(holder);
      mediaPlayer.setScreenOnWhilePlaying(true);
      this.mSurfaceAttached = true;
    }

    this.startMediaPlayer();
  }

  /**
   * Pausing before clearing the display stores the current position in mSeekPosition, so the next
   * attach resumes there.
   */
  private final void detachSurfaceHolder() {
    if (this.mSurfaceAttached && this.mMediaPlayer != null) {
      MediaPlayer mediaPlayer = this.mMediaPlayer;
      this.pauseMediaPlayer();
      mediaPlayer.setDisplay((SurfaceHolder)null);
      this.mSurfaceAttached = false;
    }

  }

  public final MediaPlayer.OnPreparedListener getMPreparedListener$rope_android_ui_release() {
    return this.mPreparedListener;
  }

  /**
   * initMediaPlayer reads this field when it creates a player, so a listener set here affects only
   * players created after the call.
   */
  public final void setMPreparedListener$rope_android_ui_release(MediaPlayer.OnPreparedListener set) {
    this.mPreparedListener = set;
  }

  public final void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
    this.mOnPreparedListener = listener;
  }

  public final void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
    this.mOnInfoListener = listener;
  }

  public final void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
    this.mOnCompletionListener = listener;
  }

  public final void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
    this.mOnErrorListener = listener;
  }

  /**
   * mSeekPosition is not cleared, so a later init without a restart position would still use a
   * saved one only if a non-zero seek is passed in.
   */
  public final void releaseMediaPlayer() {
    if (this.mMediaPlayer != null) {
      MediaPlayer mediaPlayer = this.mMediaPlayer;
      mediaPlayer.reset();
      mediaPlayer.setDisplay((SurfaceHolder)null);
      mediaPlayer.release();
      this.mMediaPlayer = (MediaPlayer)null;
      this.mSurfaceAttached = false;
      this.mPlayerState = this.STATE_IDLE;
    }

  }

  public final void startMediaPlayer() {
    // Allowed from PAUSED and PLAYBACK_COMPLETED as well as PREPARED, so the same call resumes
    // after a surface loss or after a pause.
    if (this.mSurfaceAttached && (this.mPlayerState == this.STATE_PREPARED || this.mPlayerState == this.STATE_STARTED || this.mPlayerState == this.STATE_PAUSED || this.mPlayerState == this.STATE_PLAYBACK_COMPLETED) && this.mMediaPlayer != null) {
      MediaPlayer mediaPlayer = this.mMediaPlayer;
      mediaPlayer.start();
      // Seeks after start, then clears the value so later resumes do not jump back; for example a
      // pause at 12000 ms stores 12000, and the next start plays, seeks to 12000 and resets the
      // field to 0.
      if (this.mSeekPosition > 0) {
        mediaPlayer.seekTo(this.mSeekPosition);
        this.mSeekPosition = 0;
      }

      this.mPlayerState = this.STATE_STARTED;
    }

  }

  public final void pauseMediaPlayer() {
    // PAUSED is accepted too, so a repeated pause reads and stores the position again.
    if ((this.mPlayerState == this.STATE_STARTED || this.mPlayerState == this.STATE_PLAYBACK_COMPLETED || this.mPlayerState == this.STATE_PAUSED) && this.mMediaPlayer != null) {
      MediaPlayer mediaPlayer = this.mMediaPlayer;
      mediaPlayer.pause();
      this.mSeekPosition = mediaPlayer.getCurrentPosition();
      this.mPlayerState = this.STATE_PAUSED;
    }

  }

  public final void restartMediaPlayer(Uri uri, int seekPosition) {
    this.releaseMediaPlayer();
    this.initMediaPlayer(uri, seekPosition);
  }

  /**
   * Returns the saved seek or pause position, not the live playback position; while playing after
   * a consumed seek it returns 0.
   */
  public final int getCurrentPosition() {
    return this.mSeekPosition;
  }

  public LiteVideoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.TAG = "LiteVideoView";
    this.log = new SportLogger(this.TAG);
    this.STATE_ERROR = -1;
    this.STATE_PREPARING = 1;
    this.STATE_PREPARED = 2;
    this.STATE_STARTED = 3;
    this.STATE_PAUSED = 4;
    // STATE_IDLE is not set here and stays 0, so the player starts in the idle state.
    this.STATE_PLAYBACK_COMPLETED = 5;
    this.mPlayerState = this.STATE_IDLE;
    this.mSHCallback = (SurfaceHolder.Callback)(new SurfaceHolder.Callback() {
      @Override
      public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        LiteVideoView.this.mSurfaceWidth = w;
        LiteVideoView.this.mSurfaceHeight = h;
      }

      @Override
      public void surfaceCreated(SurfaceHolder holder) {
        // Logs how long the surface took to come back, measured from construction or from the last
        // surfaceDestroyed.
        LiteVideoView.this.log.logVerbose("Surface elapse:" + (System.currentTimeMillis() - LiteVideoView.this.mSurfaceElapse));
        LiteVideoView.this.mSurfaceHolder = holder;
        LiteVideoView.this.attachSurfaceHolder();
      }

      @Override
      public void surfaceDestroyed(SurfaceHolder holder) {
        LiteVideoView.this.mSurfaceElapse = System.currentTimeMillis();
        // Detaching runs before the holder is cleared because detachSurfaceHolder pauses the
        // player while the display is still set.
        LiteVideoView.this.detachSurfaceHolder();
        LiteVideoView.this.mSurfaceHolder = (SurfaceHolder)null;
      }
    });
    this.mSurfaceElapse = System.currentTimeMillis();
    this.mContext = context;
    this.mVideoWidth = 0;
    this.mVideoHeight = 0;
    this.getHolder().addCallback(this.mSHCallback);
    this.setFocusable(true);
    this.setFocusableInTouchMode(true);
    this.requestFocus();
    this.mPlayerState = this.STATE_IDLE;
    this.mPreparedListener = (MediaPlayer.OnPreparedListener)(new MediaPlayer.OnPreparedListener() {
      @Override
      public final void onPrepared(MediaPlayer mp) {
        LiteVideoView.this.log.logVerbose("Prepare elapse:" + (System.currentTimeMillis() - LiteVideoView.this.mPrepareElapse));
        LiteVideoView.this.mStartElapse = System.currentTimeMillis();
        LiteVideoView.this.mPlayerState = LiteVideoView.this.STATE_PREPARED;
        // The outer listener is called before the video size is read, and it is given the field
        // player rather than the mp argument.
        if (LiteVideoView.this.mOnPreparedListener != null && LiteVideoView.this.mOnPreparedListener != null) {
          MediaPlayer.OnPreparedListener listener = LiteVideoView.this.mOnPreparedListener;
          if (listener != null) {
            listener.onPrepared(LiteVideoView.this.mMediaPlayer);
          }
        }

        LiteVideoView.this.mVideoWidth = mp.getVideoWidth();
        LiteVideoView.this.mVideoHeight = mp.getVideoHeight();
        // setFixedSize is skipped when either dimension is 0, as for audio-only content, so the
        // surface keeps its own size.
        if (LiteVideoView.this.mVideoWidth != 0 && LiteVideoView.this.mVideoHeight != 0) {
          LiteVideoView.this.log.logVerbose("@@@@, video size: " + LiteVideoView.this.mVideoWidth + "/" + LiteVideoView.this.mVideoHeight);
          SurfaceHolder holder = LiteVideoView.this.mSurfaceHolder;
          if (holder != null) {
            holder.setFixedSize(LiteVideoView.this.mVideoWidth, LiteVideoView.this.mVideoHeight);
          }
        }

        LiteVideoView.this.attachSurfaceHolder();
      }
    });
    this.mCompletionListener = (MediaPlayer.OnCompletionListener)(new MediaPlayer.OnCompletionListener() {
      @Override
      public final void onCompletion(MediaPlayer mp) {
        LiteVideoView.this.mPlayerState = LiteVideoView.this.STATE_PLAYBACK_COMPLETED;
        if (LiteVideoView.this.mOnCompletionListener != null) {
          MediaPlayer.OnCompletionListener listener = LiteVideoView.this.mOnCompletionListener;
          if (listener != null) {
            listener.onCompletion(mp);
          }
        }

      }
    });
    this.mInfoListener = (MediaPlayer.OnInfoListener)(new MediaPlayer.OnInfoListener() {
      @Override
      public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        // MEDIA_INFO_VIDEO_NOT_PLAYING goes to the outer error listener with the info codes as
        // what and extra and still reaches the info listener below.
        switch(what) {
        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
          LiteVideoView.this.mPlayerState = LiteVideoView.this.STATE_STARTED;
          // Logs the time from onPrepared to the first rendered frame.
          LiteVideoView.this.log.logVerbose("Start Elapase:" + (System.currentTimeMillis() - LiteVideoView.this.mStartElapse));
          break;
        case MediaPlayer.MEDIA_INFO_VIDEO_NOT_PLAYING:
          LiteVideoView.this.mPlayerState = LiteVideoView.this.STATE_ERROR;
          if (LiteVideoView.this.mOnErrorListener != null) {
            MediaPlayer.OnErrorListener errorListener = LiteVideoView.this.mOnErrorListener;
            if (errorListener != null) {
              errorListener.onError(LiteVideoView.this.mMediaPlayer, what, extra);
            }
          }
          break;
        }

        if (LiteVideoView.this.mOnInfoListener != null) {
          MediaPlayer.OnInfoListener infoListener = LiteVideoView.this.mOnInfoListener;
          if (infoListener != null) {
            infoListener.onInfo(mp, what, extra);
          }
        }

        return true;
      }
    });
    this.mErrorListener = (MediaPlayer.OnErrorListener)(new MediaPlayer.OnErrorListener() {
      @Override
      public final boolean onError(MediaPlayer mp, int err_what, int err_extra) {
        // The extra code is logged in hex and decimal; for example -1004 is written as
        // "-3ec:-1004".
        LiteVideoView.this.log.logVerbose("MediaPlayer onError is called: what=" + err_what + ",extra=" + Integer.toString(err_extra, 16) + ":" + err_extra + ",mPlayerState=" + LiteVideoView.this.mPlayerState);

        LiteVideoView.this.mPlayerState = LiteVideoView.this.STATE_ERROR;
        if (LiteVideoView.this.mOnErrorListener != null) {
          MediaPlayer.OnErrorListener errorListener = LiteVideoView.this.mOnErrorListener;
          if (errorListener != null) {
            errorListener.onError(LiteVideoView.this.mMediaPlayer, err_what, err_extra);
          }
        }

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
      }
    });
  }

  public LiteVideoView(Context context, AttributeSet attrs) {
    // Mask 4 makes defStyle fall back to 0 while attrs is kept.
    this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
  }

  // Kotlin default-arguments constructor: set bits in mask select the default values.
  public LiteVideoView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyle);
  }

  public LiteVideoView(Context context) {
    // Mask 6 replaces both attrs and defStyle, giving null and 0.
    this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
  }
}
