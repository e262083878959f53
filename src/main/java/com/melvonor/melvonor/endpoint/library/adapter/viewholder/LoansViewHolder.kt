/*
 * Binds one library loan to a list row: it fills the text fields, turns the return date into a
 * coloured countdown message, and shows the extend and info buttons only when the loan has a
 * renewal link or extra details. bind runs each time the row is reused, so every branch sets
 * visibility and click listeners again instead of relying on earlier state. The return-date text
 * comes from leftDays and the two date formats held by the holder, and a parse failure hides that
 * line. The extend button hands off to extendLoan, which opens the renewal page in
 * LibraryWebviewActivity.
 */
package com.melvonor.melvonor.endpoint.library.adapter.viewholder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.library.LibraryWebviewActivity
import com.melvonor.melvonor.endpoint.library.model.Loans
import com.melvonor.melvonor.kotlin.extension.isNotNullOrBlank
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import ly.count.android.sdk.Countly

class LoansViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val context: Context = itemView.context

    /**
     * Parses the raw return date, which must carry date, time and a zone name; leftDays and the
     * until text both use it, so a string it rejects hides the return line.
     */
    private val sdfInput = SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.getDefault())
    /**
     * The output pattern comes from a string resource, so the shown date follows the app's
     * localised format.
     */
    private val sdfOutputUntil = SimpleDateFormat(context.getString(R.string.library_date_format_until), Locale.getDefault())

    val title: MaterialTextView = itemView.findViewById(R.id.library_title)
    val subtitle: MaterialTextView = itemView.findViewById(R.id.library_subtitle)
    val author: MaterialTextView = itemView.findViewById(R.id.loans_author)
    val location: MaterialTextView = itemView.findViewById(R.id.loans_library_location)
    val returnBy: MaterialTextView = itemView.findViewById(R.id.loans_return_by)
    val extend: MaterialButton = itemView.findViewById(R.id.loans_extend)
    val showInfo: MaterialButton = itemView.findViewById(R.id.loans_info)

    fun bind(loan: Loans) {
        setTextOrHide(title, loan.title)
        setTextOrHide(subtitle, loan.subtitle)
        setTextOrHide(author, loan.author)
        setTextOrHide(location, loan.library)
        try {
            // Made visible first because an earlier loan on this recycled row may have left it
            // GONE after a parse failure.
            returnBy.visibility = View.VISIBLE
            // Throws ParseException for an unreadable date, which jumps to the catch below before
            // any text or colour is set.
            val leftDays = leftDays(loan.returnBy, sdfInput)
            val until = sdfOutputUntil.format(sdfInput.parse(loan.returnBy) ?: "")
            // For example, 10 days left is green, 3 is light orange, and 0 means the return time
            // falls later today; -1 covers any time before today's midnight.
            val daysColor = when {
                leftDays >= 7 -> ContextCompat.getColor(context, R.color.green) // one week or more left

                leftDays >= 1 -> ContextCompat.getColor(context, android.R.color.holo_orange_light) // one to six days left
                leftDays == 0 -> ContextCompat.getColor(context, android.R.color.holo_orange_dark) // today is the return day
                else -> ContextCompat.getColor(context, R.color.red) // one or more days too late
            }
            // The resource strings hold literal $1, $2 and $3 markers that are swapped by plain
            // text replacement, not format specifiers; $3 gets "s" only when more than one day is
            // left.
            val returnByString = when {
                leftDays > 0 -> {
                    context.getString(R.string.library_return_by)
                        .replace("\$1", until)
                        .replace("\$2", leftDays.toString())
                        .replace("\$3", if (leftDays > 1) "s" else "")
                }
                leftDays == 0 -> context.getString(R.string.library_return_by_today).replace("\$1", until)
                else -> context.getString(R.string.library_return_by_to_late).replace("\$1", until)
            }
            returnBy.setTextColor(daysColor)
            returnBy.text = returnByString
        } catch (e: ParseException) {
            Log.w(TAG, "onBindViewHolder: ${e.message}")
            returnBy.visibility = View.GONE
        }
        // The button appears only with a non-blank renewal URL; the listener is replaced on each
        // bind so a click acts on the loan now shown.
        if (loan.renewUrl?.url.isNotNullOrBlank()) {
            extend.visibility = View.VISIBLE
            extend.setOnClickListener { view ->
                extendLoan(view, loan)
            }
        } else {
            extend.visibility = View.GONE
        }
        if (loan.hasOtherInfos()) {
            showInfo.visibility = View.VISIBLE
            showInfo.setOnClickListener {
                // The dialog views are inflated again on every click with no parent, so each
                // dialog gets its own copies.
                val customTitle =
                    LayoutInflater.from(context).inflate(R.layout.library_title_subtitle, null) as ConstraintLayout
                val padding = customTitle.resources.getDimension(R.dimen.content_padding).toInt()
                customTitle.setPaddingRelative(padding, padding, padding, padding)

                // Relies on the title layout holding the title at child 0 and the subtitle at
                // child 1, both AppCompatTextView; any other order fails the cast.
                val titleView = customTitle.getChildAt(0) as AppCompatTextView
                setTextOrHide(titleView, loan.title)
                val subtitleView = customTitle.getChildAt(1) as AppCompatTextView
                setTextOrHide(subtitleView, loan.subtitle)

                val customContent =
                    LayoutInflater.from(context).inflate(R.layout.library_content, null) as ConstraintLayout
                // Only the bottom edge is padded here, while the custom title above is padded on
                // all sides.
                customContent.setPaddingRelative(
                    0, 0, 0, customContent.resources.getDimension(R.dimen.content_padding).toInt()
                )
                val authorView = customContent.findViewById<AppCompatTextView>(R.id.library_author)
                setTextOrHide(authorView, loan.author)
                val editorView = customContent.findViewById<AppCompatTextView>(R.id.library_editor)
                setTextOrHide(editorView, loan.editor)
                val publishedOnView = customContent.findViewById<AppCompatTextView>(R.id.library_published_on)
                setTextOrHide(publishedOnView, loan.publishedOn)
                val shelfNumberView = customContent.findViewById<AppCompatTextView>(R.id.library_shelf_number)
                setTextOrHide(shelfNumberView, loan.shelfNumber)

                AlertDialog.Builder(context).setCustomTitle(customTitle)
                    .setView(customContent)
                    .create()
                    .show()
            }
        } else {
            showInfo.visibility = View.GONE
        }
    }

    private fun extendLoan(view: View, loan: Loans) {
        // Checks the URL again, so a call with no usable renewal link does nothing, not even the
        // analytics event.
        loan.renewUrl?.takeIf { it.url.isNotNullOrBlank() }?.let { renewUrl ->
            Countly.sharedInstance().events().recordEvent(view.context.getString(R.string.countly_library_event_renew))
            view.context.also { context ->
                context.startActivity(Intent(context, LibraryWebviewActivity::class.java).apply {
                    // The title is passed as a string resource id, an Int, not as resolved text.
                    putExtra("EXTRA_LIBRARY_WEBVIEW_TITLE", R.string.section_loans)
                    putExtra("EXTRA_LIBRARY_WEBVIEW_URL", renewUrl.url)
                    // Each header pair is copied into the Bundle as a string; with null headers an
                    // empty Bundle is still sent.
                    val headersBundle = Bundle()
                    renewUrl.headers?.forEach {
                        headersBundle.putString(it.key, it.value)
                    }
                    putExtra("EXTRA_LIBRARY_WEBVIEW_HEADERS", headersBundle)
                })
            }
        }
    }

    /**
     * Sets the text and shows the view, or hides it for null or blank text; with hideParent the
     * parent's visibility is switched instead, which needs the parent to be a View. Showing the
     * view explicitly matters because a recycled row may have hidden it.
     */
    private fun setTextOrHide(textView: AppCompatTextView, text: String?, hideParent: Boolean = false) {
        if (text.isNullOrBlank()) {
            (if (hideParent) textView.parent as View else textView).visibility = View.GONE
        } else {
            textView.text = text
            (if (hideParent) textView.parent as View else textView).visibility = View.VISIBLE
        }
    }

    /**
     * Counts whole days from the start of today, in the device's default time zone, to the parsed
     * return time, dropping any partial day.
     */
    private fun leftDays(returnBy: String, sdf: SimpleDateFormat): Int {
        val diff = sdf.parse(returnBy)?.time?.minus(
            Calendar
                .getInstance()
                .apply {
                    // Resetting to midnight makes any time later today count as 0 days rather than
                    // giving a negative difference.
                    this[Calendar.HOUR_OF_DAY] = 0
                    this[Calendar.MINUTE] = 0
                    this[Calendar.SECOND] = 0
                    this[Calendar.MILLISECOND] = 0
                }
                .timeInMillis
        )

        // For example, a return at 18:00 tomorrow is 42 hours after today's midnight, which
        // truncates to 1; any time yesterday gives a negative difference and becomes -1.
        return diff?.takeIf { it >= 0 }?.let { TimeUnit.MILLISECONDS.toDays(it).toInt() }
            ?: -1 // -1 when the date is in the past or couldn't be parsed
    }

    companion object {
        /**
         * Tag for the warning logged when a return date fails to parse.
         */
        private const val TAG = "LoansViewHolder"
    }
}
