/*
 * Builds one fragment for each onboarding page and, once at construction, gives the paging
 * indicator one icon per page chosen by page type. The count, fragments, titles and data are all
 * read from the same list by position. The icons are set only once, so the list should keep its
 * size and order after construction or the indicator and the pages disagree.
 */
package com.melvonor.melvonor.onboarding.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melvonor.melvonor.R
import com.melvonor.melvonor.onboarding.OnBoardingFragment
import com.melvonor.melvonor.onboarding.model.OnBoardingPage
import com.melvonor.melvonor.onboarding.model.OnBoardingPageType
import com.melvonor.melvonor.onboarding.view.PagingIndicator

class OnBoardingsPagerAdapter(fm: FragmentManager,
                              @Transient private val viewPager: Int,
                              @Transient private val pagingIndicator: PagingIndicator,
                              @Transient private val onBoardingPageArrayList: ArrayList<OnBoardingPage<*>>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Presentation pages get the info icon, and every other type, including a null pageType, gets
     * the settings icon; for example [PRESENTATION, FUNC_PREF] gives [info, settings].
     */
    init {
        val iconList: MutableList<Int> = ArrayList()
        onBoardingPageArrayList.map{ it.pageType }.forEach {
            iconList.add(
                if (it != OnBoardingPageType.PRESENTATION) R.drawable.ic_settings_black_24dp
                else R.drawable.ic_info_outline_black_24dp)
        }

        // An icon array the indicator rejects is only logged, so the adapter is still created.
        try {
            pagingIndicator.setPageCountWithArrayOfIconsRes(iconList.toTypedArray())
        } catch (exception : IllegalArgumentException) {
            exception.printStackTrace()
        }
    }

    override fun getCount() = onBoardingPageArrayList.size

    /**
     * The list holds OnBoardingPage<*> but the call needs OnBoardingPage<Any?>; the type argument
     * is erased, so the cast is not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getItem(position: Int) =
        OnBoardingFragment.newInstance(viewPager, onBoardingPageArrayList[position] as OnBoardingPage<Any?>)

    override fun getPageTitle(position: Int) : String {
        return onBoardingPageArrayList[position].title
    }

    /**
     * Returns the page model itself, not its fragment.
     */
    fun getItemData(position: Int) = onBoardingPageArrayList[position]
}
