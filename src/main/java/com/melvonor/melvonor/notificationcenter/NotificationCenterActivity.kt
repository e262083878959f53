/*
 * Shows the cached notification list in a scrolling list and marks the cached entries as seen.
 * onCreate starts Countly, styles the toolbar, reads the cached list, cancels the default
 * notification, marks every cached entry seen and then hands the list it read to the adapter. The
 * companion functions share one cache key. Each one reads the list, flips the seen flag on the
 * entries it targets and writes back at most the first 30 entries, and only when something
 * changed. The delete menu item clears that key and asks the visible dashboard fragment to redraw
 * its badge.
 */
package com.melvonor.melvonor.notificationcenter

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.dashboard.PlaceholderDashboardFragment
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterAdapter
import com.melvonor.melvonor.notificationcenter.adapter.NotificationCenterModel
import com.melvonor.melvonor.utils.ContextUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.notification.NotificationHelper
import com.melvonor.melvonor.utils.wrapper.CountlyWrapper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import kotlin.jvm.JvmStatic
import kotlin.math.min
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig
import ly.count.android.sdk.OpenUDIDAdapter

class NotificationCenterActivity : AppCompatActivity() {

    /**
     * Stays null until onCreate finds the RecyclerView, so the delete handler reaches it through a
     * safe call.
     */
    private var notificationCenterAdapter: NotificationCenterAdapter? = null
    /**
     * Casts the application object on first use, which requires the manifest's application class
     * to be Config.
     */
    val app: Config by lazy {
        applicationContext as Config
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate, so the theme is in place before any view is inflated.
        app.applyThemePreference(this)
        super.onCreate(savedInstanceState)

        val countlyId = CountlyWrapper().getCountlyId(applicationContext)

        try {
            var canInitCountly = false
            // The OpenUDID device id is used only when it is non-null and non-empty. Otherwise
            // canInitCountly stays false and the ContextUtils uuid is used as the device id.
            if (OpenUDIDAdapter.getOpenUDID() != null) {
                val openUDID = OpenUDIDAdapter.getOpenUDID()

                // Set OpenUDID if it exists
                if (openUDID.isNotEmpty()) {
                    Countly.sharedInstance()
                        .init(
                            CountlyConfig(
                                this,
                                countlyId,
                                "https://dashboards.example"
                            ).setLoggingEnabled(false).setDeviceId(OpenUDIDAdapter.getOpenUDID())
                        )
                    canInitCountly = true
                }
            }

            // Otherwise use the UUID from ContextUtils
            if (!canInitCountly) {
                val contextUtils = ContextUtils(this)

                Countly.sharedInstance()
                    .init(
                        CountlyConfig(
                            this,
                            countlyId,
                            "https://dashboards.example"
                        ).setLoggingEnabled(false).setDeviceId(contextUtils.uuid)
                    )
            }

            // This is reached only if init returns normally. An IllegalStateException thrown by
            // either init call skips it, is printed, and onCreate goes on to build the screen.
            app.setCurrentCountly(countlyId)
        } catch (exception: IllegalStateException) {
            exception.printStackTrace()
        }
        Countly.sharedInstance().setLoggingEnabled(true)

        setContentView(R.layout.activity_notification_center)

        val toolbar = findViewById<Toolbar>(R.id.action_bar)
        toolbar.elevation = 12f
        setSupportActionBar(toolbar)

        // API 24 and above inflate the arrow as a VectorDrawableCompat with the app theme, and
        // older levels load it through ContextCompat. Both calls may give null, so the tint and
        // indicator steps run only under let.
        val upArrow = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            VectorDrawableCompat.create(
                applicationContext.resources,
                R.drawable.ic_arrow_back_black_24dp,
                applicationContext.theme
            )
        } else {
            ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp)
        }
        upArrow?.let {
            it.setTint(ContextCompat.getColor(applicationContext, android.R.color.white))
            supportActionBar?.setHomeAsUpIndicator(it)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The anonymous TypeToken subclass keeps the generic List element type at runtime, so the
        // cache can rebuild NotificationCenterModel items instead of untyped maps.
        val notificationCenterType = object : TypeToken<List<NotificationCenterModel>>() {}.type
        var notifications: ArrayList<NotificationCenterModel>? = null
        try {
            notifications =
                CacheManager(applicationContext, NOTIFICATION_CENTER, true).get(
                    NOTIFICATION_CENTER,
                    notificationCenterType
                )
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // A missing cache entry or a failed read both leave an empty list, so the adapter always
        // gets a non-null list.
        if (notifications == null) {
            notifications = ArrayList()
        }

        NotificationHelper(applicationContext)
            .cancelDefaultNotification()

        // This marks and saves every cached entry as seen. The list passed to the adapter below
        // was read before this call.
        updateSeenNotificationList(applicationContext)

        findViewById<RecyclerView>(R.id.recycler_notification)?.apply {
            layoutManager = LinearLayoutManager(applicationContext)
            notificationCenterAdapter = NotificationCenterAdapter(this@NotificationCenterActivity, notifications)
            adapter = notificationCenterAdapter
        }

        findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_notification)?.apply {
            // Turned off because this screen has no refresh action for a pull gesture.
            isEnabled = false
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            Countly.sharedInstance().onStart(this)
            val isCountlyAvailable = CountlyWrapper().isCountlyAvailable(applicationContext)
            if (isCountlyAvailable) {
                Countly.sharedInstance().recordView(getString(R.string.countly_dashboard_notification))
            }
        } catch (exception: IllegalStateException) {
            exception.printStackTrace()
        }
    }

    override fun onStop() {
        try {
            Countly.sharedInstance().onStop()
        } catch (exception: IllegalStateException) {
            exception.printStackTrace()
        }
        super.onStop()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves the same as the back button.
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_notificationcenter, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_delete -> {
                // Clearing runs only when the positive button is pressed, and cancel just
                // dismisses the dialog.
                AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_delete_title)
                    .setMessage(R.string.dialog_delete_content)
                    .setPositiveButton(R.string.delete) { _, _ ->
                        CacheManager.clearAll(applicationContext, NOTIFICATION_CENTER)
                        // The adapter's own list is emptied and redrawn along with the cache, so
                        // the screen matches the now-empty store without a reload.
                        notificationCenterAdapter?.run {
                            clearNotification()
                            notifyDataSetChanged()
                        }
                        val currentActivity = app.currentActivity

                        // The badge is refreshed only when the app's tracked current activity is
                        // an AppCompatActivity whose visible fragment is the dashboard
                        // placeholder. In every other case nothing is redrawn.
                        val currentFragment = (currentActivity as? AppCompatActivity)?.let {
                            Tools.getVisibleFragment(it)
                        }

                        if (currentFragment is PlaceholderDashboardFragment) {
                            currentFragment.setupBadge()
                        }
                    }
                    .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create().show()
            }
            else -> { }
        }
        // The delete case also falls through to the superclass result instead of returning true.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private val TAG = "NotificationCenterActivity".substring(0..23)
        const val NOTIFICATION_CENTER = "notification_center"

        /**
         * Marks as seen each cached entry whose hashCode equals id. If several entries share that
         * hash, all of them are marked.
         */
        @JvmStatic
        fun updateSeenNotificationObject(context: Context, id: Int) {
            val notificationCenterType = object : TypeToken<List<NotificationCenterModel>>() {}.type

            var notifications: ArrayList<NotificationCenterModel>? = null
            try {
                notifications =
                    CacheManager(context, NOTIFICATION_CENTER, true).get(
                        NOTIFICATION_CENTER,
                        notificationCenterType
                    )
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (notifications == null) {
                notifications = ArrayList()
            }

            var hasChanged = false

            if (notifications.isNotEmpty()) {
                notifications.forEach {
                    if (it.hashCode() == id) {
                        // The check `!= true` catches both false and null, so an entry with no
                        // seen flag yet is also marked and counts as a change.
                        if (it.isSeen != true) {
                            it.setSeen(true)
                            hasChanged = true
                        }
                    }
                }
            }

            // The cache is written only when at least one flag flipped, so a repeated call for the
            // same id does no write.
            if (hasChanged) {
                try {
                    // Only the first 30 entries are written back. With 45 cached, subList(0, 30)
                    // keeps 30 and drops the last 15. With 12 cached, min gives 12 and all are
                    // kept.
                    CacheManager(context, NOTIFICATION_CENTER, true).put(
                        NOTIFICATION_CENTER,
                        notifications.subList(0, min(notifications.size, 30)),
                        object : TypeToken<ArrayList<NotificationCenterModel?>?>() {}.type,
                        true
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }

            // Refresh the dashboard badge
            val currentActivity = (context.applicationContext as Config).currentActivity

            val currentFragment = (currentActivity as? AppCompatActivity)?.let {
                Tools.getVisibleFragment(it)
            }

            if (currentFragment is PlaceholderDashboardFragment) {
                currentFragment.setupBadge()
            }
        }

        /**
         * Like updateSeenNotificationObject, but it marks every entry and does not refresh the
         * dashboard badge.
         */
        @JvmStatic
        fun updateSeenNotificationList(context: Context) {
            val notificationCenterType = object : TypeToken<List<NotificationCenterModel>>() {}.type

            var notifications: ArrayList<NotificationCenterModel>? = null
            try {
                notifications =
                    CacheManager(context, NOTIFICATION_CENTER, true).get(
                        NOTIFICATION_CENTER,
                        notificationCenterType
                    )
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (notifications == null) {
                notifications = ArrayList()
            }

            var hasChanged = false

            // An empty or unreadable cache leaves hasChanged false, so nothing is written.
            if (notifications.isNotEmpty()) {
                notifications.forEach {
                    if (it.isSeen != true) {
                        it.setSeen(true)
                        hasChanged = true
                    }
                }
            }

            if (hasChanged) {
                try {
                    // The same 30-entry cap applies, so opening this screen with more than 30
                    // cached entries also drops everything after the thirtieth.
                    CacheManager(context, NOTIFICATION_CENTER, true).put(
                        NOTIFICATION_CENTER,
                        notifications.subList(0, min(notifications.size, 30)),
                        object : TypeToken<ArrayList<NotificationCenterModel?>?>() {}.type,
                        true
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
    }
}
