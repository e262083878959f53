/*
 * Builds Decorator instances that ContactRowModel.render applies to a freshly inflated row. Each
 * factory returns a new anonymous object. Each decorator acts only on the views it receives and
 * skips its work when the view it needs is null.
 */
package com.melvonor.melvonor.endpoint.contactmap.adapter

import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.melvonor.melvonor.R

object ContactUtils {
    /**
     * Reparses the row's current text as HTML, so it must run after the text is set; clearing
     * autoLinkMask stops auto-linking from replacing the HTML link spans, and LinkMovementMethod
     * makes those links respond to taps.
     */
    @JvmStatic
    fun withCData(): ContactModel.ContactRowModel.Decorator {
        return object : ContactModel.ContactRowModel.Decorator {
            override fun decorate(linearLayout: LinearLayoutCompat?, imageView: AppCompatImageView?, textView: AppCompatTextView?) {
                if (textView != null) {
                    textView.autoLinkMask = 0
                    // On API 24 and up, paragraphs are separated by a single line break instead of
                    // the older blank line.
                    textView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        Html.fromHtml(textView.text.toString(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
                    else
                        Html.fromHtml(textView.text.toString())
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
    }

    /**
     * Styles the text as an underlined accent-colored link and makes the whole row open a map
     * search for that text.
     */
    @JvmStatic
    fun textToMaps(): ContactModel.ContactRowModel.Decorator {
        return object : ContactModel.ContactRowModel.Decorator {
            override fun decorate(linearLayout: LinearLayoutCompat?, imageView: AppCompatImageView?, textView: AppCompatTextView?) {
                if (linearLayout != null) {
                    textView?.setTextColor(ContextCompat.getColor(linearLayout.context, R.color.colorAppThemeAccent))
                    // The OR keeps the existing paint flags and only adds underline.
                    textView?.paintFlags = textView?.paintFlags!! or Paint.UNDERLINE_TEXT_FLAG

                    linearLayout.setOnClickListener({
                        val customTabsIntent = CustomTabsIntent.Builder()
                                .setToolbarColor(ContextCompat.getColor(it.context, R.color.colorAppThemePrimary))
                                .setSecondaryToolbarColor(ContextCompat.getColor(it.context, R.color.colorAppThemeAccent))
                                .setExitAnimations(it.context, R.anim.slide_in_left, R.anim.slide_out_right)
                                .setStartAnimations(it.context, R.anim.slide_in_right, R.anim.slide_out_left)
                                .addDefaultShareMenuItem()
                                .setShowTitle(true)
                                .enableUrlBarHiding()
                                .build()
                        // Example: the text "Main St 1" becomes geo:0,0?q=Main%20St%201. The text
                        // is read at click time, so the latest text is used.
                        customTabsIntent.launchUrl(it.context, Uri.parse("geo:0,0?q=${Uri.encode("${textView?.text}")}"))
                    })
                }
            }
        }
    }

    /**
     * Places the icon at the top of its row, centered horizontally, so it lines up with the first
     * line of multi-line text; nothing changes unless the icon's layout params are
     * LinearLayoutCompat.LayoutParams.
     */
    @JvmStatic
    fun iconToTopCenter(): ContactModel.ContactRowModel.Decorator {
        return object : ContactModel.ContactRowModel.Decorator {
            override fun decorate(linearLayout: LinearLayoutCompat?, imageView: AppCompatImageView?, textView: AppCompatTextView?) {
                val param = imageView?.layoutParams
                if (param is LinearLayoutCompat.LayoutParams)
                    param.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
        }
    }
}
