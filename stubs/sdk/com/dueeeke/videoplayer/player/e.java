// Stand-in for DKVideoPlayer's player factory (obfuscated name as the app's code uses it): makes the
// engine a VideoView plays with.
package com.dueeeke.videoplayer.player;

import android.content.Context;

public abstract class e {
    public abstract a_2 a(Context context);
}
