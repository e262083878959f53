/*
 * Keeps the user's program, group and knowledge-base selections as string sets in the "PREF_FCM"
 * preferences. The setters for groups and knowledge bases also keep Firebase Messaging topic
 * subscriptions in step with the stored set. Programs are still moved lazily from the older
 * "PREF_USER" preferences whenever they are read. All writes use apply, which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.melvonor.melvonor.endpoint.fcm.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging

class FcmTools  (base: Context) : ContextWrapper(base)  {

    companion object {
        const val PREF_FCM = "PREF_FCM"
        const val PREF_FCM_KNOWLEDGEBASE = "PREF_FCM_KNOWLEDGEBASE"
        const val PREF_FCM_GROUPS = "PREF_FCM_GROUPS"
        const val PREF_FCM_PROGRAMS = "PREF_FCM_PROGRAMS"
    }

    private val fcmPref: SharedPreferences by lazy {
        getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE)
    }

    var programSet: Set<String>
        get() {
            // When the old key still exists, the setter copies it into PREF_FCM and deletes it
            // from PREF_USER, so this move happens only once.
            getSharedPreferences("PREF_USER", Context.MODE_PRIVATE).let {
                if (it.contains(PREF_FCM_PROGRAMS)) {
                    // move the programs still stored in the user preferences to the FCM preferences
                    programSet = it.getStringSet(PREF_FCM_PROGRAMS, null) ?: setOf()
                }
            }
            return getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE).getStringSet(PREF_FCM_PROGRAMS, null) ?: setOf()
        }
        set(value) {
            // The old key is removed first so that later reads do not move the programs again.
            getSharedPreferences("PREF_USER", Context.MODE_PRIVATE)?.edit()?.remove(PREF_FCM_PROGRAMS)?.apply()
            getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE)?.edit()?.putStringSet(PREF_FCM_PROGRAMS, value)?.apply()
        }

    var groupSet: Set<String>
        get() = fcmPref.getStringSet(PREF_FCM_GROUPS,null)?: setOf()
        set(value) {
            // Only groups that are dropped are unsubscribed, and every group in the new value is
            // subscribed again. For example, old {a,b} and new {b,c} unsubscribe from a and
            // subscribe to b and c.
            fcmPref.getStringSet(PREF_FCM_GROUPS, null)?.filter { it !in value }?.forEach { groupId ->
                Firebase.messaging.unsubscribeFromTopic("android-edhec-$groupId")
            }
            fcmPref.edit().putStringSet(PREF_FCM_GROUPS, value).apply()

            // Any group update leaves the prospect topic.
            Firebase.messaging.unsubscribeFromTopic("android-edhec-prospect")

            value.forEach {
                Firebase.messaging.subscribeToTopic("android-edhec-$it")
            }
        }

    var knowledgeBaseSet: Set<String>
        get() = getSharedPreferences(PREF_FCM, Context.MODE_PRIVATE).getStringSet(PREF_FCM_KNOWLEDGEBASE, null)?: hashSetOf()
        set(value) {
            // Unlike groups, every old knowledge-base topic is unsubscribed before each topic in
            // the new set is subscribed.
            fcmPref.getStringSet(PREF_FCM_KNOWLEDGEBASE, null)?.forEach { programId ->
                Firebase.messaging.unsubscribeFromTopic("android-edhec-$programId")
            }
            fcmPref.edit().putStringSet(PREF_FCM_KNOWLEDGEBASE, value).apply()
            value.forEach {
                Firebase.messaging.subscribeToTopic("android-edhec-$it")
            }
        }

    /**
     * An empty set gives an empty string.
     */
    fun getKnowledgeBaseSetToString() = knowledgeBaseSet.joinToString(",")
    /**
     * The delete methods and clear change only the preferences. Firebase topic subscriptions stay
     * as they are.
     */
    fun deleteKnowledgeBaseSet() = fcmPref.edit().remove(PREF_FCM_KNOWLEDGEBASE).apply()
    fun deleteProgramsSet() = fcmPref.edit().remove(PREF_FCM_PROGRAMS).apply()
    fun deleteGroupSet() = fcmPref.edit().remove(PREF_FCM_GROUPS).apply()
    fun clear() = fcmPref.edit().clear().apply()

}
