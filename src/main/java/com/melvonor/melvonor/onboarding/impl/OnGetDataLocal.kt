/*
 * Contract for reading a page's stored prefs as one value, a list or a map; each method returns
 * null unless overridden.
 */
package com.melvonor.melvonor.onboarding.impl

import com.melvonor.melvonor.onboarding.model.OnBoardingPref

interface OnGetDataLocal {
    fun fromAny(sharedPrefFile: String?, sharedPrefEntry: String?): OnBoardingPref? = null
    fun fromList(sharedPrefFile: String?, sharedPrefEntry: String?): List<OnBoardingPref>? = null
    fun fromHashMap(sharedPrefFile: String?, sharedPrefEntry: String?): List<OnBoardingPref>? = null
}
