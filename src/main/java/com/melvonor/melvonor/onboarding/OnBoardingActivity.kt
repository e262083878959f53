/*
 * Shows a pager of onboarding pages and records analytics events for it with Countly. It either
 * uses pages passed in the launch intent or works out which pages the user has not yet seen for
 * their login state. Each page the user leaves, and every page or only the current one on closing,
 * is stored as viewed through OnBoardingPreferencesManager. Moving between pages goes through
 * `currentItem`, which fires `onPageSelected`; that callback updates the stored position,
 * analytics, indicator and buttons. Closing starts the launcher intent, carrying the original
 * extras, and finishes this activity.
 */
package com.melvonor.melvonor.onboarding

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.melvonor.melvonor.R
import com.melvonor.melvonor.kotlin.extension.isNotNullOrBlank
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.onboarding.adapter.OnBoardingsPagerAdapter
import com.melvonor.melvonor.onboarding.model.OnBoardingPage
import com.melvonor.melvonor.onboarding.model.OnBoardingPageVisibility
import com.melvonor.melvonor.onboarding.utils.OnBoardingCountlyHelper
import com.melvonor.melvonor.onboarding.utils.OnBoardingPreferencesManager
import com.melvonor.melvonor.onboarding.view.OnBoardingViewPager
import com.melvonor.melvonor.onboarding.view.PagingIndicator
import com.melvonor.melvonor.utils.ContextUtils
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.OnBoardingConfig
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper
import com.google.android.material.button.MaterialButton
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig
import ly.count.android.sdk.OpenUDIDAdapter

class OnBoardingActivity : AppCompatActivity() {

    /**
     * Set only when the page list is non-empty, so every listener null-checks it; its
     * `currentPosition` is kept by hand in `onPageSelected` and read by the close listeners.
     */
    private var viewPager: OnBoardingViewPager? = null
    /**
     * Pages in pager order; indexes into it come from the pager's `currentPosition`, so both must
     * describe the same list.
     */
    private var onBoardingPageArrayList: ArrayList<OnBoardingPage<*>>? = null

    var pageIndicator: PagingIndicator? = null
    var prevButton: MaterialButton? = null
    var nextButton: MaterialButton? = null

    private val prevOnClickListener = View.OnClickListener { _ ->
        viewPager?.let {
            // A page change is ignored while a view animation is still running; changing
            // `currentItem` leads to `onPageSelected`, which does the bookkeeping.
            if (it.animation == null || it.animation.hasEnded()) {
                // Animation has ended.
                it.currentItem = it.currentItem - 1
            }
        }
    }

    internal val nextOnClickListener = View.OnClickListener { _ ->
        viewPager?.let {
            if (it.animation == null || it.animation.hasEnded()) {
                // Animation has ended.
                it.currentItem = it.currentItem + 1
            }
        }
    }

    /**
     * Skip-all path: records a Close event for the page on screen, then marks every page in the
     * list as viewed, even ones never shown.
     */
    private val closeAllOnClickListener = View.OnClickListener { _ ->

        viewPager?.let { vp ->
            OnBoardingCountlyHelper.Close(
                applicationContext,
                (vp.adapter as? OnBoardingsPagerAdapter)?.getItemData(vp.currentPosition)?.countlyNameFeature
            ).recordEvent()
        }

        onBoardingPageArrayList?.let {
            for (onBoarding in it) {
                addViewedPage(application, onBoarding)
            }
        }

        val intent = PublicActivityWrapper().intentLauncher(applicationContext)
        // The caller's extras are nested as one bundle under "extra" instead of merged into the
        // new intent.
        this@OnBoardingActivity.intent.extras?.let { extras -> intent.putExtra("extra", extras) }
        startActivity(intent)
        finish()
    }

    /**
     * Wired only when the current page is the last or only one; records Finish and marks just that
     * page viewed, since earlier pages were already stored as they were left.
     */
    internal val closeOnClickListener = View.OnClickListener { _ ->

        viewPager?.let { vp ->
            OnBoardingCountlyHelper.Finish(
                applicationContext,
                (vp.adapter as? OnBoardingsPagerAdapter)?.getItemData(vp.currentPosition)?.countlyNameFeature
            ).recordEvent()

            onBoardingPageArrayList?.let {
                // Indexes the list with the pager's position, so this relies on the adapter
                // holding this same list.
                addViewedPage(application, it[vp.currentPosition])
            }
        }

        val intent = PublicActivityWrapper().intentLauncher(applicationContext)
        this@OnBoardingActivity.intent.extras?.let { extras -> intent.putExtra("extra", extras) }
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // The application object must implement Config, or this cast throws.
        val config = (applicationContext as Config)
        val countly = CountlyWrapper().getCountlyId(applicationContext)

        val countlyConfig = CountlyConfig(this, countly, "https://dashboards.example")
                .setLoggingEnabled(false)

        // Uses the OpenUDID as device id when it is non-blank, otherwise the uuid from
        // ContextUtils. If init throws IllegalStateException, `setCurrentCountly` is skipped and
        // the screen still loads.
        try {
            Countly.sharedInstance()
                    .init(
                            if (OpenUDIDAdapter.getOpenUDID().isNotNullOrBlank()) countlyConfig.setDeviceId(
                                    OpenUDIDAdapter.getOpenUDID())
                            else {
                                countlyConfig.setDeviceId(ContextUtils(this).uuid)
                            }
                    )
            config.setCurrentCountly(countly)
        } catch (ise: IllegalStateException) {
            ise.printStackTrace()
        }

        // Without the extra, the list is computed from preferences and login state. If the extra
        // is present but cannot be read, the activity finishes and returns before any view is
        // wired.
        onBoardingPageArrayList = if (intent.extras?.getParcelableArrayList<OnBoardingPage<*>>(ON_BOARDING_DATAS) == null) {
            getPageNotViewed(applicationContext)
        } else {
            intent.extras!!.getParcelableArrayList(ON_BOARDING_DATAS)
                ?: run {
                    finish()
                    return
                }
        }

        findViewById<MaterialButton>(R.id.close_button).setOnClickListener(closeAllOnClickListener)

        // The indicator also works as a next button; if the view is missing, no adapter is set
        // below.
        pageIndicator = findViewById<PagingIndicator>(R.id.page_indicator)?.apply {
            setOnClickListener(nextOnClickListener)
        }

        prevButton = findViewById<MaterialButton>(R.id.prev_button).apply {
            setOnClickListener(prevOnClickListener)
            // Hidden at start because the pager opens on page 0.
            visibility = View.GONE
        }

        nextButton = findViewById<MaterialButton>(R.id.next_button).apply {
            // With exactly one page, the first page is also the last, so the next button closes at
            // once.
            if (onBoardingPageArrayList?.size == 1) {
                setText(R.string.close_onboarding)
                setOnClickListener(closeOnClickListener)
            } else {
                setText(R.string.next_onboarding)
                setOnClickListener(nextOnClickListener)
            }
        }

        // For an empty list the pager gets no adapter and stays null, leaving only the close
        // button useful.
        this@OnBoardingActivity.onBoardingPageArrayList?.let {
            if (it.isNotEmpty()) {
                viewPager = findViewById<OnBoardingViewPager>(R.id.container)?.apply {
                    pageIndicator?.let { pageIndicator ->
                        adapter = OnBoardingsPagerAdapter(supportFragmentManager, this.id, pageIndicator, it)
                    }

                    // Page 0 is recorded here because `onPageSelected` does not fire for the first
                    // page shown.
                    OnBoardingCountlyHelper.countlyRecordView(this@apply, 0)

                    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int,
                        ) {
                        }

                        override fun onPageSelected(position: Int) {
                            val currentPage = this@apply.currentPosition

                            // `currentPosition` still holds the page being left, so analytics and
                            // the viewed mark use the old page before it is overwritten. Example:
                            // with 3 pages, moving from 1 to 2 sends Next for page 1's feature,
                            // stores page 1, and then shows the close button with prev visible.
                            if (currentPage != position) {
                                sendOnPageChangeCountlyEvent(
                                    (this@apply.adapter as? OnBoardingsPagerAdapter)?.getItemData(this@apply.currentPosition)?.countlyNameFeature,
                                    this@apply.currentPosition,
                                    position)

                                it[this@apply.currentPosition].let { onBoarding ->
                                    addViewedPage(application, onBoarding)
                                }

                                // Update the current position with the new one
                                this@apply.currentPosition = position

                                OnBoardingCountlyHelper.countlyRecordView(this@apply, this@apply.currentPosition)
                                pageIndicator?.onPageSelected(position, true)

                                // On the last page the next button becomes the close button.
                                if (it.size - 1 == position) {
                                    nextButton?.setText(R.string.close_onboarding)
                                    nextButton?.setOnClickListener(closeOnClickListener)
                                    // Both branches set the same prev visibility; only page 0
                                    // hides it.
                                    prevButton?.visibility = if (position == 0) View.GONE else View.VISIBLE
                                } else {
                                    nextButton?.setText(R.string.next_onboarding)
                                    nextButton?.setOnClickListener(nextOnClickListener)
                                    prevButton?.visibility = if (position == 0) View.GONE else View.VISIBLE
                                }
                            }
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                        }

                    })
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // Starts Countly's session tracking for this activity; if Countly was not initialised,
            // the exception is printed and ignored.
            Countly.sharedInstance().onStart(this)
        } catch (ise: IllegalStateException) {
            ise.printStackTrace()
        }
    }

    override fun onStop() {
        try {
            // Ends the Countly session before the framework's stop handling.
            Countly.sharedInstance().onStop()
        } catch (ise: java.lang.IllegalStateException) {
            ise.printStackTrace()
        }
        super.onStop()
    }

    override fun onBackPressed() {
        // On the first page, back behaves as default and leaves; elsewhere it steps one page back
        // and goes through `onPageSelected` like the prev button.
        if (viewPager?.currentPosition == 0) {
            super.onBackPressed()
        } else {
            viewPager?.let {
                it.currentItem = it.currentItem - 1
            }
        }
    }

    // TODO: improve to find previous and next page from previous adapter page
    fun sendOnPageChangeCountlyEvent(featureName: String?, oldPosition: Int, newPosition: Int) {
        // Picks Next or Previous from the direction of the move; equal positions give null, so
        // `?.recordEvent()` sends nothing.
        when {
            // Next event
            newPosition > oldPosition -> {
                OnBoardingCountlyHelper.Next(baseContext, featureName)
            }

            // Previous Event
            newPosition < oldPosition -> {
                OnBoardingCountlyHelper.Previous(baseContext, featureName)
            }

            // Nothing
            else -> {
                null
            }
        }?.recordEvent()
    }

    companion object {
        private const val TAG = "OnBoardingActivity"
        const val ON_BOARDING_DATAS = "ON_BOARDING_DATAS"

    /**
     * Tells whether onboarding still has something to show for the current login state.
     */
    fun havePageNotViewed(appCtx: Context) : Boolean {
        val onBoardings = OnBoardingConfig.getOnBoardingDatas(appCtx)
        // Logged-in users never see PUBLIC pages and logged-out users never see PRIVATE ones.
        val filteredPageList = onBoardings.filterNot {
            if (LoginTools.isLogged(appCtx)) {
                it.pageVisibility == OnBoardingPageVisibility.PUBLIC
            } else {
                it.pageVisibility == OnBoardingPageVisibility.PRIVATE
            }
        }
        val viewedPages = OnBoardingPreferencesManager(appCtx).get(OnBoardingConfig.getOnBoardingDatas(appCtx))
        viewedPages?.let {
            for (page in it) {
                // If a stored page's visibility no longer matches the configured page with that
                // id, or the id is gone, all viewed history is cleared and every page counts as
                // unseen again.
                if(onBoardings.find { onBoarding -> onBoarding.id == page.id }?.pageVisibility != page.pageVisibility) {
                    OnBoardingPreferencesManager(appCtx).clear()
                    return true
                }
            }
        }

        // True when at least one page allowed for this login state is not yet in preferences.
        return !OnBoardingPreferencesManager(appCtx).containsAll(filteredPageList)
    }

    fun getPageNotViewed(appCtx: Context) : ArrayList<OnBoardingPage<*>> {
        // No stored history counts as nothing viewed, so every page allowed for the login state is
        // returned.
        val viewedPages = OnBoardingPreferencesManager(appCtx).get() ?: ArrayList()
        val onBoardings = OnBoardingConfig.getOnBoardingDatas(appCtx)
        val filteredPageList = onBoardings.filterNot {
            if (LoginTools.isLogged(appCtx)) {
                it.pageVisibility == OnBoardingPageVisibility.PUBLIC
            } else {
                it.pageVisibility == OnBoardingPageVisibility.PRIVATE
            }
        }

        // Matching uses `contains`, so it depends on how OnBoardingPage defines equality;
        // configured order is kept.
        return ArrayList(filteredPageList.filterNot { viewedPages.contains(it) })
    }

    /**
     * Stores one page as viewed; called for each page left, and for the final page or all pages on
     * close.
     */
    fun addViewedPage(appCtx: Context, onBoardingPage : OnBoardingPage<*>) {
        OnBoardingPreferencesManager(appCtx).add(onBoardingPage)
        }
    }
}
