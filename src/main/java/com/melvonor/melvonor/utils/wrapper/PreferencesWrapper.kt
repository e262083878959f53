package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import android.net.Uri
import kotlin.jvm.JvmStatic

/**
 * The "about" entry of the preferences: the school's site it opens and the summary shown for it.
 */
object PreferencesWrapper {
    private const val ABOUT_URL = "https://my.school.example/"

    @JvmStatic
    fun getSummaryPreferencies(context: Context): String {
        return Uri.parse(getIntentPreferencies(context)).host ?: ""
    }

    @JvmStatic
    fun getIntentPreferencies(context: Context): String {
        return ABOUT_URL
    }
}
