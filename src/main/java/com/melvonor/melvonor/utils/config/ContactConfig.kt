/*
 * Provides the contact screen's endpoint list and the per-campus contact cards that screen shows.
 * The static getter returns a new one-element list on each read. getContacts needs an instance
 * because it reads drawables and strings through the wrapped context, so it must be built with a
 * context whose resources are available. Each card pairs a campus name, a photo, map coordinates
 * and ordered rows, each made of an icon, some text and optional display options.
 */
package com.melvonor.melvonor.utils.config

import android.content.Context
import android.content.ContextWrapper
import androidx.core.content.res.ResourcesCompat
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.contactmap.ContactEndpoint
import com.melvonor.melvonor.endpoint.contactmap.adapter.ContactModel
import com.melvonor.melvonor.endpoint.contactmap.adapter.ContactUtils
import com.google.android.gms.maps.model.LatLng

/**
 * Wraps a context only so that resources and getString resolve through it; the instance keeps no
 * other state.
 */
class ContactConfig(base: Context) : ContextWrapper(base) {

    companion object {

        @JvmStatic
        val contactEndpoint: ArrayList<Endpoint<*>>
            get() {
                val contactEndpoint = ArrayList<Endpoint<*>>()

                contactEndpoint.add(ContactEndpoint())

                return contactEndpoint
            }
    }

    /**
     * Returns five campus cards in a fixed order (Lille, Nice, Paris, Londres, Singapour), built
     * anew on each call; drawables are loaded with a null theme, so theme attributes inside them
     * are not resolved.
     */
    fun getContacts(): ArrayList<ContactModel> {
        val contactModelList = ArrayList<ContactModel>()
        // Rows go in this order: an address row with the textToMaps option, a phone row, a
        // multi-line block with the iconToTopCenter option, then the shared contact_cellule
        // string; the security number is passed, with a leading line break, as the
        // contact_security format argument.
        contactModelList.add(
            ContactModel(
                "Lille",
                ResourcesCompat.getDrawable(this.resources, R.drawable.campus_lille, null),
                LatLng(50.675188, 3.169392),
                contactRows = arrayListOf(
                    ContactModel.ContactRowModel(
                        R.drawable.ic_directions_run_black_24dp,
                        "1 Example Street, 00001 Sampleville - France",
                        arrayListOf(ContactUtils.textToMaps())
                    ),
                    ContactModel.ContactRowModel(
                        R.drawable.ic_local_phone_black_24dp, "+33 1 00 00 00 01"
                    ),
                    ContactModel.ContactRowModel(
                        R.drawable.dots_horizontal_circle,
                        "HUB\n" +
                                "hub.campus1@school.example\n\n" +
                                "Helpdesk\n" +
                                "+33 1 00 00 00 02\n" +
                                "helpdesk@school.example\n\n" +
                                getString(R.string.contact_security, "\n+33 1 00 00 00 03"),
                        arrayListOf(ContactUtils.iconToTopCenter())
                    ),
                    ContactModel.ContactRowModel(
                        R.drawable.ic_email_black_24dp,
                        getString(R.string.contact_cellule)
                    )
                )
            )
        )
        // Uses the same four-row layout as Lille; only the name, photo, coordinates, address,
        // phone, hub mailbox and security number change, while the helpdesk lines are identical.
        contactModelList.add(
            ContactModel(
                "Nice", ResourcesCompat.getDrawable(this.resources, R.drawable.campus_nice, null),
                LatLng(43.669219, 7.22143),
                contactRows = arrayListOf(
                    ContactModel.ContactRowModel(
                        R.drawable.ic_directions_run_black_24dp,
                        "2 Example Street, 00002 Sampleville - France",
                        arrayListOf(ContactUtils.textToMaps())
                    ),
                    ContactModel.ContactRowModel(
                        R.drawable.ic_local_phone_black_24dp, "+33 1 00 00 00 04"
                    ),
                    ContactModel.ContactRowModel(
                        R.drawable.dots_horizontal_circle,
                        "HUB\n" +
                                "hub.campus2@school.example\n\n" +
                                "Helpdesk\n" +
                                "+33 1 00 00 00 02\n" +
                                "helpdesk@school.example\n\n" +
                                getString(R.string.contact_security, "\n+33 1 00 00 00 05"),
                        arrayListOf(ContactUtils.iconToTopCenter())
                    ),
                    ContactModel.ContactRowModel(
                        R.drawable.ic_email_black_24dp, getString(R.string.contact_cellule)
                    )
                )
            )
        )
        // Same layout, but the hub heading carries a qualifier, and the helpdesk phone and mailbox
        // share one line joined by a bar, so this block is one line shorter than Lille's.
        contactModelList.add(
            ContactModel(
                "Paris",
                ResourcesCompat.getDrawable(this.resources, R.drawable.campus_paris, null),
                LatLng(48.869779, 2.336424),
                contactRows = arrayListOf(
                    ContactModel.ContactRowModel(
                        R.drawable.ic_directions_run_black_24dp,
                        "3 Example Street, 00003 Sampleville - France",
                        arrayListOf(ContactUtils.textToMaps())
                    ),
                    ContactModel.ContactRowModel(
                        R.drawable.ic_local_phone_black_24dp, "+33 1 00 00 00 06"
                    ),
                    ContactModel.ContactRowModel(
                        R.drawable.dots_horizontal_circle,
                        "HUB (MS Only)\n" +
                                "hub.campus1@school.example\n\n" +
                                "Helpdesk\n" +
                                "+33 1 00 00 00 02 | helpdesk@school.example\n\n" +
                                getString(R.string.contact_security, "\n+33 1 00 00 00 07"),
                        arrayListOf(ContactUtils.iconToTopCenter())
                    ),
                    ContactModel.ContactRowModel(
                        R.drawable.ic_email_black_24dp, getString(R.string.contact_cellule)
                    )
                )
            )
        )
        // Here the multi-line block starts from the contact_academic format string, whose argument
        // supplies a mailbox wrapped in line breaks; the block ends with the helpdesk mailbox and
        // has no security line.
        contactModelList.add(
            ContactModel(
                "Londres", ResourcesCompat.getDrawable(
                    this.resources, R.drawable.campus_londres, null
                ),
                LatLng(51.515016, -0.103638),
                contactRows = arrayListOf(
                    ContactModel.ContactRowModel(
                        R.drawable.ic_directions_run_black_24dp,
                        "4 Example Street, Sampleton AB1 2CD - England",
                        arrayListOf(ContactUtils.textToMaps())
                    ),
                    ContactModel.ContactRowModel(
                        R.drawable.ic_local_phone_black_24dp, "+44 20 0000 0008"
                    ),
                    ContactModel.ContactRowModel(
                        R.drawable.dots_horizontal_circle,
                        getString(R.string.contact_academic, "\njane.doe@school.example\n\n")
                                + "Helpdesk\n" +
                                "helpdesk@school.example",
                        arrayListOf(ContactUtils.iconToTopCenter())
                    ),
                    ContactModel.ContactRowModel(
                        R.drawable.ic_email_black_24dp, getString(R.string.contact_cellule)
                    )
                )
            )
        )
        // Singapour has only three rows: address, phone and the shared contact string, with no
        // multi-line block.
        contactModelList.add(
            ContactModel(
                "Singapour",
                ResourcesCompat.getDrawable(this.resources, R.drawable.campus_singapour, null),
                LatLng(1.285960, 103.847848),
                contactRows = arrayListOf(
                    ContactModel.ContactRowModel(
                        R.drawable.ic_directions_run_black_24dp,
                        "5 Example Street #00-00 Singapore 000000",
                        arrayListOf(ContactUtils.textToMaps())
                    ),
                    ContactModel.ContactRowModel(
                        R.drawable.ic_local_phone_black_24dp, "+65 0000 0009"
                    ),
                    ContactModel.ContactRowModel(
                        R.drawable.ic_email_black_24dp, getString(R.string.contact_cellule)
                    )
                )
            )
        )

        // Nothing is cached, so the caller owns the returned list.
        return contactModelList
    }

}
