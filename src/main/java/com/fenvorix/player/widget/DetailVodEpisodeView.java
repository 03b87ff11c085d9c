/*
 * Episode picker overlay. setVodNameList builds one TextView row per name, setChecked colours the
 * current row, and a row tap marks it, hides the overlay and reports its index. show() hides the
 * controller and brings the overlay up. After that, any controller show, play-state change or
 * player-state change hides it again.
 */
package com.fenvorix.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.fenvorix.videoviewcontral.R;

import java.util.List;

/**
 * Episode picker overlay, a list of episode names; hidden until show() is called, like the speed
 * and scale pickers.
 */
public class DetailVodEpisodeView extends FrameLayout implements IControlComponent {

    private ControlWrapper mControlWrapper;
    private final LinearLayout mListLayout;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the highlighted episode. It is kept across setVodNameList so a rebuilt list keeps
     * its highlight.
     */
    private int mChecked;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public DetailVodEpisodeView(@NonNull Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.detail_layout_episode_view, this, true);
        mListLayout = findViewById(R.id.ll_episode_list);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setVodNameList(List<String> names) {
        // Old rows are removed first, so repeated calls replace the list rather than append to it.
        mListLayout.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < names.size(); i++) {
            // Final copy of the loop index for the click lambda.
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(names.get(i));
            textView.setTextSize(14);
            textView.setSingleLine(true);
            // 10 dp in pixels, for example 30 at density 3; the horizontal padding is twice that.
            int padding = (int) (10 * density);
            textView.setPadding(2 * padding, padding, 2 * padding, padding);
            textView.setOnClickListener(v -> {
                setChecked(position);
                setVisibility(GONE);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
            mListLayout.addView(textView);
        }
        // Reapplies the saved highlight to the new rows; an index past the end leaves all rows
        // white.
        setChecked(mChecked);
    }

    /**
     * Marks the episode playing now in the primary colour.
     */
    public void setChecked(int position) {
        // Stored even when out of range, so a later list that is long enough picks it up.
        mChecked = position;
        int selectedColor = getResources().getColor(R.color.colorPrimary);
        for (int i = 0; i < mListLayout.getChildCount(); i++) {
            ((TextView) mListLayout.getChildAt(i)).setTextColor(i == position ? selectedColor : Color.WHITE);
        }
    }

    /**
     * Has no effect until a controller is attached.
     */
    public void show() {
        if (mControlWrapper != null) {
            mControlWrapper.hide();
            setVisibility(VISIBLE);
            bringToFront();
        }
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // The controller showing again closes the picker; a hide leaves it as it is.
        if (isVisible) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Any play-state change closes the picker.
        setVisibility(GONE);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // Any player-state change, such as entering full screen, closes the picker.
        setVisibility(GONE);
    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }
}
