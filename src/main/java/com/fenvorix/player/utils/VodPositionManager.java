package com.fenvorix.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the playback position of each video URL across runs (SharedPreferences).
 */
public class VodPositionManager {

    private static VodPositionManager sInstance;
    private final SharedPreferences mPreferences;

    private VodPositionManager(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("vod_position", Context.MODE_PRIVATE);
    }

    /**
     * Must run before getInstance(); later calls keep the first instance.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new VodPositionManager(context);
        }
    }

    public static VodPositionManager getInstance() {
        return sInstance;
    }

    public void setPosition(String url, long position) {
        mPreferences.edit().putLong(url, position).apply();
    }

    /**
     * 0 for a URL never saved.
     */
    public long getPosition(String url) {
        return mPreferences.getLong(url, 0);
    }
}
