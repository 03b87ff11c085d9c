/*
 * Abstract click listener that calls onDoubleClick when a click comes less than one second after
 * the previous one.
 */
package com.norvinor.zqty.utils;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener{

    private static final long DOUBLE_TIME = 1000;//双击的间隔时间
    /**
     * Static, so all instances share it: clicks on different views within one second also count as
     * a double click.
     */
    private static long lastClickTime = 0;


    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        long curTime = time - lastClickTime;
        if(curTime < DOUBLE_TIME){
            onDoubleClick(v); //如果间隔小于1000ms则认为是双击
        }
        lastClickTime = time; //这次的点击事件会作为上一次点击事件
    }

    public abstract void onDoubleClick(View v);
}
