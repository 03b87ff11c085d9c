/* Stand-in for DKPlayer 3.2.x's dkplayer-ui (not served): the stock controller: gestures plus a loading spinner
   while preparing or buffering; components are added by the caller. */
package com.dueeeke.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.dueeeke.videoplayer.controller.GestureVideoController;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * Unlike DKPlayer's StandardVideoController, this stub has no lock button and no
 * addDefaultControlComponent; it adds only the loading spinner.
 */
public class StandardVideoController extends GestureVideoController {
    private ProgressBar mLoadingProgress;

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        mLoadingProgress = new ProgressBar(getContext());
        mLoadingProgress.setVisibility(GONE);
        addView(mLoadingProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        boolean loading = playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_BUFFERING;
        mLoadingProgress.setVisibility(loading ? VISIBLE : GONE);
        if (loading) mLoadingProgress.bringToFront();
    }
}
