/*
 * Hosts one dialog in its own activity, picked from the launch intent's extras: the CGU fragment
 * when the CGU extra is present, else a version dialog when an app id is given, else a default
 * dialog. The dialog theme from the application's Config is applied first, so the whole activity
 * uses it.
 */
package com.melvonor.melvonor

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.CguWrapper
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper
import com.melvonor.melvonor.versioning.VersionDialog

/**
 * Dialog Activity used to display a dialog (CGU, version or default)
 * in a new activity with the user theme.
 */
class DialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as Config).applyThemeDialog(this)
        super.onCreate(savedInstanceState)

        if (intent.getSerializableExtra(CGU) != null) {
            CguWrapper().cguFragmentShow(supportFragmentManager)
        } else if (intent.getSerializableExtra(VERSION_APP_ID) != null) {
            // Cancelable defaults to true when the launcher did not pass
            // VERSION_CANCELABLE_DIALOG.
            VersionDialog.newInstance(intent.getStringExtra(VERSION_APP_ID), intent.getBooleanExtra(
                VERSION_CANCELABLE_DIALOG, true)).show(supportFragmentManager, TAG)
        } else {
            DialogActivityWrapper().newInstanceDialog(this)
        }

    }

    companion object {
        private const val TAG = "DialogActivity"

        const val CGU = "cgu"
        const val VERSION_APP_ID = "VERSION_APP_ID"
        const val VERSION_CANCELABLE_DIALOG = "VERSION_CANCELABLE_DIALOG"
    }
}
