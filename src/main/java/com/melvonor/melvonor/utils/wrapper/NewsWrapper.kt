/*
 * Maps a news tab position to its title string.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import com.melvonor.melvonor.R

class NewsWrapper {
    fun getNewsNames(context: Context, position : Int) : String {
        // Position 1 gives events; 0 and any other value give the news title.
        return when(position) {
            0 -> context.getString(R.string.section_news)
            1 -> context.getString(R.string.events)
            else -> context.getString(R.string.section_news)
        }
    }
}
