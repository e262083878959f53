package com.melvonor.melvonor.onboarding.model

enum class OnBoardingPageVisibility {
    // ALL is the default value
    ALL,
    /**
     * Parceled by ordinal, so keep this order. An unknown ordinal decodes as ALL.
     */
    PRIVATE,
    PUBLIC
}
