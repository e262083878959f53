/*
 * Handles session changes. login resets the authenticator singleton; when the uid changes, it
 * stores the new uid and clears the notification-center and private FCM caches. logout cancels
 * background pulling and deletes stored login, user, info, group and attendance-badge data. It
 * then clears cookies and both caches, and may restart MainActivity in a fresh task.
 */
package com.melvonor.melvonor.utils.wrapper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import com.melvonor.melvonor.MainActivity
import com.melvonor.melvonor.PublicActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.attendance.AttendanceEndpoint
import com.melvonor.melvonor.login.LoginActivity
import com.melvonor.melvonor.login.utils.MelvonorAuthenticator
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.LoginWrapperInterface
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.cache.CacheManager
import com.melvonor.melvonor.utils.config.Config

class LoginWrapper : LoginWrapperInterface {
    override fun login(context: Context, uid: String) {
        MelvonorAuthenticator.instance = null

        /**
         *  In case of new uid login or different from the current we must clear all the cache
         */
        val oldUid = LoginTools.getUidUser(context)
        // Example: with "a" stored, logging in as "a" keeps the caches, while "b" replaces the uid
        // and clears them. An empty uid always stores "" and clears.
        if (oldUid != uid || uid == "") {
            LoginTools.setUidUser(context, uid)
            CacheManager.clearAll(
                context,
                "notification_center"
            )
            FcmWrapper().removeCachePrivateFcm(context)
        }
    }

    override fun logout(context: Context, toMain: Boolean) {
        MelvonorAuthenticator.instance = null

        NetworkUtils.cancelBackgroundPuller(context.applicationContext)
        LoginTools.deleteLoginInfo(context.applicationContext)
        LoginTools.deleteUserInfo(context.applicationContext)
        LoginTools.deleteInfo(context.applicationContext)
        LoginTools.deleteGroups(context.applicationContext)
        AttendanceEndpoint.deletePrefBadgeAttendance(context.applicationContext)

        // Clear cookies on logout
        val cookieManager: CookieManager? = CookieManager.getInstance()
        // A null callback means no notice arrives when cookie removal completes; the removal runs
        // asynchronously.
        cookieManager?.removeAllCookies(null)

        CacheManager.clearAll(context.applicationContext, FcmWrapper.getCacheKey())
        CacheManager.clearAll(context.applicationContext, "notification_center")

        // The application object must be a Config for this cast. No relaunch happens when the
        // current activity is a PublicActivity.
        if (toMain && ((context.applicationContext as Config).getCurrentActivity() !is PublicActivity)) {
            val intent = Intent(context, MainActivity::class.java)
            // NEW_TASK is needed when context is not an activity. CLEAR_TASK together with it
            // removes every existing activity in the task before MainActivity starts.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }

    override fun getLoginStatus(context: Context): Boolean {
        return LoginTools.isLogged(context)
    }

    override fun loginActivityLauncher(activity: Activity) {
        activity.startActivity(
            Intent(activity, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        // The slide animation applies to the LoginActivity start made just above, so it must
        // follow startActivity.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    companion object {
        private const val TAG = "LoginWrapper"
    }
}
