/*
 * Caches the views of one category search result card when a RecyclerView row is created, so
 * binding code can fill them without repeated lookups. It also holds a FragmentManager for that
 * binding code to use.
 */
package com.melvonor.melvonor.endpoint.categories.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R

class CategoriesSearchViewHolder(
    itemView: View,
    val fragmentManager: FragmentManager
) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Unlike CategoriesViewHolder, every view here is typed non-null, so the inflated row layout
     * is expected to contain each of these ids.
     */
    val cardView: CardView = itemView.findViewById(R.id.categories_card)
    val title: AppCompatTextView = itemView.findViewById(R.id.title_text)
    val description: AppCompatTextView = itemView.findViewById(R.id.description)
    val logo: AppCompatImageView = itemView.findViewById(R.id.logo_link)
    val picture: AppCompatImageView = itemView.findViewById(R.id.collapsing_image)
    val foreground: AppCompatImageView = itemView.findViewById(R.id.categories_picture_foreground)
}
