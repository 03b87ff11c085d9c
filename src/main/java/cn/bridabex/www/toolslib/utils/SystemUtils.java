/*
 * Checks for an active, connected network and plays a raw sound resource without keeping the
 * player.
 */
package cn.bridabex.www.toolslib.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.RawRes;

public class SystemUtils {

    /**
     * 是否有可用网络
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network; a null manager is treated
        // the same way.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 播放raw中的音效, 播完释放
     */
    public static void playSoundByMedia(Context context, @RawRes int rawId) {
        MediaPlayer player = MediaPlayer.create(context, rawId);
        // create returns null when the resource cannot be prepared; nothing plays in that case.
        if (player == null) return;
        // Releases the player when playback completes, so the caller keeps no reference.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
