package com.melvonor.melvonor.utils

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/**
 * Navigation out of the private activity (logout back to the main screen).
 */
interface NavigationWrapperInterface {
    fun backToMain(context: Context, activity: AppCompatActivity)
}
