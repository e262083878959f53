/*
 * Runs the OAuth2 authorization-code sign-in. The button stores a random state and opens the
 * authorize page in a Custom Tab, and the redirect returns through onCreate or onNewIntent into
 * handleRedirect. handleRedirect checks the state, shows a waiting layout, and on a worker thread
 * exchanges the code for tokens, stores them and refreshes whoami before calling login. Back on
 * the UI thread, success shows the terms fragment, and failure clears the login data and restores
 * the button. enableLogin and disableLogin close the flow once the terms are answered.
 */
package com.melvonor.melvonor.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.databinding.ActivityCallbackLoginBinding
import com.melvonor.melvonor.databinding.ActivityLoginBinding
import com.melvonor.melvonor.databinding.BoxAuthentificationBinding
import com.melvonor.melvonor.kotlin.extension.buildBasicTabs
import com.melvonor.melvonor.login.endpoint.ApiClientOAuth
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.login.worker.WhoamiUpdate
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.CguWrapper
import com.melvonor.melvonor.utils.wrapper.LoginWrapper
import java.util.UUID

/**
 * OAuth2 sign-in: the sign-in page in a Custom Tab, its redirect's code exchanged for the tokens,
 * whoami stored, then the terms (CguFragment) accepted or refused.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.button.setOnClickListener {
            // The redirect is taken only with this state, so a code that the user never asked for
            // is not exchanged
            val state = UUID.randomUUID().toString()
            // The state goes into the activity's own preferences, so it is still there when the
            // browser returns, even if the activity was recreated in between.
            getPreferences(MODE_PRIVATE).edit().putString(KEY_STATE, state).apply()
            // The redirect_uri sent here is sent again with the code exchange, where OAuth2
            // requires the two values to match.
            val uri = Uri.parse(BASE_URL + "authorize").buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", CLIENT_ID)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("resource", RESOURCE)
                .appendQueryParameter("state", state)
                .build()
            CustomTabsIntent.Builder().buildBasicTabs(this).launchUrl(this, uri)
        }
        // A recreated activity has already handled its launch intent, so handling it again would
        // try to exchange the same code a second time.
        if (savedInstanceState == null) handleRedirect(intent)
    }

    // singleTask: the redirect of the sign-in page comes back here
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent makes getIntent return the redirect rather than the intent that
        // first launched the activity.
        setIntent(intent)
        handleRedirect(intent)
    }

    private fun handleRedirect(intent: Intent?) {
        // An intent with no data, such as a plain launch of the screen, ends here and leaves the
        // login layout in place.
        val data = intent?.data ?: return
        val state = getPreferences(MODE_PRIVATE).getString(KEY_STATE, null)
        // A code is used only when a state was stored and the redirect carries the same one. For
        // example, stored "a1" with returned "b2" returns here, and so does a redirect with no
        // code.
        val code = data.getQueryParameter("code")?.takeIf { state != null && data.getQueryParameter("state") == state } ?: return
        // The state is removed before the exchange, so a second delivery of the same redirect
        // finds no stored state and is ignored.
        getPreferences(MODE_PRIVATE).edit().remove(KEY_STATE).apply()
        val callback = ActivityCallbackLoginBinding.inflate(layoutInflater)
        // With attachToRoot set to true, the box is added into the callback layout and stays on
        // screen while the exchange runs.
        BoxAuthentificationBinding.inflate(layoutInflater, callback.root, true)
        setContentView(callback.root)

        Thread {
            val ctx = applicationContext
            val logged = try {
                // No Authorization header is set, because the token endpoint receives the client
                // credentials as form fields.
                val res = ServiceGenerator.createService(ApiClientOAuth::class.java, BASE_URL, null, ctx)
                    .getAccessToken("authorization_code", code, REDIRECT_URI, CLIENT_ID, CLIENT_SECRET, RESOURCE)
                    .execute()
                val token = res.body()
                // A non-2xx answer or an empty body counts as a failure, the same as an exception.
                if (res.isSuccessful && token != null) {
                    LoginTools.setOAuth2Info(ctx, token)
                    // WhoamiUpdate stores the new uid: the previous one is put back so that login()
                    // sees a change of user
                    val oldUid = LoginTools.getUidUser(ctx)
                    // The result of updateWhoAmI decides the outcome, and login is called only
                    // when it is true.
                    val whoami = WhoamiUpdate(ctx).updateWhoAmI()
                    LoginTools.setUidUser(ctx, oldUid)
                    if (whoami) LoginWrapper().login(ctx, LoginTools.getUid(ctx))
                    whoami
                } else false
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception gives false, which takes the same cleanup path as a refused
                // answer.
                false
            }
            // The fragment manager and setContentView must be used on the main thread, so the
            // result is handed back here.
            runOnUiThread {
                if (logged) {
                    CguWrapper().cguFragmentShow(supportFragmentManager)
                } else {
                    // Tokens already stored by the exchange are removed, so a failed sign-in
                    // leaves no partial login.
                    LoginTools.deleteLoginInfo(ctx)
                    Toast.makeText(this, R.string.error_toast, Toast.LENGTH_SHORT).show()
                    // The login layout comes back with its listener, so the user can start again.
                    setContentView(binding.root)
                }
            }
        }.start()
    }

    /** Terms accepted: their version stored, the workers started, the private screen opened. */
    fun enableLogin() {
        // The terms version string is parsed as an Int, and a non-numeric value throws
        // NumberFormatException.
        LoginTools.setCgu(this, getString(R.string.cgu_version).toInt())
        (application as Config).workerManager.startAllWorker()
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the private screen does
        // not return to sign-in.
        startActivity(
            Intent(this, PrivateActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    /** Terms refused: the login is dropped and the user stays on the public screens. */
    fun disableLogin() {
        LoginWrapper().logout(this, false)
    }

    companion object {
        private const val TAG = "LoginActivity"
        /**
         * This is the key of the pending state in the activity's preferences, written by the
         * button and removed once a redirect matches.
         */
        private const val KEY_STATE = "state"
        private const val BASE_URL = "https://login.windows.net/common/oauth2/"
        private const val REDIRECT_URI = "com.melvonor.melvonor://oauth2redirect"
        private const val RESOURCE = "https://graph.windows.net/"
        private const val CLIENT_ID = "YOUR_OAUTH2_CLIENT_ID"
        private const val CLIENT_SECRET = "YOUR_OAUTH2_CLIENT_SECRET"
    }
}
