/*
 * Groups the two callbacks of the expression panel: one for a tapped expression tag and one for
 * the delete key.
 */
package com.bridabex.module.input.listener;

import android.view.View;

/**
 * 表情面板回调
 */
public interface Expression {

    interface EItemClickListener {
        /**
         * @param item 表情标签, 如 [em]weixiao[/em]
         */
        void kbItemClick(String item);
    }

    interface EDeleteClickListener {
        void kbDeleteClick(View view);
    }
}
