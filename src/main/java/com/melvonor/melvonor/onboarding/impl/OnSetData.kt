/*
 * Receives a chosen pref; the empty default makes overriding optional.
 */
package com.melvonor.melvonor.onboarding.impl

import com.melvonor.melvonor.onboarding.model.OnBoardingPref

interface OnSetData {
    fun with(onBoardingPref: OnBoardingPref?) {}
}
