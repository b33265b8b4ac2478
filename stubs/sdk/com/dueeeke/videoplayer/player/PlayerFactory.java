// Stand-in for DKVideoPlayer's PlayerFactory (the library isn't served here): makes the engine a
// VideoView plays with.
package com.dueeeke.videoplayer.player;

import android.content.Context;

public abstract class PlayerFactory {
    public abstract AbstractPlayer createPlayer(Context context);
}
