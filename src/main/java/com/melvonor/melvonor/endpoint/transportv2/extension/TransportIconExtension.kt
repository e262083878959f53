package com.melvonor.melvonor.endpoint.transportv2.extension

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.transportv2.model.TransportIcon
import com.melvonor.melvonor.kotlin.extension.isNotNullOrBlank
import com.google.android.material.textview.MaterialTextView

/**
 * This extension allows to generate the icon (transport) according to the type (RER, TRAM, METRO, BUS).
 * This icon is based on the Android layout from 'transport_icon.xml'.
 *
 * @param inflater used to inflate the default layout
 * @param parent parent of the inflated layout
 * @param view layout to fill, inflated from 'transport_icon.xml' by default
 * @return ConstraintLayout
 */
fun TransportIcon.generateIcon(
    inflater: LayoutInflater,
    parent: ViewGroup,
    view: ConstraintLayout = inflater.inflate(R.layout.transport_icon, parent, false) as ConstraintLayout
) : ConstraintLayout {

    // Set label + label text color
    view.findViewById<MaterialTextView?>(R.id.transport_icon_materialtextview)?.apply {

        this.text = this@generateIcon.label

        // For RER and TRAM with a non-blank background color, the label takes the background color
        // while the icon below takes textColor, so the pair is swapped. Otherwise textColor is
        // used, and null or blank falls back to black.
        val textColorHex = if (((this@generateIcon.type == TransportIcon.RER) || (this@generateIcon.type == TransportIcon.TRAM)) && this@generateIcon.backgroundColor.isNotNullOrBlank()) {
            this@generateIcon.backgroundColor?.replace("#", "")
        }
        else { this@generateIcon.textColor?.replace("#", "")?.ifBlank { null } ?: "000000" }
        // Removing every '#' and adding one back makes "E2231A" and "#E2231A" both parse.
        // Color.parseColor throws IllegalArgumentException on non-hex input, so the defaults only
        // cover null and blank.
        this.setTextColor(Color.parseColor("#${textColorHex}"))
    }

    // Set stroke around inside label
    if (this.type != TransportIcon.BUS) {
        // A null or unknown type also gets here, so it still shows the stroke.
        view.findViewById<AppCompatImageView>(R.id.transport_icon_circle_stroke)?.let { imageView ->
            imageView.visibility = View.VISIBLE
            val strokeColorHex = this.backgroundColor?.replace("#", "")?.ifBlank { null } ?: "000000"
            imageView.drawable.mutate().setTint(Color.parseColor("#${strokeColorHex}"))
        }
    }

    // Set icon according to the type of the transport
    when (this.type) {

        // A null or unknown type matches no branch and gets no type icon.
        TransportIcon.RER, TransportIcon.TRAM -> {
            view.findViewById<AppCompatImageView>(R.id.transport_icon_rer_tram_metro)?.let { imageView ->
                imageView.visibility = View.VISIBLE
                val colorHex = this.textColor?.replace("#", "")?.ifBlank { null } ?: "000000"
                imageView.drawable.mutate().setTint(Color.parseColor("#${colorHex}"))
            }
        }

        TransportIcon.METRO -> {
            view.findViewById<AppCompatImageView>(R.id.transport_icon_rer_tram_metro)?.let { imageView ->
                imageView.visibility = View.VISIBLE
                // METRO and BUS default to white, while the label and stroke above default to
                // black.
                val colorHex = this.backgroundColor?.replace("#", "")?.ifBlank { null } ?: "ffffff"
                imageView.drawable.mutate().setTint(Color.parseColor("#${colorHex}"))
            }
        }

        TransportIcon.BUS -> {
            view.findViewById<AppCompatImageView>(R.id.transport_icon_bus)?.let { imageView ->
                imageView.visibility = View.VISIBLE
                val colorHex = this.backgroundColor?.replace("#", "")?.ifBlank { null } ?: "ffffff"
                imageView.drawable.mutate().setTint(Color.parseColor("#${colorHex}"))
            }
        }
    }

    // This is the same view that was passed in, filled in place.
    return view
}
