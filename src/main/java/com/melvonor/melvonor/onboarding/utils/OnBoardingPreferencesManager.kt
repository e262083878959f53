package com.melvonor.melvonor.onboarding.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences

import com.melvonor.melvonor.onboarding.model.OnBoardingPage
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * preferences manager for onboarding pages
 */
class OnBoardingPreferencesManager(context: Context) : ContextWrapper(context) {

    companion object {
        const val PREF_ON_BOARDING = "PREF_ON_BOARDING"

        /**
         * This holds the same string as PREF_ON_BOARDING, so both constants name one key in one
         * preferences file.
         */
        const val PREF_ON_BOARDING_PAGE_VIEWED = "PREF_ON_BOARDING"
    }

    private val prefs: SharedPreferences = getSharedPreferences(PREF_ON_BOARDING, Context.MODE_PRIVATE)

    /**
     * Use to read the saved onBoardingPage models from preference
     */
    fun get(allDataMigration: ArrayList<OnBoardingPage<*>>? = null): ArrayList<OnBoardingPage<*>>? {
        // With no stored string, Gson returns null, so callers fall back to an empty list.
        return try {
            // The TypeToken carries the generic list type at run time, which Gson needs to rebuild
            // the list.
            val type = object : TypeToken<ArrayList<OnBoardingPage<*>>>() {}.type
            GsonBuilder().create().fromJson<ArrayList<OnBoardingPage<*>>>(
                prefs.getString(PREF_ON_BOARDING, null),
                type
            )
        } catch (e: ClassCastException) {
            /*
            Stored value is not a list of pages: report it, reset the preferences
            and save the migration data if given
            */
            val exception = IllegalArgumentException("Unrecognised `preferences.getString(PREF_ON_BOARDING_PAGE_VIEWED, null)` (value = [${prefs.all}])", e)
            val crashlytics = Firebase.crashlytics
            crashlytics.recordException(exception)

            // This wipes the whole preferences file, not only the page key.
            clear()

            if (allDataMigration != null) {
                set(allDataMigration)
            }

            // The migration data, or null, becomes the read result.
            allDataMigration
        }
    }

    /**
     * set() -> save data in JSon Format for Gson Format
     * @param pages -> List of pages to save in preference
     */
    fun set(pages: Collection<OnBoardingPage<*>>?) {
        // distinct() drops pages that are equal before saving; a null collection is stored as
        // "null" and reads back as null.
        prefs.edit().putString(
            PREF_ON_BOARDING,
            GsonBuilder().create().toJson(pages?.distinct())
        ).apply()
    }

    /**
     * add(onboarding_page) -> add page in preferences
     */
    fun add(page: OnBoardingPage<*>) {
        // Duplicates are not checked here; the distinct() in set() drops them.
        val list = get() ?: arrayListOf()
        list.add(page)
        set(list)
    }

    /**
     * remove(onboarding_page) -> remove page in preferences
     */
    fun remove(page: OnBoardingPage<*>): Boolean {
        val list = get() ?: arrayListOf()
        val isRemoved = list.remove(page)
        set(list)
        // The result is false when the page was not stored, and the list is still rewritten.
        return isRemoved
    }

    /**
     * clear() -> clear preferences
     */
    fun clear() = prefs.edit().clear().apply()

    /**
     * contains(onboarding_page) -> contains page in preferences
     */
    fun contains(page: OnBoardingPage<*>): Boolean = get().orEmpty().contains(page)

    /**
     * containsAll(onboarding_pages) -> contains all pages in preferences
     */
    fun containsAll(pages: Collection<OnBoardingPage<*>>): Boolean = get().orEmpty().containsAll(pages)
}
