/*
 * A base pager adapter in which only the visible page's fragment is resumed; getFragment returns a
 * new empty Fragment unless a subclass overrides it.
 */
package com.melvonor.melvonor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class MelvonorFragmentStatePagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    open fun getFragment(key: Int): Fragment? {
        return Fragment()
    }
}
