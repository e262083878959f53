package com.melvonor.melvonor.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small round counter drawn over the top end corner of a target view; hidden until show().
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context, View target) {
        super(context);
        int padding = (int) Tools.dpToPx(getResources(), 4f);
        setPadding(padding, 0, padding, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(Tools.dpToPx(getResources(), 8f));
        background.setColor(Color.RED);
        setBackground(background);
        setVisibility(View.GONE);
        applyTo(target);
    }

    /**
     * A target group gets the badge as its last child. Another target is wrapped, in its parent, in
     * a frame that holds the target and the badge.
     */
    private void applyTo(View target) {
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        if (target instanceof ViewGroup) {
            ((ViewGroup) target).addView(this, badgeParams);
        } else if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, targetParams);
            container.addView(target);
            container.addView(this, badgeParams);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
