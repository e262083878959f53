/*
 * A list adapter implements this to give a header id for each item position and to create and bind
 * header views.
 */
package com.melvonor.kevinvivor.stickyheader

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

interface StickyHeaderAdapter<T : RecyclerView.ViewHolder> {

    fun getHeaderId(position: Int): Long

    fun onCreateViewHolder(parent: ViewGroup): T

    fun onBindViewHolder(headerViewHolder: T, position: Int)
}
