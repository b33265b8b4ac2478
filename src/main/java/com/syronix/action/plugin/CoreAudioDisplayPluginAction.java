package com.syronix.action.plugin;

import android.media.MediaPlayer;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_audioDisplayModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Plays (playStatus 1) or stops (0) an mp3 by url; loop 0 repeats, 1 plays once. Answers the
 * duration in ms once playing, code -1 with errMsg when it cannot play.
 */
public class CoreAudioDisplayPluginAction extends AbsPluginAction<HYCore_audioDisplayModel.Param, HYCore_audioDisplayModel.Result> {
    private static MediaPlayer player;

    @Override
    public void onPluginAction(PluginCall call, HYCore_audioDisplayModel.Param param, final ResponseCallback<HYCore_audioDisplayModel.Result> callback) {
        final HYCore_audioDisplayModel.Result result = new HYCore_audioDisplayModel.Result();
        if (player != null && (param.playStatus != 1 || param.interrupt == 1)) {
            player.release();
            player = null;
        }
        if (param.playStatus != 1) {
            callback.callback(result);
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(param.url);
            mp.setLooping(param.loop == 0);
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
            player = mp;
        } catch (Exception e) {
            mp.release();
            result.code = -1;
            result.errMsg = String.valueOf(e.getMessage());
            callback.callback(result);
        }
    }
}
