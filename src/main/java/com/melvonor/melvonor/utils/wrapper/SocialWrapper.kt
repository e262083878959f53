/*
 * Switches a PrivateActivity to its social section, restyles its toolbar title and selects the tab
 * at the given position.
 */
package com.melvonor.melvonor.utils.wrapper

import android.app.Activity

import androidx.core.content.ContextCompat

import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.R

object SocialWrapper {

    @JvmStatic
    fun callSocial(activity:Activity, position: Int) {

        (activity as PrivateActivity).apply {
            menu.findItem(R.id.nav_social).isChecked = true
            menu.performIdentifierAction(R.id.nav_social, 0)
            toolbar.setTitleTextColor(ContextCompat.getColor(activity, android.R.color.white))
            runOnUiThread(endChangeSection())
            // getTabAt returns null for an out-of-range position, so no tab is selected.
            tabLayout.getTabAt(position)?.apply { select() }
        }
    }

}
