package com.norvinor.zqty.model;

/**
 * A topic picture: min is the thumbnail url, height the original height in pixels.
 */
public class ImageDatum {
    private String min;
    private int height;

    public String getMin() {
        return min;
    }

    public int getHeight() {
        return height;
    }
}
