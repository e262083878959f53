/*
 * Holds a list row's internet_text view, looked up once at construction so binding code can set
 * its text directly.
 */
package com.melvonor.melvonor.utils.network

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R

/**
 * InternetViewHolder class
 */
class InternetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  val internet: AppCompatTextView = itemView.findViewById(R.id.internet_text)
}
