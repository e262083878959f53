/*
 * Drives a RecyclerView of category search results, where each result row shows a highlighted
 * title, an optional excerpt of matching content, an image whose ColorThief colour tints the card,
 * and an icon for link or youtube entries. A single message row stands in when there is no query
 * or no result. updateAll swaps in a new list and query and replaces the per-position image cache.
 * onBindViewHolder fills that cache after Glide delivers a bitmap and a background thread computes
 * the colour. Taps open HomeDetailActivity for text entries or a Custom Tab for link and youtube
 * entries, behind a click debounce shared by every adapter instance.
 */
package com.melvonor.melvonor.endpoint.categories.adapter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentManager
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.categories.CategoriesEndpoint
import com.melvonor.melvonor.endpoint.categories.HomeDetailActivity
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.image.colorthief.ColorThief
import com.melvonor.melvonor.utils.network.InternetViewHolder
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.Serializable
import ly.count.android.sdk.Countly
import org.jsoup.Jsoup

/**
 * The activity is used for Glide, resources, the Custom Tabs colours and analytics strings, and
 * query is public so callers can read it, though updateAll is the path that also resets the cache.
 */
class CategoriesSearchAdapter(
    private val context: AppCompatActivity,
    private val fragmentManager: FragmentManager,
    private var categoriesResponse: List<CategoriesResponse>,
    var query: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once in init and reused for every link or youtube tap, so lateinit is always satisfied
     * before a click can reach it.
     */
    private lateinit var customTabsIntent: CustomTabsIntent
    /**
     * Cache keyed by adapter position holding the computed card colour and the bitmap drawable, so
     * rebinding a row skips reloading and recolouring; it is only valid for the list it was filled
     * against.
     */
    private var binders: SparseArray<ImageBinder>

    /**
     * The message layout is used for Tools.TYPE_INTERNET and the search row layout for every other
     * type, and the FragmentManager is handed only to the search row holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == Tools.TYPE_INTERNET) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_internet_failure, parent, false)
            InternetViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_categories_search, parent, false)
            CategoriesSearchViewHolder(itemView, fragmentManager)
        }
    }

    /**
     * Binds either a result row or the message row, choosing by getItemViewType, and for result
     * rows also wires the image, colours, kind icon and click action.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, _position: Int) {
        // The holder's adapterPosition is read instead of the parameter, and this value is
        // captured by the image callback and the click listener for later lookups and the
        // stale-row check.
        val position: Int = viewHolder.adapterPosition
        val viewType: Int = getItemViewType(_position)
        when (viewType) {
            Tools.TYPE_DATA -> {
                val myViewHolder = viewHolder as CategoriesSearchViewHolder
                // Every field read below uses translations[0], so a result with no translations is
                // left with whatever the holder last displayed.
                if (categoriesResponse[position].translations.isNotEmpty()) {
                    myViewHolder.itemView.tag = categoriesResponse[position]
                    // Text is reset to black first because recycled holders may still show white
                    // text, and the async colour path below only ever switches to white.
                    myViewHolder.title.setTextColor(Color.BLACK)
                    myViewHolder.description.setTextColor(Color.BLACK)

                    myViewHolder.title.text = categoriesResponse[position].translations[0].title
                    Tools.setHighLightedText(myViewHolder.title, query)

                    // The excerpt shows only when the first translation's content contains the
                    // query ignoring case and accents; otherwise it is hidden.
                    if (Tools.containsIgnoreCaseAndAccents(
                            categoriesResponse[position].translations[0].content, query
                        )
                    ) {
                        myViewHolder.description.apply {
                            if (categoriesResponse[position].translations[0].content.isNullOrBlank()) {
                                this.visibility = View.GONE
                            } else {
                                // Jsoup strips the HTML to plain text before Tools.limitationCara
                                // trims it with 40 and the query, and the result is highlighted
                                // afterwards.
                                this.text =
                                    Tools.limitationCara(
                                        Jsoup.parse(
                                            categoriesResponse[position].translations[0].content
                                        ).text(),
                                        40,
                                        query
                                    )
                                this.visibility = View.VISIBLE
                            }

                        }
                        Tools.setHighLightedText(myViewHolder.description, query)
                    } else {
                        myViewHolder.description.visibility = View.GONE
                    }

                    Log.d(
                        TAG, "onBindViewHolder: ${
                            categoriesResponse[position].translations[0].content.contains(
                                query
                            )
                        }"
                    )

                    val urlMyMelvonor = PublicActivityWrapper().isUrlMyMelvonor(
                        categoriesResponse[position].image.url
                    )
                    val urlImage = categoriesResponse[position].image.url
                    // The current cache is captured so that if updateAll later installs a new
                    // SparseArray, this load still writes into the old one and its UI update is
                    // dropped by the identity check below.
                    val cache = binders
                    // A network load starts only when nothing is cached for this position and the
                    // raw image url is non-empty, while Glide loads the url returned by
                    // isUrlMyMelvonor.
                    if (binders[position] == null && urlImage.isNotEmpty()) {
                        Glide.with(context)
                            .asBitmap()
                            .load(urlMyMelvonor)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    // Colour extraction runs off the main thread and only the
                                    // final view changes are posted back through runOnUiThread.
                                    Thread {
                                        Palette.from(resource).generate { palette ->
                                            val intArray = ColorThief.getColor(resource, 10, true)
                                            // This light grey is the fallback card colour when
                                            // ColorThief returns nothing or not exactly three RGB
                                            // components.
                                            var color = Color.rgb(242, 242, 242)
                                            if (intArray != null && intArray.size == 3) {
                                                color = Color.rgb(
                                                    intArray[0], intArray[1], intArray[2]
                                                )
                                            }

                                            // The result is cached even when the row has moved on,
                                            // so a later bind of this position in the same list
                                            // reuses it without another load.
                                            cache.put(position, ImageBinder(color, BitmapDrawable(context.resources, resource)))
                                            (context.applicationContext as Config).currentActivity!!.runOnUiThread {
                                                // Skips the update if the holder now shows a
                                                // different position or the adapter's cache was
                                                // replaced, since the views would belong to another
                                                // result.
                                                if (myViewHolder.adapterPosition != position || cache !== binders) return@runOnUiThread
                                                myViewHolder.cardView.setCardBackgroundColor(color)
                                                myViewHolder.picture.setImageDrawable(
                                                    BitmapDrawable(
                                                        context.resources, resource
                                                    )
                                                )
                                                myViewHolder.foreground.setImageDrawable(
                                                    GradientDrawable(
                                                        GradientDrawable.Orientation.LEFT_RIGHT,
                                                        intArrayOf(color, Color.TRANSPARENT)
                                                    )
                                                )

                                                // calculateContrast returns a ratio from 1 to 21.
                                                // For example, mid grey rgb(119,119,119) has
                                                // luminance about 0.18, giving (0.18+0.05)/0.05 ≈
                                                // 4.7, which is at most 7, so the text turns white,
                                                // while the 242 grey fallback gives about 18.8 and
                                                // the text stays black.
                                                val contrastWithWhite = ColorUtils.calculateContrast(Color.BLACK, color)
                                                if (contrastWithWhite <= CONTRAST_VALUE) {
                                                    myViewHolder.title.setTextColor(Color.WHITE)
                                                    myViewHolder.description.setTextColor(Color.WHITE)
                                                }
                                            }
                                        }
                                    }.start()
                                }

                                override fun onLoadCleared(placeholder: Drawable?) { }
                            })
                    } else if (binders[position] != null) {
                        // The cached path repeats the async path's visuals, a card tint plus a
                        // left-to-right gradient from the colour to transparent, and it sets both
                        // text colours explicitly.
                        myViewHolder.cardView.setCardBackgroundColor(binders[position].color)
                        myViewHolder.picture.setImageDrawable(binders[position].drawable)
                        myViewHolder.foreground.setImageDrawable(
                            GradientDrawable(
                                GradientDrawable.Orientation.LEFT_RIGHT,
                                intArrayOf(binders[position].color, Color.TRANSPARENT))
                        )

                        // Use white text when black text contrasts too little with the background
                        val contrastWithWhite = ColorUtils.calculateContrast(Color.BLACK, binders[position].color)
                        if (contrastWithWhite <= CONTRAST_VALUE) {
                            myViewHolder.title.setTextColor(Color.WHITE)
                            myViewHolder.description.setTextColor(Color.WHITE)
                        } else {
                            myViewHolder.title.setTextColor(Color.BLACK)
                            myViewHolder.description.setTextColor(Color.BLACK)
                        }
                    } else {
                        // This branch covers rows with an empty image url: a white card, the
                        // placeholder drawable and black text.
                        myViewHolder.cardView.setCardBackgroundColor(Color.WHITE)
                        myViewHolder.picture.setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.placeholder)
                        )
                        myViewHolder.foreground.setImageDrawable(
                            GradientDrawable(
                                GradientDrawable.Orientation.LEFT_RIGHT,
                                intArrayOf(Color.WHITE, Color.TRANSPARENT)
                            )
                        )
                        myViewHolder.title.setTextColor(Color.BLACK)
                        myViewHolder.description.setTextColor(Color.BLACK)
                    }

                    // Only the exact strings link and youtube get an icon, and the youtube icon
                    // gets larger padding (12 against 6), which makes its glyph smaller.
                    val kind = categoriesResponse[position].kind
                    if (kind == "link") {
                        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_link_black_24dp)
                        drawable!!.setColorFilter(
                            ContextCompat.getColor(context, android.R.color.white),
                            PorterDuff.Mode.SRC_ATOP
                        )
                        myViewHolder.logo.setPadding(6, 6, 6, 6)
                        myViewHolder.logo.setImageDrawable(drawable)
                        myViewHolder.logo.visibility = View.VISIBLE
                    } else if (kind == "youtube") {
                        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_youtube_play_black_24dp)
                        drawable!!.setColorFilter(
                            ContextCompat.getColor(context, android.R.color.white), PorterDuff.Mode.SRC_ATOP
                        )
                        myViewHolder.logo.setPadding(12, 12, 12, 12)
                        myViewHolder.logo.setImageDrawable(drawable)
                        myViewHolder.logo.visibility = View.VISIBLE
                    } else {
                        myViewHolder.logo.visibility = View.GONE
                    }

                    myViewHolder.cardView.setOnClickListener {
                        // Empty or text kinds open the detail screen, link and youtube open a
                        // browser tab, and any other kind makes the tap do nothing.
                        if (kind == "text" || kind.isEmpty()) {
                            // The analytics event is recorded before the debounce check, so it
                            // fires even for taps the debounce then ignores.
                            Countly.sharedInstance().events().recordEvent(
                                context.getString(
                                    if (LoginTools.isLogged(context))
                                        R.string.countly_categories_user_detail
                                    else
                                        R.string.countly_categories_public_detail
                                )
                            )

                            // Tricky Prevent multiclick
                            val clickTime = System.currentTimeMillis()
                            // For example, with lastClickTime 1000, a tap at 1300 is ignored (300
                            // < 500) and leaves the stamp alone, while a tap at 1600 is accepted
                            // and becomes the new stamp.
                            if (clickTime - lastClickTime < CLICK_TIME_INTERVAL) return@setOnClickListener
                            lastClickTime = clickTime

                            // This shadows the adapter's activity with the clicked view's context
                            // for the rest of the branch.
                            val context = it.context
                            val title = myViewHolder.title.text.toString()
                            val desc = categoriesResponse[position].translations[0].content

                            // 1 = PORTRAIT / 2 = LANDSCAPE / otherwise 0
                            var orientation = 0
                            when (context.resources.configuration.orientation) {
                                Configuration.ORIENTATION_PORTRAIT -> {
                                    orientation = 1
                                }
                                Configuration.ORIENTATION_LANDSCAPE -> {
                                    orientation = 2
                                }
                            }

                            Log.d(TAG, "onBindViewHolder: eee ${categoriesResponse[position]}")
                            val urlMyMelvonor = PublicActivityWrapper().isUrlMyMelvonor(
                                categoriesResponse[position].image.url
                            )

                            // The detail screen receives the displayed title, the whole result
                            // list with the tapped position, the raw content and the orientation
                            // code, and isPrivate is the login state.
                            val intent = Intent(context, HomeDetailActivity::class.java)
                                .putExtra("title", title)
                                .putExtra("title_window", context.getString(CategoriesEndpoint.NAME))
                                .putExtra("isPrivate", LoginTools.isLogged(context))
                                .putExtra("url", urlMyMelvonor)
                                .putExtra("subcategories", categoriesResponse as Serializable)
                                .putExtra("position", position)
                                .putExtra("content", desc)
                                .putExtra("orientation", orientation)

                            // Catching RuntimeException also covers ActivityNotFoundException, so
                            // a failed launch only logs and shows the error toast.
                            try {
                                context.startActivity(intent)
                            } catch (e: RuntimeException) {
                                e.printStackTrace()
                                Toast.makeText(context, R.string.error_toast, Toast.LENGTH_SHORT).show()
                            }
                        } else if (kind == "link" || kind == "youtube") {
                            if (kind == "link") {
                                Countly.sharedInstance().events().recordEvent(
                                    context.getString(
                                        if (LoginTools.isLogged(context))
                                            R.string.countly_categories_user_detail_link
                                        else
                                            R.string.countly_categories_public_detail_link
                                    )
                                )
                            } else if (kind == "youtube") {
                                Countly.sharedInstance().events().recordEvent(
                                    context.getString(
                                        if (LoginTools.isLogged(context))
                                            R.string.countly_categories_user_detail_youtube
                                        else
                                            R.string.countly_categories_public_detail_youtube
                                    )
                                )
                            }

                            // Tricky Prevent multiclick
                            val clickTime = System.currentTimeMillis()
                            if (clickTime - lastClickTime < CLICK_TIME_INTERVAL) return@setOnClickListener
                            lastClickTime = clickTime

                            val url = categoriesResponse[position].translations[0].link.toString()
                            val newUrl: String = if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                                "http://$url"
                            } else {
                                url
                            }
                            // Adding the flag on every tap is harmless because flags are OR-ed
                            // into the shared intent.
                            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            try {
                                customTabsIntent.launchUrl(context, Uri.parse(newUrl))
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(
                                    context, R.string.error_link, Toast.LENGTH_SHORT
                                ).show()
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            Tools.TYPE_INTERNET -> {
                val myViewHolder = viewHolder as InternetViewHolder
                val internet = myViewHolder.internet
                internet.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                // An empty query shows the search hint, which embeds the about action's label, and
                // a non-empty query that reached this row means nothing matched.
                internet.text = if (query.isEmpty()) {
                    internet.context
                        .getString(
                            R.string.categories_search_msg,
                            internet.context.getString(R.string.action_about)
                        )
                } else {
                    internet.context.getString(R.string.categories_search_not_found)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Rows are data only when both the query and the list are non-empty, so a non-empty list
        // with an empty query makes every one of its rows bind as the message row.
        return if (query.isNotEmpty() && categoriesResponse.isNotEmpty()) {
            if (categoriesResponse.isEmpty()) Tools.TYPE_INTERNET else Tools.TYPE_DATA
        } else {
            Tools.TYPE_INTERNET
        }
    }

    override fun getItemCount(): Int {
        // An empty list still yields one row so the message can be shown.
        return if (categoriesResponse.isEmpty()) 1 // INTERNET
        else categoriesResponse.size // DATA
    }

    /******************************************************************
     *
     * Update all data in adapter
     *
     ******************************************************************/
    fun updateAll(categoriesResponse: List<CategoriesResponse>, query: String) {
        this.categoriesResponse = categoriesResponse
        this.query = query
        // Cached colours are keyed by position, so they are discarded here along with the old
        // list, which also disarms in-flight loads through the identity check.
        binders = SparseArray()
        notifyDataSetChanged()
    }

    companion object {
        private val TAG = "CategoriesSearchAdapter"
        private const val CLICK_TIME_INTERVAL = 500L
        /**
         * The debounce stamp lives in the companion, so it is shared by all adapter instances and
         * starts at class load, which means taps within 500 ms of that moment are ignored.
         */
        private var lastClickTime = System.currentTimeMillis()
        /**
         * The threshold is a contrast ratio on the 1 to 21 scale, and black text is kept only when
         * its contrast with the card colour is above it.
         */
        private const val CONTRAST_VALUE = 7
    }

    init {
        val builder = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.colorAppThemePrimary))
            .setSecondaryToolbarColor(
                ContextCompat.getColor(
                    context, R.color.colorAppThemeAccent
                )
            )
            .setExitAnimations(
                context, android.R.anim.slide_in_left, android.R.anim.slide_out_right
            )
            .setStartAnimations(
                context, R.anim.slide_in_right, R.anim.slide_out_left
            )
            .addDefaultShareMenuItem()
            .setShowTitle(true)
            .enableUrlBarHiding()
        // The tab uses the app theme's primary colour for the toolbar and its accent for the
        // secondary toolbar, and it slides in from the right and out to the right when closed.
        customTabsIntent = builder.build()
        // The cache starts empty and is replaced, not cleared, by updateAll.
        binders = SparseArray()
    }
}
