package com.melvonor.melvonor.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout

/**
 * Badges of the dashboard tabs, kept by key so that updateBadge can reach them later.
 */
interface NotificationBadgeWrapperInterface {

    /**
     * Shows the tab at position as a white icon and attaches a hidden badge to it under key.
     */
    fun setupBadge(tabLayout: TabLayout, position: Int, drawable: Drawable?, context: Context, key: String) {
        tabLayout.getTabAt(position)?.apply {
            drawable?.let {
                text = ""
                it.setTint(ContextCompat.getColor(context, android.R.color.white))
                icon = it
            }
            val badge = BadgeView(context, view)
            badges[key] = badge
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    badges[key] = badge
                }

                override fun onViewDetachedFromWindow(v: View) {
                    if (badges[key] === badge) badges.remove(key)
                }
            })
        }
    }

    /**
     * Shows count on the badge kept under key, or hides it when count is 0 or less.
     */
    fun updateBadge(key: String, count: Int) {
        badges[key]?.apply {
            if (count > 0) {
                text = count.toString()
                show()
            } else {
                hide()
            }
        }
    }

    companion object {
        private val badges: MutableMap<String, BadgeView> = HashMap()
    }
}
