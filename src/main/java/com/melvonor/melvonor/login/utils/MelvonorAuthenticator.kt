package com.melvonor.melvonor.login.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.melvonor.melvonor.kotlin.utils.SingletonContext1
import com.melvonor.melvonor.login.ServiceGenerator
import com.melvonor.melvonor.login.endpoint.ApiClientOAuth
import com.melvonor.melvonor.login.endpoint.TokenObject
import com.melvonor.melvonor.utils.wrapper.LoginWrapper
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Call

/**
 * Send Refresh token to OAuth2 and pass the token in the Header
 *
 * @param context The context.
 * @param toMain Passed to the logout when the refresh is rejected.
 */
class MelvonorAuthenticator private constructor(private val context: Context, private val toMain : Boolean): Authenticator {

    private var token = "";

    // Set once the refresh has been sent, whatever its outcome.
    private var refreshEnded = false

    /**
     * One Call serves the whole instance and Retrofit lets a Call run only once. The refresh token
     * is read here, at construction, so a later refresh needs a new instance.
     */
    private val call: Call<TokenObject> = ServiceGenerator.createService(
        ApiClientOAuth::class.java,
        "https://login.windows.net/common/oauth2/",
        null, context
    ).getRefreshToken(
        LoginTools.getRefreshToken(context, null),
        "YOUR_OAUTH2_CLIENT_SECRET",
        "YOUR_OAUTH2_CLIENT_ID",
        "refresh_token",
        "https://graph.windows.net/"
    )

    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {

        // The call object is both the lock and the marker of an ongoing refresh: once isExecuted
        // is true, later threads wait for its result instead of sending the refresh again.
        synchronized(call) {

            // Check if someone is already trying to renew the token
            if (call.isExecuted) {
                // Wait for the other thread to renew the token
                try {
                    // If the token has been renewed, return it
                    if (token.isEmpty() && !refreshEnded) {
                        // Wait for the call to complete
                        (call as Object).wait()
                    }
                    // The refresh failed, so there is no token to retry with
                    if (token.isEmpty()) {
                        return null
                    }
                    return response.request.newBuilder()
                        .header("X-Melvonor-Token", token)
                        .build()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            } else {
                // Attempt to refresh the token. Both locks are held until execute returns or throws,
                // so no other thread sees this flag before the result.
                refreshEnded = true
                val call_r: retrofit2.Response<TokenObject> = call.execute()
                if (call_r.isSuccessful) {
                    // Save the new token
                    LoginTools.setOAuth2Info(context, call_r.body()!!)

                    // Retry the original request with the new token
                    val refreshedAccessToken = call_r.body()!!.accessToken;
                    // The token is stored before notifyAll so woken waiters find it non-empty.
                    token = refreshedAccessToken;
                    (call as Object).notifyAll()

                    // Reset the singleton instance after 60 seconds
                    Thread {
                        // Handler() binds to the current thread's Looper, so one must be prepared
                        // first; loop() is what runs the delayed task.
                        Looper.prepare()
                        Handler().postDelayed({
                            // After 60 * 1000 ms = 60 s the instance is cleared, so a later lookup
                            // can build a new one with an unused call.
                            setInstance(null)
                            Looper.myLooper()?.quit()
                        }, 60 * 1000)
                        Looper.loop()
                    }.start()

                    return response.request.newBuilder()
                        .header("X-Melvonor-Token", token)
                        .build()
                } else {
                    // A 4xx reply means the refresh was refused, so the user is logged out. Other
                    // failures skip the logout.
                    if (call_r.code() in 400..499) {
                        val wrap = LoginWrapper()
                        wrap.logout(context, toMain)

                        return null
                    }
                }
            }
        }

        // Reached after an interruption or a non-4xx failure; null tells OkHttp to stop retrying
        // and return the original response.
        return null
    }

    companion object : SingletonContext1<MelvonorAuthenticator, Context, Boolean>(::MelvonorAuthenticator) {
        private const val TAG = "MelvonorAuthenticator"
    }
}
