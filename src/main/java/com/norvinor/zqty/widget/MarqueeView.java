package com.norvinor.zqty.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Rolls a number upwards through the given strings once, for example from "2+1" to "3", and
 * stays on the last one.
 */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context) {
        super(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(1000);
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(300);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(300);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Null or an empty list clears the view.
     */
    public void setMarqueeData(List<String> data) {
        stopFlipping();
        removeAllViews();
        if (data == null || data.isEmpty()) {
            return;
        }
        for (String text : data) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#161829"));
            textView.setText(text);
            addView(textView);
        }
        if (data.size() > 1) {
            startFlipping();
        }
    }

    @Override
    public void showNext() {
        super.showNext();
        // One pass only: the roll ends on the last string.
        if (getDisplayedChild() == getChildCount() - 1) {
            stopFlipping();
        }
    }

    /**
     * Ends the roll at once on the last string, with no animation.
     */
    public void stop() {
        stopFlipping();
        if (getChildCount() > 0) {
            Animation in = getInAnimation();
            Animation out = getOutAnimation();
            setInAnimation(null);
            setOutAnimation(null);
            setDisplayedChild(getChildCount() - 1);
            setInAnimation(in);
            setOutAnimation(out);
        }
    }
}
