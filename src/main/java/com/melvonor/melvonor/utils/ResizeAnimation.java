/*
 * Each animation frame sets the view's layout height between the two heights and asks for a new
 * layout.
 */
package com.melvonor.melvonor.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the height of a view from one value to another, in pixels.
 */
public class ResizeAnimation extends Animation {

    private final View view;
    private final int fromHeight;
    private final int toHeight;

    public ResizeAnimation(View view, int fromHeight, int toHeight) {
        this.view = view;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        // The animation runs for the platform's short animation time.
        setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear interpolation. For example, going from 0 to 200 at interpolatedTime 0.25 gives 0
        // + 200 × 0.25 = 50 px.
        view.getLayoutParams().height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        // Changing the layout params alone does not lay the view out again, so the new height
        // would not show without this call.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
