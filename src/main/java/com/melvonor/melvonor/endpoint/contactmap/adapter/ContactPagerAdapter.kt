/*
 * Supplies the contact pages of a ViewPager from a list that ContactConfig loads once, at
 * construction. Each position gets a card that is inflated, added to the container and tracked in
 * views until destroyItem removes it from both. isViewFromObject can compare directly because the
 * page view itself serves as the key object. Tapping a card records an analytics event and then
 * opens ContactDetailActivity with the position and a shared-element transition on the card image.
 */
package com.melvonor.melvonor.endpoint.contactmap.adapter

import android.content.Intent
import android.content.res.Configuration
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.contactmap.ContactDetailActivity
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.ContactConfig
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import ly.count.android.sdk.Countly

class ContactPagerAdapter(app: Config, fragment: Fragment?) : PagerAdapter(), View.OnClickListener {
    /**
     * Read once, so the adapter keeps this list for its whole lifetime.
     */
    private val contacts = ContactConfig(app.baseContext).getContacts()
    /**
     * Pages currently instantiated, keyed by position.
     */
    private var views = SparseArray<View>()
    /**
     * Starts at construction time, so a tap within 300 ms of creating the adapter is also ignored.
     */
    private var lastClickTime = System.currentTimeMillis()

    companion object {
        private const val TAG = "ContactPagerAdapter"
        // Minimum gap in milliseconds between two accepted card taps.
        private const val CLICK_TIME_INTERVAL = 300L

    }

    override fun getCount(): Int {
        return contacts.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(container.context, R.layout.row_card_contact_map, null)
        val imgStaff = view.findViewById<AppCompatImageView>(R.id.img_contact)
        imgStaff.setImageDrawable(contacts[position].img)

        val name = view.findViewById<AppCompatTextView>(R.id.name_contact)
        name.text = contacts[position].campus

        val address = view.findViewById<AppCompatTextView>(R.id.address_contact)
        // Shows the first row's text as the address, so every contact needs at least one row or
        // this throws IndexOutOfBoundsException.
        address.text = contacts[position].contactRows[0].text

        container.addView(view)

        view.setOnClickListener {
            val sendEvent = CountlyWrapper().getCountlyEndpoint(
                    it.context,
                    it.context.getString(R.string.countly_contact_public_details),
                    it.context.getString(R.string.countly_contact_user_details)
            )
            // The event is recorded on every tap, before the debounce check below.
            Countly.sharedInstance().events().recordEvent(sendEvent)

            val clickTime: Long = System.currentTimeMillis()
            // Example: taps at 1000 and 1200 ms differ by 200, which is less than 300, so the
            // second tap is dropped and lastClickTime stays 1000; a tap at 1350 is then accepted.
            if (clickTime - lastClickTime < CLICK_TIME_INTERVAL) {
                return@setOnClickListener
            }
            lastClickTime = clickTime

            val context = it.context
            // Sends 1 for portrait, 2 for landscape and 0 for any other orientation.
            val sizeColumnId = when (context.resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> 1
                Configuration.ORIENTATION_LANDSCAPE -> 2
                else -> 0
            }
            // The position goes out as id, which indexes this adapter's contact list.
            val intent = Intent(context, ContactDetailActivity::class.java)
                    .putExtra("id", position)
                    .putExtra("orientation", sizeColumnId)
                    .putExtra("title_window", context.getString(R.string.contact))
                    .putExtra("title", contacts[position].campus)

            // The cast requires the view's context to be an AppCompatActivity; the card image is
            // paired with a transition name from resources for the shared-element animation.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context as AppCompatActivity,
                    Pair.create(
                            imgStaff, context.getString(R.string.animation_scrolling_activity_img)
                    )).toBundle()
            context.startActivity(intent, options)
        }

        views.put(position, view)
        return view
    }

    /**
     * obj is the view returned by instantiateItem; the view is dropped from the container and from
     * views.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        views.remove(position)
    }

    /**
     * Each page fills the full pager width.
     */
    override fun getPageWidth(position: Int): Float {
        return 1f
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun onClick(v: View) {
    }
}
