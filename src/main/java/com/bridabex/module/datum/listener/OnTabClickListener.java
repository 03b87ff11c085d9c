/*
 * Generic callback given a clicked tab's position and its item of type T.
 */
package com.bridabex.module.datum.listener;

public interface OnTabClickListener<T> {
    void onTabClick(int position, T item);
}
