package com.melvonor.melvonor.onboarding.model

import java.io.Serializable

/**
 * Data Class describing an onboarding preference
 * @param displayedName : Name of preference displayed to user
 * @param name : Name of preference internal
 * @param value : Value of preference
 * @param isChecked : Whether the preference is checked
 */
data class OnBoardingPref(
        var displayedName: String,
        var name: String,
        var value: Serializable,
        var isChecked: Boolean
)
