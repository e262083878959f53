/*
 * Offers a search screen over the knowledgebase categories. onCreate reads the cached category
 * tree, filters it and keeps only the first top-level entry. It flattens that entry and its nested
 * subcategories into one list of visible items, each tagged with its parent id. Submitting a query
 * matches that list against the first translation, ignoring case and accents, and pushes the hits
 * into CategoriesSearchAdapter. Clearing the field empties the adapter. The flat cache has to
 * exist before any query arrives, so it is built in onCreate before the listeners are attached.
 */
package com.melvonor.melvonor.endpoint.categories

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesSearchAdapter
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.utils.FiltersUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.google.android.material.button.MaterialButton
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class SearchCategoriesActivity : AppCompatActivity(), SearchView.OnQueryTextListener {
    private lateinit var categorieSearchAdapter: CategoriesSearchAdapter
    private lateinit var searchView: SearchView
    private lateinit var backButton: MaterialButton
    private lateinit var recyclerView: RecyclerView
    /**
     * A flat list built once in onCreate; every submitted query searches this same list.
     */
    private lateinit var cache: List<CategoriesResponse>
    /**
     * Empty when handed to the adapter, so the results list starts blank.
     */
    private val preloadedData = ArrayList<CategoriesResponse>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as Config).applyTheme(this)
        setContentView(R.layout.search_activity_categories)
        // toHttpUrlOrNull gives null for an invalid joined string, and that value goes straight
        // into getCache.
        val url =
            (EndpointWrapper().getUrlByEndpoint("knowledgebase") + "knowledgebase").toHttpUrlOrNull()
        // Only the first top-level category after filtering is kept next; none when nothing is cached.
        cache =
            FiltersUtils.filterCategories(
                applicationContext,
                CategoriesEndpoint.getCache(baseContext, url)
            ) as MutableList<CategoriesResponse>
        cache = cache.take(1)
            .toMutableList()
        // Flattening reads the login state at this moment only. A login change while the screen is
        // open is not reflected until the activity is created again.
        cache = cache.flatten()
        searchView = findViewById(R.id.search_view)
        searchView.isFocusable = true
        searchView.setOnQueryTextListener(this)
        searchView.setOnQueryTextFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // After 200 ms, the keyboard is shown for whichever view inside the search view
                // holds focus. A null input manager is skipped through the safe cast.
                v.postDelayed({
                    val focusedEditText = v.findFocus()
                    val inputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    inputMethodManager?.showSoftInput(focusedEditText, 0)
                }, 200)
            }
        }
        searchView.requestFocusFromTouch()


        backButton = findViewById(R.id.back_button)
        backButton.setOnClickListener {
            // The keyboard is hidden using the focused view's window token before going back.
            val view = this.getCurrentFocus()
            if (view != null) {
                val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
            onBackPressed()
        }

        categorieSearchAdapter =
            CategoriesSearchAdapter(this, supportFragmentManager, preloadedData, "")
        recyclerView = findViewById<RecyclerView>(R.id.search_recycler_view)
        recyclerView.adapter = categorieSearchAdapter
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
    }


    override fun onQueryTextSubmit(query: String?): Boolean {
        Log.d(TAG, "onQueryTextSubmit: $query")
        // query is asserted non-null. Returning false also lets the SearchView carry out its
        // default submit action.
        categorieSearchAdapter.updateAll(containString(cache, query!!), query)
        return false
    }


    override fun onQueryTextChange(newText: String?): Boolean {
        // Only an emptied field changes the list here, and typed text is filtered only on submit.
        if (newText.isNullOrEmpty()) {
            categorieSearchAdapter.updateAll(arrayListOf(), "")
        }
        return true
    }
    /**
     * Walks depth-first, adding a visible item before its subcategories, and skips null entries.
     * Children are walked even when their parent is hidden. For example, a logged-out user with
     * root A marked "private" and child B marked "public" gets just [B], tagged with A's id as
     * parent.
     */
    fun Collection<CategoriesResponse?>.flatten(parent: Int? = null): ArrayList<CategoriesResponse> {
        val list: ArrayList<CategoriesResponse> = arrayListOf()
        for (it in this) {
            it?.let {
                if (isVisible(it, LoginTools.isLogged(applicationContext))) {
                    list.add(CategoriesResponse(it, parent))
                }
                if (it.subcategories != null && it.subcategories.isNotEmpty()) {
                    list.addAll(it.subcategories.flatten(it.id))
                }
            }
        }
        return list
    }

    /**
     * Matches the query against the first translation's title or content; items without a
     * translation are skipped. An empty query returns all data.
     */
    private fun containString(
        data: List<CategoriesResponse>,
        query: String,
    ): ArrayList<CategoriesResponse> {
        var filteredList: ArrayList<CategoriesResponse> = arrayListOf()
        if (query.isNotEmpty()) {
            data.forEach {
                // Title is tested before content, and an item matching both is still added only
                // once.
                if (it.translations.isNotEmpty() && (Tools.containsIgnoreCaseAndAccents(it.translations[0].title, query) ||
                    Tools.containsIgnoreCaseAndAccents(
                        it.translations[0].content, query
                    ))
                ) {
                    filteredList.add(it)
                    Log.d(TAG, "containString:ffff " + it)
                }
            }
        } else {
            filteredList.addAll(data)
        }
        Log.d(TAG, "cddddontainString:ffff $filteredList")
        return filteredList
    }

    companion object {
        private const val TAG = "SearchCategoriesActivity"

        // Visibility rule shared with FiltersUtils: logged-out users see "public" items, logged-in
        // users "private" ones, and "all", "tags" and "profiles" are seen either way.
        @JvmStatic
        fun isVisible(category: CategoriesResponse, isLogged: Boolean): Boolean {
            // Any other visibility value, including null, is hidden whether or not the user is
            // logged in.
            return if (!isLogged) {
                category.visibility == "all"
                        || category.visibility == "public"
                        || category.visibility == "tags"
                        || category.visibility == "profiles"
            } else {
                category.visibility == "all"
                        || category.visibility == "private"
                        || category.visibility == "tags"
                        || category.visibility == "profiles"
            }
        }
    }
}
