package com.melvonor.melvonor.onboarding.utils

import android.content.Context
import android.content.ContextWrapper

import com.melvonor.melvonor.onboarding.view.OnBoardingViewPager
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper

import ly.count.android.sdk.Countly

/**
 * Class used to easily record pager view in Countly on the blur button actions
 * @example
 *      Previous recorded -> open -> onboarding_featureName_previous
 *      Next recorded -> open -> onboarding_featureName_next
 *      Finish recorded -> open -> onboarding_featureName_finish
 *      Close recorded -> open -> onboarding_featureName_close
 */
sealed class OnBoardingCountlyHelper(context: Context, private val featureName: String?) : ContextWrapper(context) {

    /**
     * Each action holds the same context and feature name and differs only in the suffix it adds
     * to the key.
     */
    data class Previous(val context: Context, val featureName: String?) : OnBoardingCountlyHelper(context, featureName)
    data class Next(val context: Context, val featureName: String?) : OnBoardingCountlyHelper(context, featureName)
    data class Finish(val context: Context, val featureName: String?) : OnBoardingCountlyHelper(context, featureName)
    data class Close(val context: Context, val featureName: String?) : OnBoardingCountlyHelper(context, featureName)

    /**
     * Countly view key built from the feature name and the action suffix
     */
    private val countlyKey = "$PREFIX$featureName${getSuffixType()}"

    /**
     * Return suffix countly by name of class Sealed
     */
    private fun getSuffixType(): String {
        // The `when` covers every subclass of the sealed class without an else, so adding a
        // subclass will not compile until it gets a suffix here.
        return when(this) {
            is Previous -> "_previous"
            is Next -> "_next"
            is Finish -> "_finish"
            is Close -> "_close"
        }
    }

    /**
     * Record Countly View by action blur button (not on swipe)
     */
    fun recordEvent() {
        // A null featureName still builds a key such as "onboarding_null_close", but no view is
        // recorded for a null or empty name.
        val isCountlyAvailable = CountlyWrapper().isCountlyAvailable(applicationContext)
        if (isCountlyAvailable) {
            // !! never record Countly before call init
            if (!featureName.isNullOrEmpty()) Countly.sharedInstance().views().recordView(countlyKey)
        }
    }

    companion object {
        /**
         * With featureName "news", Next gives the view key "onboarding_news_next" and a swipe
         * gives "onboarding_news".
         */
        private const val PREFIX = "onboarding_"
        private const val TAG = "OnBoardingCountlyHelper"

        /**
         * Record Countly View by on Swipe onBoardingPager (not on button)
         * @param viewPager -> use for access viewpager context to get CountlyWrapper.isCountlyAvailable
         * @param position -> use to target OnBoardingPage in viewpager adapter
         */
        fun countlyRecordView(viewPager: OnBoardingViewPager, position: Int) {
            val isCountlyAvailable = CountlyWrapper().isCountlyAvailable(viewPager.context)
            if (isCountlyAvailable) {
                // With no adapter, or with no countlyNameFeature at that position, nothing is
                // recorded, so a bare "onboarding_" view is never sent.
                val onBoardingFragment = viewPager.adapter?.getItemData(position)
                val countlyNameFeature = onBoardingFragment?.countlyNameFeature
                if (!countlyNameFeature.isNullOrEmpty()) {
                    // !!! never record Countly before call init
                    Countly.sharedInstance().views().recordView("${PREFIX}${countlyNameFeature}")
                }
            }
        }
    }

}
