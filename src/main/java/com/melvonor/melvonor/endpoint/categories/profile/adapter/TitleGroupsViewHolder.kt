/*
 * Builds the header view of the category profile list: a title text and a search field. The title
 * resource and the query listener start as defaults: the app name, and a listener whose callbacks
 * return false and do nothing. The chainable setters only store new values. bind then applies them
 * to the views, so the setters must run before bind for their values to show.
 */
package com.melvonor.melvonor.endpoint.categories.profile.adapter

import android.app.Activity
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import com.melvonor.melvonor.R

internal class TitleGroupsViewHolder(activity: Activity) {
    var itemView: View
    private var title: Int
    var textView: TextView
    var editText: SearchView
    private var onQueryTextListener: SearchView.OnQueryTextListener

    init {
        // Inflated with no parent, so the layout's root is created without parent layout params.
        itemView = activity.layoutInflater.inflate(R.layout.categories_profile_title, null)
        title = R.string.app_name
        onQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        }
        textView = itemView.findViewById(R.id.categories_profile_title)
        editText = itemView.findViewById(R.id.categories_profile_searchview)
    }

    fun bind(): View {
        textView.setText(title)
        // Both settings keep the search field expanded instead of shrinking it to an icon.
        editText.isIconified = false
        editText.isIconifiedByDefault = false
        editText.queryHint = editText.context.getString(R.string.search_groups)
        // The listener is read at bind time; replacing it later has no effect until bind runs
        // again.
        editText.setOnQueryTextListener(onQueryTextListener)
        return itemView
    }

    fun setTitle(title: Int): TitleGroupsViewHolder {
        this.title = title
        return this
    }

    fun setOnQueryTextListener(onQueryTextListener: SearchView.OnQueryTextListener): TitleGroupsViewHolder {
        this.onQueryTextListener = onQueryTextListener
        return this
    }
}
