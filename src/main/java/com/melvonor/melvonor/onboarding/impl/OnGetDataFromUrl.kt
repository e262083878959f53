/*
 * Contract for pages loaded over the network: get builds the Retrofit call, fail maps an error to
 * an Int, and fromT converts responses.
 */
package com.melvonor.melvonor.onboarding.impl

import android.content.Context
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.onboarding.model.OnBoardingPref
import retrofit2.Call

interface OnGetDataFromUrl<T> {
    fun get(context: Context, service: EndpointInterface?): Call<T>?
    fun fail(message: String?): Int
    fun fromT(sharedPrefFile: String?, sharedPrefEntry: String?,response: T?): List<OnBoardingPref>? = null
}
