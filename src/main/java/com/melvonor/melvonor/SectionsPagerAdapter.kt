/*
 * A pager adapter that builds one fragment per Endpoint through UiWrapper, takes tab titles from
 * the endpoints and records a Countly view each time a page is selected. Each new fragment is
 * stored by position in pageReference, so getFragment and removeTab can find it, and destroyItem
 * drops it. getItemPosition always returns POSITION_NONE, so notifyDataSetChanged makes the pager
 * rebuild every page; this is how removeTab's change to endpoints shows up.
 */
package com.melvonor.melvonor

import android.content.Context
import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.utils.wrapper.UiWrapper
import ly.count.android.sdk.Countly

class SectionsPagerAdapter @JvmOverloads constructor(
    @Transient
    private val context: Context,

    fm: FragmentManager,

    @Transient
    private val endpoints: ArrayList<Endpoint<*>>,

    @Transient
    private val data: Any? = null
) : MelvonorFragmentStatePagerAdapter(fm), ViewPager.OnPageChangeListener {
    @Transient
    private val pageReference: SparseArray<Fragment> = SparseArray()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        try {
            // If the state adapter fails to destroy the item, the fragment is removed directly;
            // allowing state loss lets this run after state has been saved.
            super.destroyItem(container, position, obj)
        } catch (ex: IllegalStateException) {
            (obj as? Fragment)
                ?.parentFragmentManager
                ?.beginTransaction()
                ?.remove(obj as Fragment)
                ?.commitNowAllowingStateLoss()
        }
        pageReference.remove(position)
    }

    override fun getItemPosition(item: Any): Int {
        return POSITION_NONE
    }

    override fun getCount(): Int {
        return endpoints.count()
    }

    override fun getFragment(key: Int): Fragment? {
        return try {
            // SparseArray gives null for a position with no stored fragment.
            pageReference[key]
        } catch (ex: IllegalStateException) {
            null
        }
    }

    override fun getItem(position: Int): Fragment {
        val fragment: Fragment = if (data != null) {
            UiWrapper().getFragmentAtPosition(position, endpoints, context, data)
        } else {
            UiWrapper().getFragmentAtPosition(position, endpoints, context)
        }
        pageReference.put(position, fragment)

        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return endpoints[position].getName(context, position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Positions outside endpoints are ignored, and a null Countly name records nothing.
        if (endpoints.count() > position) {
            val name = endpoints[position].getCountlyName(context)
            if (name != null) {
                Countly.sharedInstance().views().recordView(name)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            // Any exception while restoring is printed and not rethrown.
            super.restoreState(state, loader)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun removeTab(index: Int, fragment: Fragment): Boolean {
        // With one endpoint or none, nothing is removed and false is returned. Otherwise the
        // endpoint whose stored fragment matches is removed and true is returned, even if no
        // fragment matched.
        if (endpoints.count() > 1) {
            for (i in 0 until endpoints.count()) {
                if (pageReference[i] == fragment) {
                    endpoints.removeAt(i)
                    notifyDataSetChanged()
                    break
                }
            }
            return true
        } else {
            return false
        }
    }

    companion object {
        private val TAG = SectionsPagerAdapter::class.java.simpleName
    }
}
