package com.melvonor.melvonor.kotlin.extension

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import androidx.annotation.ColorRes
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.melvonor.melvonor.R

fun CustomTabsIntent.Builder.buildBasicTabs(
    ctx: Context,
    @ColorRes toolbarColor: Int = R.color.colorAppThemePrimary,
    @ColorRes secondaryToolbarColor: Int = R.color.colorAppThemeAccent
): CustomTabsIntent {
    // The navigation bar takes the toolbar color, not the secondary one.
    return setDefaultColorSchemeParams(
        CustomTabColorSchemeParams.Builder()
            .setToolbarColor(ContextCompat.getColor(ctx, toolbarColor))
            .setSecondaryToolbarColor(ContextCompat.getColor(ctx, secondaryToolbarColor))
            .setNavigationBarColor(ContextCompat.getColor(ctx, toolbarColor))
            .build()
    )
        .setShowTitle(true)
        .setShareState(CustomTabsIntent.SHARE_STATE_ON)
        .setUrlBarHidingEnabled(true)
        .build()
}

/**
 * Launch the Corresponding App if the app is installed or Launch the link
 * @param deeplink - to open the App
 * @param link -  to open the Browser
 */
fun CustomTabsIntent.launchAppOrLink(
    ctx: Context,
    deeplink: String? = null,
    link: String? = null
) {
    // If both deeplink and link are null or blank returns
    if (deeplink.isNullOrBlank() && link.isNullOrBlank()) return
    // If deeplink is null or blank, launch the link
    if (deeplink.isNullOrBlank() && link.isNotNullOrBlank()) launchUrl(ctx, Uri.parse(link))
    // else if deeplink has a value
    else if (deeplink.isNotNullOrBlank()) {
        // A non-blank deeplink is always tried first. The link is used only if no activity handles
        // the deeplink. If link is null, the failure is just printed. A failure while launching
        // the link here is not caught.
        try {
            launchUrl(ctx, Uri.parse(deeplink))
        } catch (e: ActivityNotFoundException) {
            // if there are no installed apps that can handle the deeplink, it will launch the link
            link?.let { launchUrl(ctx, Uri.parse(it)) }
            e.printStackTrace()
        }
    }
}
