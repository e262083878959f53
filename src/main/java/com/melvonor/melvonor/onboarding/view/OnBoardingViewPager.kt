/*
 * A ViewPager that accepts only an OnBoardingsPagerAdapter, or null, as its adapter and returns it
 * already typed, so callers need no cast.
 */
package com.melvonor.melvonor.onboarding.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melvonor.melvonor.onboarding.adapter.OnBoardingsPagerAdapter

private const val TAG = "OnBoardingViewPager"

class OnBoardingViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    var currentPosition = 0

    override fun getAdapter(): OnBoardingsPagerAdapter? {
        // This cast cannot fail, because setAdapter rejects every other adapter type; null passes
        // through as null.
        return super.getAdapter() as OnBoardingsPagerAdapter?
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        // Throws IllegalArgumentException for any non-null adapter of another type, before the
        // pager is changed.
        require(!(adapter != null && adapter !is OnBoardingsPagerAdapter)) {
            "PagerAdapter isn't instance of OnBoardingsPagerAdapter. (Current: $adapter)"
        }
        super.setAdapter(adapter)
    }
}
