/*
 * A pass-through activity that opens a link and closes itself at once. The caller builds its
 * intent with newIntent, passing an app link, a web link, or both. onCreate builds basic Custom
 * Tabs and hands both values to launchAppOrLink, then finishes whether or not anything was
 * launched.
 */
package com.melvonor.melvonor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import com.melvonor.melvonor.kotlin.extension.buildBasicTabs
import com.melvonor.melvonor.kotlin.extension.launchAppOrLink
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class ExternalUnsafeAppLinkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        if (intent != null) {
            with(CustomTabsIntent.Builder().buildBasicTabs(applicationContext)) {
                // The launch uses the application context rather than this activity, so the tabs
                // intent needs NEW_TASK.
                this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                launchAppOrLink(
                    applicationContext,
                    intent.getStringExtra(EUAL_APP_LINK),
                    intent.getStringExtra(EUAL_LINK)
                )
            }

        } else {
            // The missing intent is reported to Crashlytics instead of thrown, and the activity
            // still finishes below.
            Firebase.crashlytics.recordException(Throwable("ExternalUnsafeAppLinkActivity need an intent with ${EUAL_LINK}/${EUAL_APP_LINK} extra"))
        }

        finish()
    }

    companion object {
        private val TAG = "ExternalUnsafeAppLinkActivity".take(23)

        const val EUAL_LINK = "EUAL_LINK"
        const val EUAL_APP_LINK = "EUAL_APP_LINK"

        /**
         * Create a new Intent to open an external link url in the user web browser
         */
        fun newIntent(ctx: Context, link: String? = null, appLink: String? = null): Intent {
            // Either extra may be null, but both keys are always written.
            return Intent(ctx, ExternalUnsafeAppLinkActivity::class.java).apply {
                putExtra(EUAL_LINK, link)
                putExtra(EUAL_APP_LINK, appLink)
            }
        }
    }
}
