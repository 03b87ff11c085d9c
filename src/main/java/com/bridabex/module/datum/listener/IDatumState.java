/*
 * Contract for objects carrying a selected flag that can be read and set.
 */
package com.bridabex.module.datum.listener;

public interface IDatumState {
    boolean isSelected();

    void setSelected(boolean selected);
}
