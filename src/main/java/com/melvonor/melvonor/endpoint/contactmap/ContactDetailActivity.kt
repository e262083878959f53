/*
 * Shows one contact's detail screen in the scrolling layout. It sets a phone icon on the floating
 * action button, renders that contact's rows into the info container, loads the contact image into
 * the collapsing header and tags that image for a shared-element transition. The contact is picked
 * from ContactConfig's list by id.
 */
package com.melvonor.melvonor.endpoint.contactmap

import android.graphics.Color
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import com.melvonor.melvonor.R
import com.melvonor.melvonor.ScrollingActivity
import com.melvonor.melvonor.utils.config.ContactConfig
import com.melvonor.melvonor.utils.image.glide.GlideUtils

class ContactDetailActivity : ScrollingActivity() {
    companion object {
        private const val TAG = "ContactDetailActivity"
    }
    override fun setView(): Int {
        return R.layout.activity_detail_contact
    }

    override fun setUpContent() {
        val fab = getFloatingActionButton()
        val drawable = AppCompatResources.getDrawable(fab.context, R.drawable.ic_contact_phone_white_24dp)
        // The white tint is applied only when the drawable resolved; a null drawable is still
        // passed on and clears the button's image.
        if (drawable != null) {
            fab.setColorFilter(Color.WHITE)
        }
        fab.setImageDrawable(drawable)

        val contactInfo: LinearLayoutCompat? = findViewById(R.id.linear_contact_info)
        contactInfo?.let { linearContactInfo ->
            val contactConfig = ContactConfig(this)
            // Rows are added in list order, and an id outside the list's range throws.
            contactConfig.getContacts()[id].contactRows.forEach { linearContactInfo.addView(it.render(this)) }
        }

        // Header image with a translucent dark overlay (0x50000000)
        GlideUtils(this, "").loadTarget(
            GlideUtils.TargetCallback.ofScrollingActivity(this, getCollapsingImageView(), false, 0x50000000),
            ContactConfig(this).getContacts()[id].img
        )

        ViewCompat.setTransitionName(getCollapsingImageView(), getString(R.string.animation_scrolling_activity_img))
    }
}
