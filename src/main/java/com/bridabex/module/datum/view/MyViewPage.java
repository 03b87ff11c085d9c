/*
 * A ViewPager subclass that adds no behavior. It offers the code constructor and the AttributeSet
 * constructor used when inflating from XML.
 */
package com.bridabex.module.datum.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the data hub's child pages.
 */
public class MyViewPage extends ViewPager {

    public MyViewPage(Context context) {
        super(context);
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
