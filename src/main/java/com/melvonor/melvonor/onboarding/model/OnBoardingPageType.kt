package com.melvonor.melvonor.onboarding.model

/**
 * This enum provide kind of page available
  */
enum class OnBoardingPageType {
    /**
     * Parceled by ordinal, so add new values at the end. An unknown ordinal decodes as
     * PRESENTATION.
     */
    PRESENTATION,
    LIST_MULTI_CHOICES_PREF,
    LIST_SIMPLE_CHOICE_PREF,
    FUNC_PREF
}
