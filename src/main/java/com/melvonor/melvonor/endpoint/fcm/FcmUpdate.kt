/*
 * Replays pending acknowledgements for push messages (received, read or a response) that are
 * stored as a JSON list under "FCM" in the "messaging" preferences. The constructor parses that
 * list once, and reSendFcm then posts each entry with the stored id token to a receipt or response
 * path keyed by the entry's id. Each entry that gets a successful answer is removed from the
 * preferences, so entries that fail stay stored for a later run.
 */
package com.melvonor.melvonor.endpoint.fcm

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences

import com.melvonor.melvonor.endpoint.fcm.model.FcmSharedModel
import com.melvonor.melvonor.endpoint.fcm.utils.FcmSharedTools
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.wrapper.FcmWrapper
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.lang.reflect.Type

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class FcmUpdate(base: Context) : ContextWrapper(base) {

    companion object {
        private val typeToken: Type = object : TypeToken<List<FcmSharedModel>>() {}.type
        private val TAG = FcmUpdate::class.simpleName
    }

    /**
     * Nullable because parsing may give no list, and reSendFcm treats null the same as an empty
     * list.
     */
    private val fcmSharedModels: List<FcmSharedModel>?
    private val messagingSharedPreferences: SharedPreferences = getSharedPreferences("messaging", Context.MODE_PRIVATE)
    private val jsonFcm = messagingSharedPreferences.getString("FCM", "")

    init {
        fcmSharedModels =  try {
            Gson().fromJson(jsonFcm, typeToken)
        } catch (e:JsonParseException) {
            // Malformed JSON leaves nothing to resend, so reSendFcm returns false.
            listOf()
        }
    }

    /**
     * These properties are set after the init block, in declaration order, and stay fixed for this
     * instance's lifetime.
     */
    private val fcmUrl = FcmWrapper().getFcmUrl(this)
    private val idToken = LoginTools.getIdToken(this)

    fun reSendFcm(): Boolean {
        // With nothing pending the result is false, so FcmWorker reports failure.
        if (fcmSharedModels.isNullOrEmpty()) return false

        var isSuccessful = true
        fcmSharedModels.forEach {
            // A new Retrofit instance is needed for each entry because the entry id is part of the
            // base URL, which Retrofit requires to end in "/".
            val builder = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .client(Tools.getClient(this))

            // The call comes before "&& isSuccessful", so it runs for every entry even after an
            // earlier one failed. For example, results true, false, true give false overall, and
            // only the first and third entries are removed.
            isSuccessful = (when (it.type) {
                "received" -> {
                    builder.baseUrl("$fcmUrl/receipt/${it.id}/").build()
                        .create(PostInterface::class.java).postReceived(idToken)
                }
                "read" -> {
                    builder.baseUrl("$fcmUrl/receipt/${it.id}/").build()
                        .create(PostInterface::class.java).postRead(idToken)
                }
                "response" -> {
                    builder.baseUrl("$fcmUrl/response/${it.id}/").build()
                        .create(PostInterface::class.java).postResponse(idToken, it.response)
                }
                else -> {
                    // An unknown type gets no request, counts as a failure and stays stored.
                    null
                }
            }?.let { call ->
                // Synchronous call inside synchronous worker
                try {
                    // Only a 2xx response removes the entry. Any other status leaves it stored and
                    // counts as a failure.
                    call.execute()?.takeIf { response -> response.isSuccessful }?.let { _ ->
                        // remove data from Shared Preferences if successful response received
                        FcmSharedTools.removeData(
                            messagingSharedPreferences,
                            it
                        )
                        true
                    } ?: false
                } catch (e: IOException) {
                    // Only network and IO errors are caught here. Any other exception ends the
                    // whole loop.
                    e.printStackTrace()
                    false
                }
            } ?: false) && isSuccessful
        }

        return isSuccessful
    }
}
