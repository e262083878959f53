/*
 * Animates a view's height. expand measures the height the content needs and grows the view from 1
 * px up to it, while collapse shrinks it from its measured height and then sets it to GONE. Each
 * duration is the height in px divided by the display density, so 300 px at density 2 runs for 150
 * ms.
 */
package com.melvonor.melvonor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Expands a view from zero to its wrap-content height, or collapses it to gone, at 1 dp per ms.
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    public static void expand(final View view) {
        // Measuring at the parent's exact width gives wrapped text its real height, and a parent
        // not laid out yet (width 0) falls back to an unspecified width.
        int parentWidth = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
        int widthSpec = parentWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An unspecified height lets the view report the full height of its content.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        final int targetHeight = view.getMeasuredHeight();

        // A height of 0 would be taken as "no limit" by some layouts, so the start is 1 px.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each step sets the height to the target scaled by the progress, so a 200 px
                // target at 0.5 gives 100 px. At the end the height becomes WRAP_CONTENT, so later
                // changes to the content still resize the view.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The cast truncates the value, and a measured height of 0 gives a duration of 0.
        animation.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    public static void collapse(final View view) {
        // This is the height from the last measure pass, and a view never measured gives 0.
        final int initialHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame only the visibility changes, so the height stays at its last
                // small value until expand sets it again.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // Each step removes a share of the height, so 200 px at 0.25 gives 200 - 50 =
                    // 150 px.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }
}
