/*
 * Saves and restores playback positions per video URL through the VodPositionManager singleton,
 * which lets the player library resume a URL where it last stopped. An empty or null URL is never
 * stored, and reading one back returns 0.
 */
package com.fenvorix.player;

import android.text.TextUtils;
import android.util.Log;

import com.dueeeke.videoplayer.player.ProgressManager;
import com.fenvorix.player.utils.VodPositionManager;

public class DetailProgressManager extends ProgressManager {

    @Override
    public void saveProgress(String url, long progress) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        VodPositionManager.getInstance().setPosition(url, progress);
    }

    @Override
    public long getSavedProgress(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        Log.e("DetailProgressManager", "progress: " + VodPositionManager.getInstance().getPosition(url));
        return VodPositionManager.getInstance().getPosition(url);
    }
}
