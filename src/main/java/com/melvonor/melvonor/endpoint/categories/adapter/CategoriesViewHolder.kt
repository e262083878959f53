/*
 * Caches the views of one category row when a RecyclerView row is created, so binding code can
 * fill the title, content, images and card without repeated lookups. Every field is nullable, so
 * one holder can serve layouts that lack some of these ids.
 */
package com.melvonor.melvonor.endpoint.categories.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R

class CategoriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup gives null when the row layout has no view with that id, so callers need safe
     * calls on every field.
     */
    val title: AppCompatTextView? = itemView.findViewById(R.id.title_text)
    val foreground: AppCompatImageView? = itemView.findViewById(R.id.categories_picture_foreground)
    val picture: AppCompatImageView? = itemView.findViewById(R.id.collapsing_image)
    val content: AppCompatTextView? = itemView.findViewById(R.id.categories_content)
    val logo: AppCompatImageView? = itemView.findViewById(R.id.logo_link)
    val cardView: CardView? = itemView.findViewById(R.id.categories_card)

    companion object {
        private const val TAG = "CategoriesViewHolder"
    }
}
