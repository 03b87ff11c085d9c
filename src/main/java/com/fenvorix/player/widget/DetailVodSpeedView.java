/*
 * A playback speed picker that plugs into the player controller as a control component and starts
 * out hidden. Six text options map to fixed rates from 0.5x to 2x. A click highlights the option
 * through setChecked, which also hides the picker, then pushes the rate to the ControlWrapper
 * received in attach and reports the label and rate to the registered OnSpeedClickListener. show
 * hides the controller and raises this view. It closes again when the controller becomes visible
 * or when any play or player state changes. show and reset do nothing until attach has run, and
 * option clicks do nothing until a listener is set.
 */
package com.fenvorix.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.fenvorix.videoviewcontral.R;

public class DetailVodSpeedView extends FrameLayout implements IControlComponent {

    /**
     * Set by attach and null until then. show and reset check it for null, but the option click
     * handlers call it without a check.
     */
    private ControlWrapper mControlWrapper;
    /**
     * Option views in index order 0 to 5, as setChecked uses them: 0.5, 0.75, 1.0, 1.25, 1.5 and
     * 2.0.
     */
    private TextView mTv050;
    private TextView mTv075;
    private TextView mTv100;
    private TextView mTv125;
    private TextView mTv150;
    private TextView mTv200;

    /**
     * Inflates the option layout into this view, starts hidden and binds each option to its index
     * and rate; the other two constructors repeat exactly this wiring, so a change to one must be
     * made in all three.
     */
    public DetailVodSpeedView(@NonNull Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.detail_layout_speed_view, this, true);
        mTv050 = findViewById(R.id.tv_050);
        mTv075 = findViewById(R.id.tv_075);
        mTv100 = findViewById(R.id.tv_100);
        mTv125 = findViewById(R.id.tv_125);
        mTv150 = findViewById(R.id.tv_150);
        mTv200 = findViewById(R.id.tv_200);
        mTv050.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no listener registered a click does nothing at all: neither the highlight
                // nor the player speed changes, and the picker stays open.
                if (onSpeedClickListener != null) {
                    // Highlighting happens before the speed change; because setChecked also sets
                    // GONE, picking an option closes the menu.
                    setChecked(0);
                    mControlWrapper.setSpeed(0.5f);
                    // The label is preformatted with two decimals and an x prefix, so rate 0.5 is
                    // reported as "x0.50" and rate 2 as "x2.00".
                    onSpeedClickListener.onSpeedClick("x0.50", 0.5f);

                }
            }
        });
        mTv075.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(1);
                    mControlWrapper.setSpeed(0.75f);
                    onSpeedClickListener.onSpeedClick("x0.75", 0.75f);

                }
            }
        });
        mTv100.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(2);
                    mControlWrapper.setSpeed(1.0f);
                    onSpeedClickListener.onSpeedClick("x1.00", 1.0f);

                }
            }
        });
        mTv125.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(3);
                    mControlWrapper.setSpeed(1.25f);
                    onSpeedClickListener.onSpeedClick("x1.25", 1.25f);

                }
            }
        });
        mTv150.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(4);
                    mControlWrapper.setSpeed(1.5f);
                    onSpeedClickListener.onSpeedClick("x1.50", 1.5f);

                }
            }
        });
        mTv200.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(5);
                    mControlWrapper.setSpeed(2f);
                    onSpeedClickListener.onSpeedClick("x2.00", 2.0f);

                }
            }
        });

    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated from XML.
     */
    public DetailVodSpeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.detail_layout_speed_view, this, true);
        mTv050 = findViewById(R.id.tv_050);
        mTv075 = findViewById(R.id.tv_075);
        mTv100 = findViewById(R.id.tv_100);
        mTv125 = findViewById(R.id.tv_125);
        mTv150 = findViewById(R.id.tv_150);
        mTv200 = findViewById(R.id.tv_200);
        mTv050.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(0);
                    mControlWrapper.setSpeed(0.5f);
                    onSpeedClickListener.onSpeedClick("x0.50", 0.5f);

                }
            }
        });
        mTv075.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(1);
                    mControlWrapper.setSpeed(0.75f);
                    onSpeedClickListener.onSpeedClick("x0.75", 0.75f);

                }
            }
        });
        mTv100.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(2);
                    mControlWrapper.setSpeed(1.0f);
                    onSpeedClickListener.onSpeedClick("x1.00", 1.0f);

                }
            }
        });
        mTv125.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(3);
                    mControlWrapper.setSpeed(1.25f);
                    onSpeedClickListener.onSpeedClick("x1.25", 1.25f);

                }
            }
        });
        mTv150.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(4);
                    mControlWrapper.setSpeed(1.5f);
                    onSpeedClickListener.onSpeedClick("x1.50", 1.5f);

                }
            }
        });
        mTv200.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(5);
                    mControlWrapper.setSpeed(2f);
                    onSpeedClickListener.onSpeedClick("x2.00", 2.0f);

                }
            }
        });
    }

    /**
     * Same setup again, with a default style attribute passed to the superclass.
     */
    public DetailVodSpeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.detail_layout_speed_view, this, true);
        mTv050 = findViewById(R.id.tv_050);
        mTv075 = findViewById(R.id.tv_075);
        mTv100 = findViewById(R.id.tv_100);
        mTv125 = findViewById(R.id.tv_125);
        mTv150 = findViewById(R.id.tv_150);
        mTv200 = findViewById(R.id.tv_200);
        mTv050.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(0);
                    mControlWrapper.setSpeed(0.5f);
                    onSpeedClickListener.onSpeedClick("x0.50", 0.5f);

                }
            }
        });
        mTv075.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(1);
                    mControlWrapper.setSpeed(0.75f);
                    onSpeedClickListener.onSpeedClick("x0.75", 0.75f);

                }
            }
        });
        mTv100.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(2);
                    mControlWrapper.setSpeed(1.0f);
                    onSpeedClickListener.onSpeedClick("x1.00", 1.0f);

                }
            }
        });
        mTv125.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(3);
                    mControlWrapper.setSpeed(1.25f);
                    onSpeedClickListener.onSpeedClick("x1.25", 1.25f);

                }
            }
        });
        mTv150.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(4);
                    mControlWrapper.setSpeed(1.5f);
                    onSpeedClickListener.onSpeedClick("x1.50", 1.5f);

                }
            }
        });
        mTv200.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onSpeedClickListener != null) {
                    setChecked(5);
                    mControlWrapper.setSpeed(2f);
                    onSpeedClickListener.onSpeedClick("x2.00", 2.0f);

                }
            }
        });
    }


    /**
     * The stored wrapper is the target of setSpeed and hide, and its presence is what show and
     * reset test before acting.
     */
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
        // Only the controller becoming visible closes the picker; a hide notification leaves it
        // showing.
        if (isVisible) {
            //隐藏倍速选择
            setVisibility(GONE);
        }
    }

    /**
     * Any play-state change, whatever its value, closes the picker.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        //隐藏倍速选择
        setVisibility(GONE);
    }

    /**
     * Likewise any player-state change, such as entering or leaving full screen, closes it.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
        //隐藏倍速选择
        setVisibility(GONE);
    }

    /**
     * Progress updates and lock changes are ignored by this component.
     */
    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    /**
     * Gate for every option click; while it is null, taps on the options are ignored.
     */
    private OnSpeedClickListener onSpeedClickListener;

    public void setOnSpeedClickListener(OnSpeedClickListener onSpeedClickListener) {
        this.onSpeedClickListener = onSpeedClickListener;
    }

    /**
     * Colours the option at position with the theme's primary colour and the other five white,
     * then hides the picker. Position 2 highlights only the 1.0 option; a position outside 0 to 5
     * leaves all six white.
     */
    private void setChecked(int position) {
        // The colour is read on every call rather than cached in a field.
        int mSelectedColor = getResources().getColor(R.color.colorPrimary);
        mTv050.setTextColor(position == 0 ? mSelectedColor : Color.WHITE);
        mTv075.setTextColor(position == 1 ? mSelectedColor : Color.WHITE);
        mTv100.setTextColor(position == 2 ? mSelectedColor : Color.WHITE);
        mTv125.setTextColor(position == 3 ? mSelectedColor : Color.WHITE);
        mTv150.setTextColor(position == 4 ? mSelectedColor : Color.WHITE);
        mTv200.setTextColor(position == 5 ? mSelectedColor : Color.WHITE);

        setVisibility(GONE);
    }

    /**
     * 重置为普通状态
     */
    public void reset() {
        // Without an attached wrapper, neither the speed nor the highlight is reset.
        if (mControlWrapper != null) {
            // Index 2 is the 1.0 option, so the highlight matches the normal rate. setChecked also
            // hides the picker, and the listener is not notified.
            mControlWrapper.setSpeed(1);
            setChecked(2);
        }
    }


    /**
     * Without an attached wrapper the picker cannot be opened.
     */
    public void show() {
        if (mControlWrapper != null) {
            // The controller is hidden before the picker becomes visible, and bringToFront then
            // raises the picker above its sibling views in the parent.
            mControlWrapper.hide();
            setVisibility(VISIBLE);
            bringToFront();
        }
    }

    /**
     * 切换速度监听
     */
    public interface OnSpeedClickListener {
        /**
         * 当选择速度
         *
         * @param speedText 文字
         * @param speed     速度
         */
        void onSpeedClick(String speedText, float speed);
    }
}
