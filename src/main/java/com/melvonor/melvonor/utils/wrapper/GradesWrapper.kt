package com.melvonor.melvonor.utils.wrapper

import androidx.viewpager.widget.ViewPager
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.R
import kotlin.jvm.JvmStatic

object GradesWrapper {
    @JvmStatic
    val gradesKey: String
        get() = "grades"

    private const val CLICK_TIME_INTERVAL = 300L

    /**
     * Marks grades as checked and runs its action first. The position is written to the pager tag
     * only after the delay.
     */
    fun callGrades(activity: PrivateActivity, position: Int) {
        val nv = activity.menu
        val activityViewPager: ViewPager? = activity.viewPager
        nv.findItem(R.id.nav_grades).isChecked = true
        nv.performIdentifierAction(R.id.nav_grades, 0)
        // A null pager means nothing is posted and the position is lost.
        activityViewPager?.postDelayed({
                    activityViewPager.tag = position
                }, CLICK_TIME_INTERVAL)
    }
}
