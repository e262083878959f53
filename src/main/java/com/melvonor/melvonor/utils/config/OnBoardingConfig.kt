/*
 * Builds the ordered onboarding pages: a welcome page, a login page and a profile-choice page,
 * with all text read from the given context's resources on each call. The profile page carries
 * three callbacks that work together: get builds the profile request from the endpoint interface,
 * fromT turns the response into selectable preferences, and with hands the picked preference to
 * LoginTools. fail supplies the message resource for the profile page's error case.
 */
package com.melvonor.melvonor.utils.config

import android.content.Context
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.onboarding.impl.OnGetDataFromUrl
import com.melvonor.melvonor.onboarding.impl.OnSetData
import com.melvonor.melvonor.onboarding.model.OnBoardingPage
import com.melvonor.melvonor.onboarding.model.OnBoardingPageType
import com.melvonor.melvonor.onboarding.model.OnBoardingPageVisibility
import com.melvonor.melvonor.onboarding.model.OnBoardingPref

object OnBoardingConfig {

    private val TAG = OnBoardingConfig::class.java.simpleName

    fun getOnBoardingDatas(context: Context): ArrayList<OnBoardingPage<*>> {
        val onBoardingPages = ArrayList<OnBoardingPage<*>>()
        // The description's literal "$1" is replaced with the app name, so "Welcome to $1" becomes
        // "Welcome to" followed by the app name; the escaped dollar keeps Kotlin from treating it
        // as a template.
        onBoardingPages.add(
            OnBoardingPage<Any>(
                "welcome_0",
                type = context.getString(R.string.onboarding_type_welcome),
                title = context.getString(R.string.ob_title_welcome),
                description = context.getString(R.string.ob_description_welcome)
                    .replace("\$1", context.getString(R.string.app_name)),
                R.mipmap.ic_launcher,
                pageVisibility = OnBoardingPageVisibility.PUBLIC
            )
        )
        // Only this page has an empty type and a fixed presentation height of 250.
        onBoardingPages.add(
            OnBoardingPage<Any>(
                "login_0",
                type = "",
                title = context.getString(R.string.ob_title_login),
                description = context.getString(R.string.ob_description_login),
                R.drawable.login_screen_img,
                pageVisibility = OnBoardingPageVisibility.PUBLIC,
                presentationHeight = 250
            )
        )
        // The list is loaded from baseUrl plus pathUrl, and the choice is kept under the PREF_FCM
        // file's PREF_FCM_KNOWLEDGEBASE entry; the leading arguments are positional.
        onBoardingPages.add(
            OnBoardingPage(
                "fcm_profile_0",
                context.getString(R.string.action_settings),
                context.getString(R.string.action_messaging),
                context.getString(R.string.ob_description_profiles),
                R.mipmap.ic_launcher,
                pageType = OnBoardingPageType.LIST_SIMPLE_CHOICE_PREF,
                sharedPrefFile = "PREF_FCM",
                sharedPrefEntry = "PREF_FCM_KNOWLEDGEBASE",
                baseUrl = "https://my.vendor.example/api/school/",
                pathUrl = "profiles",
                onGetDataFromUrl = object :
                    OnGetDataFromUrl<List<HashMap<String, String>>> {
                    // A null response gives an empty list, and null maps are dropped. Each
                    // remaining map yields one preference that uses "title" twice and "uuid" once,
                    // with "" for a missing key.
                    override fun fromT(
                        sharedPrefFile: String?,
                        sharedPrefEntry: String?,
                        response: List<HashMap<String, String>>?
                    ): ArrayList<OnBoardingPref> {
                        val tmpList = ArrayList<OnBoardingPref>()
                        // The flag passed to each preference is true when the stored set is absent
                        // or empty, so every entry gets the same flag.
                        val sharedPref = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)

                        response?.filterNotNull()?.forEach { data ->
                            tmpList.add(
                                OnBoardingPref(
                                    data.getOrElse("title") { "" },
                                    data.getOrElse("title") { "" },
                                    data.getOrElse("uuid") { "" },
                                    sharedPref.getStringSet(sharedPrefEntry, null)
                                        .isNullOrEmpty()
                                )
                            )
                        }
                        return tmpList
                    }

                    // A null service gives a null request instead of a call.
                    override fun get(
                        context: Context,
                        service: EndpointInterface?
                    ) = service?.getProfiles("PUBLIC", "PUBLIC")

                    // The message is ignored, and the same string resource is returned for every
                    // failure.
                    override fun fail(message: String?): Int {
                        return R.string.profiles_no_data
                    }
                },
                onSetData = object :
                    OnSetData {
                    // A null preference is ignored; otherwise its value is turned into a string
                    // and saved as a one-element set.
                    override fun with(data: OnBoardingPref?) {
                        data?.let {
                            LoginTools.saveKnowledgebase(
                                context.applicationContext,
                                HashSet<String>().apply { add(it.value.toString()) }
                            )
                        }
                    }
                }
            )
        )
        return onBoardingPages
    }
}
