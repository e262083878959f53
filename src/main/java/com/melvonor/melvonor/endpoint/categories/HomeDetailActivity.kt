/*
 * Shows one category's detail on top of ScrollingActivity, and all of its input comes from intent
 * extras keyed by the companion constants. setUpContent fills the text body from the CONTENT extra
 * or, when that is empty, from the selected subcategory's first translation. It then lists the
 * filtered subcategories, loads the header image with rounded corners and sets the image's
 * visibility after a delay.
 */
package com.melvonor.melvonor.endpoint.categories

import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.ScrollingActivity
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesAdapter
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse
import com.melvonor.melvonor.utils.FiltersUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.image.glide.GlideUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class HomeDetailActivity : ScrollingActivity() {

    companion object {
        private const val TAG = "HomeDetailActivity"
        const val CONTENT = "content"
        const val SHOW_FAB = "show"
        const val IS_PRIVATE = "isPrivate"
        const val POSITION = "position"
        const val SUBCATEGORIES = "subcategories"
    }

    override fun setView(): Int {
        return R.layout.activity_detail_categories
    }

    override fun setUpContent() {
        val content = findViewById<AppCompatTextView>(R.id.content_row_scrolling_activity)
        val contentString = intent.getStringExtra(CONTENT)
        contentString?.let {
            Log.d(TAG, "setUpContent: 11")
            content.text = Tools.linkifyHtml(contentString, 15)
            content.movementMethod = LinkMovementMethod.getInstance()
        }

        val recycler = findViewById<RecyclerView>(R.id.recycler_view_detail)
        // Callers must put SUBCATEGORIES as a serializable ArrayList of CategoriesResponse,
        // because the cast needs a non-null list.
        val subcategories = intent.getSerializableExtra(SUBCATEGORIES) as ArrayList<CategoriesResponse>
        val position = intent.getIntExtra(POSITION, 0)
        val isPrivate = intent.getBooleanExtra(IS_PRIVATE, false)
        // This fallback runs only when no CONTENT text was passed. Position must be a valid index,
        // so position 2 needs at least three subcategories.
        if (contentString.isNullOrEmpty() && subcategories.isNotEmpty()) {
            if (subcategories[position].translations.isNotEmpty()) {
                content.text = Tools.linkifyHtml(subcategories[position].translations[0].content, 15)
                content.visibility = View.VISIBLE
            } else {
                Log.d(TAG, "setUpContent: 22")
                content.visibility = View.GONE
            }
            content.movementMethod = LinkMovementMethod.getInstance()
        }
        val categoriesFiltered = FiltersUtils.filterVisibilityCategories(
            subcategories,
            isPrivate,
            position
        )
        // `and` is the non-short-circuit boolean operator, so both sides are always evaluated.
        if (categoriesFiltered.isNotEmpty() and (recycler != null)) {
            // The list setup and the scroll to the top are posted to the view's message queue, so
            // they run after setUpContent returns, with the scroll after the adapter is set.
            recycler.post {
                val linearLayoutManager = LinearLayoutManager(
                    recycler.context,
                    RecyclerView.VERTICAL, false
                )
                recycler.layoutManager = linearLayoutManager

                // The last argument falls back to an empty string when the first filtered category
                // has no translation.
                recycler.adapter = CategoriesAdapter(
                    categoriesFiltered,
                    applicationContext,
                    true,
                    isPrivate,
                    if (categoriesFiltered[0].translations.isNotEmpty()) categoriesFiltered[0].translations[0].title else ""
                )
                val nestedScrollView =
                    findViewById<View>(R.id.nested_scroll_view)
                nestedScrollView?.scrollTo(0, 0)
            }

        }
        // url, collapsingImageView and isPlaceholder come from ScrollingActivity, and Glide's
        // RoundedCorners takes a radius in pixels.
        GlideUtils(this, url).loadTargetAndTransform(
            GlideUtils.TargetCallback.ofScrollingActivity(
                this,
                collapsingImageView,
                isPlaceholder(),
                0
            ), RoundedCorners(45)
        )
        ViewCompat.setTransitionName(
            collapsingImageView,
            getString(R.string.animation_scrolling_activity_img)
        )
        // The visibility change waits for the platform's long animation duration, and until then
        // the image keeps its current state. One fixed url hides the image and every other url
        // shows it.
        collapsingImageView.postDelayed({
            if (url == "https://my.campus.example") {
                collapsingImageView.visibility = View.GONE
            } else {
                collapsingImageView.visibility = View.VISIBLE
            }
        }, resources.getInteger(android.R.integer.config_longAnimTime).toLong())
    }


}
