/*
 * Binds one Holds item into a library row. Title, subtitle, author and location fill text views
 * that are hidden when blank. The status line reports availability, coloured by how many days
 * remain until the hold expires. An info button, shown only when the hold has extra details, opens
 * a dialog listing them. Dates arrive as strings in the sdfInput pattern; a parse failure falls
 * back to grey and the raw string. Because holders are recycled, every path through bind sets
 * text, visibility and colour, so nothing carries over from a previously bound item.
 */
package com.melvonor.melvonor.endpoint.library.adapter.viewholder

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.library.model.Holds
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class HoldsViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        private const val TAG = "HoldsViewHolder"
    }

    private val context: Context = itemView.context
    /**
     * Parses holdUntil strings that carry a numeric zone offset; this one instance serves both the
     * day count and the displayed date.
     */
    private val sdfInput: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
    /**
     * The output pattern comes from a string resource, so the shown date format follows the app's
     * localized resources.
     */
    private val sdfOutputAvailable: SimpleDateFormat = SimpleDateFormat(context.getString(R.string.library_date_format_available), Locale.getDefault())

    val title: MaterialTextView = itemView.findViewById(R.id.library_title)
    val subtitle: MaterialTextView = itemView.findViewById(R.id.library_subtitle)
    val author: MaterialTextView = itemView.findViewById(R.id.holds_author)
    val location: MaterialTextView = itemView.findViewById(R.id.holds_library_location)
    val status: MaterialTextView = itemView.findViewById(R.id.holds_status)
    val showInfo: MaterialButton = itemView.findViewById(R.id.holds_info)

    @Suppress("SameParameterValue")
    private fun setTextOrHide(textView: AppCompatTextView, text: String?, hideParent: Boolean = false) {
        // With hideParent the enclosing view is toggled instead of the text view. Both branches
        // set visibility explicitly, so a view hidden for an earlier item reappears when rebound
        // with text.
        if (text.isNullOrBlank()) {
            (if (hideParent) textView.parent as View else textView).visibility = View.GONE
        } else {
            textView.text = text
            (if (hideParent) textView.parent as View else textView).visibility = View.VISIBLE
        }
    }

    // Days left from today's midnight until the given date; past dates give -1
    private fun leftDays(returnBy: String, sdf: SimpleDateFormat): Int? {
        // parse throws ParseException on malformed input rather than returning null; bind catches
        // it.
        val date = sdf.parse(returnBy)
        return if (date != null) {
            val milliSeconds = date.time
            val calendar = Calendar.getInstance()
            // Counting from today's midnight means hours already gone today don't reduce the
            // result: at 22:00, a hold ending tomorrow at 10:00 is 34 hours from midnight, giving
            // 1.
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            // toDays truncates toward zero: 36 hours ahead gives 1. Any time before midnight gives -1.
            (milliSeconds - calendar.timeInMillis).takeIf { it >= 0 }?.let { TimeUnit.MILLISECONDS.toDays(it).toInt() } ?: -1
        } else null
    }

    fun bind(hold: Holds) {
        setTextOrHide(title, hold.title)
        setTextOrHide(subtitle, hold.subtitle)
        setTextOrHide(author, hold.author)
        setTextOrHide(location, hold.library)

        if (hold.available) {
            val color: Int
            val holdUntil = hold.holdUntil

            if (holdUntil != null) {
                color = try {
                    val leftDays = leftDays(holdUntil, sdfInput)
                    // E.g. 10 days left gives green, 3 light orange, 0 (later today) dark orange,
                    // -1 (already passed) red, and an unparsed null grey.
                    when {
                        leftDays == null -> { Color.GRAY }
                        leftDays >= 7 -> { ContextCompat.getColor(context, R.color.green) }
                        leftDays >= 1 -> { ContextCompat.getColor(context, android.R.color.holo_orange_light) }
                        leftDays == 0 -> { ContextCompat.getColor(context, android.R.color.holo_orange_dark) }
                        else -> { ContextCompat.getColor(context, R.color.red) }
                    }
                } catch (e: ParseException) {
                    // A malformed date is logged and the status falls back to grey instead of
                    // failing the bind.
                    Log.w(TAG, "onBindViewHolder: ${e.message}")
                    Color.GRAY
                }
                val untilText = try {
                    // The string is parsed a second time for display; on failure the raw server
                    // string is shown, so the status text is never blank.
                    sdfOutputAvailable.format(sdfInput.parse(holdUntil))!!
                } catch (e: ParseException) {
                    holdUntil
                }
                // The resource holds a literal "$1" placeholder, filled by plain string
                // replacement rather than format arguments.
                setTextOrHide(status, context.getString(R.string.library_hold_available_until).replace("$1", untilText))
                this.status.setTextColor(color)
            } else {
                // Available with no pickup deadline: plain available text in green.
                setTextOrHide(status, context.getString(R.string.library_hold_available))
                this.status.setTextColor(ContextCompat.getColor(context, R.color.green))
            }
        } else if (!hold.available) {
            // Not yet available: shown in dark orange.
            setTextOrHide(status, context.getString(R.string.library_hold_no_available))
            this.status.setTextColor(ContextCompat.getColor(context, android.R.color.holo_orange_dark))
        }

        if (hold.hasOtherInfos()) {
            showInfo.visibility = View.VISIBLE
            // The listener is replaced on every bind, so a click always shows the currently bound
            // hold.
            showInfo.setOnClickListener {
                // Inflated without a parent because the dialog attaches it. Children 0 and 1 are
                // cast by position to title and subtitle views, so reordering that layout breaks
                // these casts.
                val customTitle = LayoutInflater.from(context).inflate(R.layout.library_title_subtitle, null) as ConstraintLayout
                val padding = customTitle.resources.getDimension(R.dimen.content_padding).toInt()
                customTitle.setPaddingRelative(padding, padding, padding, padding)
                setTextOrHide(customTitle.getChildAt(0) as AppCompatTextView, hold.title)
                setTextOrHide(customTitle.getChildAt(1) as AppCompatTextView, hold.subtitle)
                val view = LayoutInflater.from(context).inflate(R.layout.library_content, null) as ConstraintLayout
                // Only bottom padding is added, leaving the sides to the layout itself.
                view.setPaddingRelative(0, 0, 0, view.resources.getDimension(R.dimen.content_padding).toInt())
                setTextOrHide(view.findViewById(R.id.library_author), hold.author)
                setTextOrHide(view.findViewById(R.id.library_editor), hold.editor)
                setTextOrHide(view.findViewById(R.id.library_published_on), hold.publishedOn)
                setTextOrHide(view.findViewById(R.id.library_shelf_number), hold.shelfNumber)

                // A new dialog is built on each click; no reference to it is kept.
                AlertDialog.Builder(context)
                    .setCustomTitle(customTitle)
                    .setView(view)
                    .create()
                    .show()
            }
        } else showInfo.visibility = View.GONE
    }
}
