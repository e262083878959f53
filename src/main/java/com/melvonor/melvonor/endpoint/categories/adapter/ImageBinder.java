/*
 * Pairs a color value with a bitmap drawable, with setters that return the binder for chaining.
 */
package com.melvonor.melvonor.endpoint.categories.adapter;

import android.graphics.drawable.BitmapDrawable;

public class ImageBinder {

    int color;
    BitmapDrawable drawable;

    public ImageBinder(int color, BitmapDrawable drawable) {
        this.color = color;
        this.drawable = drawable;
    }

    public int getColor() {
        return color;
    }

    public ImageBinder setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * A missing drawable yields a new empty BitmapDrawable on each call rather than null.
     */
    public BitmapDrawable getDrawable() {
        return drawable != null ? drawable : new BitmapDrawable();
    }

    public ImageBinder setDrawable(BitmapDrawable drawable) {
        this.drawable = drawable;
        return this;
    }
}
