/*
 * Exposes a video player to React Native as the native component DKLiveView. createViewInstance
 * inflates a layout holding a VideoView, attaches a StandardVideoController with error,
 * completion, gesture and on-demand control components, and keeps the newest player in fields. The
 * url prop then loads a source and starts playback on the view it is applied to. When React Native
 * drops a view, its player is released, and if it is the newest one the activity is also set back
 * to portrait.
 */
package com.norvinor.zqty.view.rn;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.norvinor.zqty.R;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Instance fields hold only the most recently created player, so with several instances mounted,
 * release and orientation reset follow the newest one.
 */
public class DkPlayerManager extends SimpleViewManager<View> {
    private Context mContext;
    private Activity currentActivity;

    private LinearLayout layout;
    private VideoView videoView;
    private StandardVideoController mController;

    @NonNull
    @Override
    protected View createViewInstance(@NonNull ThemedReactContext context) {
        // Each createViewInstance call overwrites these fields, so setPause and setResume act on
        // the latest player, not on their view argument.
        mContext = context;
        currentActivity = context.getCurrentActivity();
        // Inflated with a null parent, so layout params come from the React Native host once the
        // view is mounted.
        layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.rn_dkplayer, null);
        videoView = layout.findViewById(R.id.rn_item_video);

        // Components are added after the controller is attached, and each reacts to player states
        // such as an error, completion, a gesture or normal playback.
        mController = new StandardVideoController(context);
        videoView.setVideoController(mController);
        mController.addControlComponent(new ErrorView(context));
        mController.addControlComponent(new CompleteView(context));
        mController.addControlComponent(new GestureView(context));
        mController.addControlComponent(new VodControlView(context));
        mController.setEnableOrientation(true); //开启重力感应
        return layout;
    }

    /**
     * Null or blank URLs are skipped, leaving any current playback running; otherwise the player
     * is found inside the given view, so each mounted instance plays its own source.
     */
    @ReactProp(name = "url")
    public void setUrlAndStart(View view, String videoUrl) {
        if (videoUrl != null && videoUrl.trim().length() > 0) {
            VideoView target = view.findViewById(R.id.rn_item_video);
            target.setUrl(videoUrl);
            target.start();
        }
    }

    public void setPause(View view) {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void setResume(View view) {
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Stops the newest player, leaves full screen if it is in it, and then forces the stored
     * activity to portrait unless it is already portrait.
     */
    private void release() {
        if (videoView == null) {
            return;
        }
        videoView.release();
        if (videoView.isFullScreen()) {
            videoView.stopFullScreen();
        }
        if (currentActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * A dropped view holding the newest player gets the full release, including the orientation
     * reset; any other player is only released and taken out of full screen.
     */
    @Override
    public void onDropViewInstance(@NonNull View view) {
        super.onDropViewInstance(view);
        VideoView dropped = view.findViewById(R.id.rn_item_video);
        if (dropped == videoView) {
            release();
        } else if (dropped != null) {
            dropped.release();
            if (dropped.isFullScreen()) {
                dropped.stopFullScreen();
            }
        }
    }

    @NonNull
    @Override
    public String getName() {
        // React Native looks up the component by this name from JavaScript.
        return "DKLiveView";
    }
}
