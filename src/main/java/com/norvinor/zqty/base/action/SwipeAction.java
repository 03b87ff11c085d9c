/*
 * Lets an implementer turn swipe handling off by overriding isSwipeEnable, which returns true by
 * default.
 */
package com.norvinor.zqty.base.action;

/**
 * 側滑行為
 */

public interface SwipeAction {

    default boolean isSwipeEnable() {
        return true;
    }
}
