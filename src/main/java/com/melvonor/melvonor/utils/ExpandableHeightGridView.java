/*
 * GridView that, when expanded, measures itself tall enough for every row and writes that height
 * into its own layout params, so the grid does not scroll within itself. When not expanded it
 * measures like a plain GridView.
 */
package com.melvonor.melvonor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {

    /**
     * Must be set before measuring to have effect; it only changes onMeasure.
     */
    private boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (isExpanded()) {
            // This is the key that will make the grid view to expand as full as needed
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7, View.MeasureSpec.AT_MOST);

            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Setting the params height to the measured height lets the parent see the grid's full
            // height.
            params.height = getMeasuredHeight();
        } else {
            // Just like normal grid view
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
