package com.fenvorix.player.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dueeeke.videocontroller.StandardVideoController;

/**
 * The player's controller. The Detail* views are added to it as control components; orientation,
 * gestures and the rest come from the standard controller.
 */
public class DetailVodController extends StandardVideoController {

    public DetailVodController(@NonNull Context context) {
        super(context);
    }
}
