/* Stand-in for DKPlayer 3.2.x (not served): makes the decoder for a VideoView. */
package com.dueeeke.videoplayer.player;

import android.content.Context;

public abstract class PlayerFactory<P extends AbstractPlayer> {
    public abstract P createPlayer(Context context);
}
