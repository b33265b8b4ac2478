/*
 * Plays or stops page audio with MediaPlayer, tracking live players in one static list. A stop
 * request, or a play request with interrupt 1, first releases every tracked player. A play request
 * then prepares a new player asynchronously and answers from its prepared or error listener, so
 * the callback arrives after onPluginAction has returned.
 */
package com.syronix.action.plugin;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_audioDisplayModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Plays (playStatus 1) or stops (0) an mp3 by url; loop 0 repeats, 1 plays once. Answers the
 * duration in ms once playing, code -1 with errMsg when it cannot play.
 */
public class CoreAudioDisplayPluginAction extends AbsPluginAction<HYCore_audioDisplayModel.Param, HYCore_audioDisplayModel.Result> {
    /**
     * Shared by all calls; a player stays here from start until a stop, an interrupt or its own
     * completion releases it.
     */
    private static final List<MediaPlayer> players = new ArrayList<>();

    @Override
    public void onPluginAction(PluginCall call, HYCore_audioDisplayModel.Param param, final ResponseCallback<HYCore_audioDisplayModel.Result> callback) {
        final HYCore_audioDisplayModel.Result result = new HYCore_audioDisplayModel.Result();
        // Without interrupt 1, a new sound plays alongside the ones already running.
        if (param.playStatus != 1 || param.interrupt == 1) {
            for (MediaPlayer p : players) {
                p.release();
            }
            players.clear();
        }
        if (param.playStatus != 1) {
            // A stop is answered at once with a default Result.
            callback.callback(result);
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(param.url);
            // loop 0 loops, and a looping player never completes, so it stays listed until the
            // next stop or interrupt.
            mp.setLooping(param.loop == 0);
            mp.setOnCompletionListener(p -> {
                players.remove(p);
                p.release();
            });
            mp.setOnPreparedListener(p -> {
                p.start();
                result.duration = p.getDuration();
                callback.callback(result);
            });
            mp.setOnErrorListener((p, what, extra) -> {
                result.code = -1;
                result.errMsg = "play error " + what;
                callback.callback(result);
                return true;
            });
            mp.prepareAsync();
            // Listed only once setup has not thrown; a player that fails setup is released in the
            // catch and never listed.
            players.add(mp);
        } catch (Exception e) {
            mp.release();
            result.code = -1;
            // String.valueOf turns a null message into the text "null".
            result.errMsg = String.valueOf(e.getMessage());
            callback.callback(result);
        }
    }
}
