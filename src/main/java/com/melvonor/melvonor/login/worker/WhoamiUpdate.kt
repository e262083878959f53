/*
 * Fetches the signed-in user's whoami profile and copies it into local storage. updateWhoAmI
 * builds a Retrofit client for the "whoami" endpoint and runs the call synchronously. On a
 * successful response with a body, it saves the profile fields, id token, uid, groups and programs
 * through LoginTools and WhoAmIWrapper. It then refreshes the navigation headers when the app's
 * current activity is a PrivateActivity. The result only reflects the HTTP status, so WhoamiWorker
 * can turn it into a work result.
 */
package com.melvonor.melvonor.login.worker

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity
import com.melvonor.melvonor.PrivateActivity
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.endpoint.header.HeaderWhoamiEndpoint
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.melvonor.melvonor.utils.wrapper.WhoAmIWrapper
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WhoamiUpdate(base: Context?) : ContextWrapper(base) {

    /**
     * Update WhoAmI.
     *
     * @return true if the whoami call succeeded.
     */
    fun updateWhoAmI(): Boolean {
        //call whoami endpoint
        val retrofit = Retrofit.Builder()
            .client(NetworkUtils.clientJobs(applicationContext, ENDPOINT_NAME))
            .baseUrl(EndpointWrapper().getUrlByEndpoint(ENDPOINT_NAME))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val apiInterface: EndpointInterface = retrofit.create(EndpointInterface::class.java)
        // The token passed here is the one LoginTools holds for the same endpoint name that picked
        // the client and base URL above.
        val callWhoami: Call<HeaderWhoamiEndpoint> = apiInterface.getWhoami(
            LoginTools.getToken(applicationContext, ENDPOINT_NAME)
        )

        // execute blocks the calling thread until the response arrives, which fits a WorkManager
        // doWork thread; an IOException it throws is not caught here and goes to the caller.
        val res: Response<HeaderWhoamiEndpoint> = callWhoami.execute()
        if (res.isSuccessful) {
            val endpointResponseRef = res.body()
            if (endpointResponseRef != null) {
                LoginTools.saveInfo(
                    applicationContext,
                    endpointResponseRef.response.firstname,
                    endpointResponseRef.response.lastname,
                    endpointResponseRef.response.uid,
                    endpointResponseRef.response.email,
                    endpointResponseRef.response.picture,
                    endpointResponseRef.response.profile,
                    endpointResponseRef.response.profiles,
                    endpointResponseRef.response.promotion
                )

                //save id token
                LoginTools.setIdToken(
                    applicationContext,
                    endpointResponseRef.response.idToken
                )
                LoginTools.deleteGroups(applicationContext)
                LoginTools.setUidUser(
                    applicationContext,
                    endpointResponseRef.response.uid
                )

                //default add group "all"
                val listGroups: HashSet<String> = hashSetOf("all")
                // HashSet drops duplicates: groups ["a", "all"] give {"all", "a"}, and an empty
                // list leaves just {"all"}.
                if (endpointResponseRef.response.groups.isNotEmpty()) {
                    listGroups.addAll(endpointResponseRef.response.groups)
                }
                LoginTools.saveGroups(applicationContext, listGroups)

                //save programs in wrapper
                WhoAmIWrapper().setPrograms(applicationContext, endpointResponseRef)

                //call headers if current activity is PrivateActivity
                val config: Config? = applicationContext as? Config
                // The safe cast yields null when the application object is not a Config, and the
                // header refresh is then skipped.
                if (config != null) {
                    val context: Activity? = config.currentActivity

                    if (context is AppCompatActivity){
                        if (context is PrivateActivity) {
                            val endpointWrapper = EndpointWrapper()
                            endpointWrapper.callToHeaders(
                                null, context.getNavigationView(),
                                null,
                                context
                            )
                        }
                    }
                }
            }
            // True is returned for any successful status, even when the body was null and nothing
            // was saved.
            return true
        } else {
            return false
        }
    }

    companion object {
        private const val TAG = "WhoamiUpdate"
        private const val ENDPOINT_NAME = "whoami"
    }
}
