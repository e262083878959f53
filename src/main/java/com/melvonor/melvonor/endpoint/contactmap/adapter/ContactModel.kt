/*
 * Holds one contact entry (campus name, image, map position and a list of rows) and turns each row
 * into an inflated row layout. A row is rendered by setting its icon and text first and then
 * running each attached Decorator in list order, so decorators see the plain values and can
 * override them.
 */
package com.melvonor.melvonor.endpoint.contactmap.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.melvonor.melvonor.R
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

data class ContactModel (val campus:String?, var img: Drawable?, var latLng: LatLng?, var contactRows: ArrayList<ContactRowModel> = arrayListOf()) : Serializable {
    /**
     * A single contact line: icon is a drawable resource id, or NO_ICON to hide the icon view.
     */
    data class ContactRowModel(var icon: Int = NO_ICON, var text: String = "", var decorators: ArrayList<Decorator> = arrayListOf(), var isLocation: Boolean = false) : Serializable {
        interface Decorator {
            fun decorate(linearLayout: LinearLayoutCompat?, imageView: AppCompatImageView?, textView: AppCompatTextView?)
        }

        /**
         * Inflates the row layout with no parent and returns its contact_linear view, or null when
         * no view is inflated.
         */
        fun render(context: Context?): LinearLayoutCompat? {
            var contactRow: LinearLayoutCompat? = null
            val view = LayoutInflater.from(context)?.inflate(R.layout.activity_detail_contact_row, null)
            if (view != null) {
                contactRow = view.findViewById(R.id.contact_linear)
                val iconView = view.findViewById<AppCompatImageView>(R.id.contact_icon)
                when (icon) {
                    // NO_ICON (-1) sets the icon to GONE so the text takes its space; any other
                    // value is used as a drawable resource id.
                    NO_ICON -> iconView.visibility = View.GONE
                    else -> iconView.setImageResource(icon)
                }

                val textView = view.findViewById<AppCompatTextView>(R.id.contact_text)
                textView.text = text

                // Decorators run after the text is set, so withCData, for example, reparses the
                // text already assigned here.
                decorators.forEach {
                    it.decorate(contactRow, iconView, textView)
                }
            }
            return contactRow
        }

        companion object {
            const val NO_ICON  = -1
            private const val TAG = "ContactModel"
        }
    }


}
