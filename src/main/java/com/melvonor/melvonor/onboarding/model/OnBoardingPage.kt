/*
 * Describes one onboarding page and carries it between Android components as a Parcelable. Only
 * the plain fields are written; the three callback interfaces never are, so a page rebuilt from a
 * parcel has null callbacks. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, or every later field is read into the wrong slot. Equality and hashing look
 * only at id.
 */
package com.melvonor.melvonor.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import com.melvonor.melvonor.onboarding.impl.OnGetDataFromUrl
import com.melvonor.melvonor.onboarding.impl.OnGetDataLocal
import com.melvonor.melvonor.onboarding.impl.OnSetData
import java.util.Objects

data class OnBoardingPage<T>(
    var id: String,
    var type: String,
    var title: String,
    var description: String,
    @Transient var logo: Int,
    var pageType: OnBoardingPageType? = OnBoardingPageType.PRESENTATION,
    var pageVisibility: OnBoardingPageVisibility? = OnBoardingPageVisibility.ALL,
    var countlyNameFeature: String? = null,
    var presentationHeight: Int = 160,
    var prefFuncText: String? = null,
    var sharedPrefFile: String? = null,
    var sharedPrefEntry: String? = null,
    @Transient var onGetDataLocal: OnGetDataLocal? = null,
    var baseUrl: String? = null,
    var pathUrl: String? = null,
    @Transient var onGetDataFromUrl: OnGetDataFromUrl<T>? = null,
    @Transient var onSetData: OnSetData? = null
) : Parcelable {

    /**
     * The enums are read back by ordinal, and getOrNull turns an unknown ordinal such as 7 into
     * PRESENTATION or ALL. A null in any of the first four strings becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt().let { OnBoardingPageType.values().getOrNull(it) } ?: OnBoardingPageType.PRESENTATION,
        parcel.readInt().let { OnBoardingPageVisibility.values().getOrNull(it) } ?: OnBoardingPageVisibility.ALL,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        null,
        parcel.readString(),
        parcel.readString(),
        null,
        null
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(type)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeInt(logo)
        // A null pageType is written as PRESENTATION's ordinal, 0, so null comes back as
        // PRESENTATION; visibility likewise comes back as ALL.
        dest.writeInt((pageType ?: OnBoardingPageType.PRESENTATION).ordinal)
        dest.writeInt((pageVisibility ?: OnBoardingPageVisibility.ALL).ordinal)
        dest.writeString(countlyNameFeature)
        dest.writeInt(presentationHeight)
        dest.writeString(prefFuncText)
        dest.writeString(sharedPrefFile)
        dest.writeString(sharedPrefEntry)
        dest.writeString(baseUrl)
        dest.writeString(pathUrl)
    }

    override fun describeContents() = 0

    /**
     * Two pages with the same id but different titles count as equal, so a set keeps only the
     * first.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other is OnBoardingPage<*> && this.id == other.id)

    override fun hashCode(): Int {
        // Only the id, which is all that equals compares.
        return Objects.hash(id)
    }

    /**
     * Always builds OnBoardingPage<Any>, because the type argument is not in the parcel.
     */
    companion object CREATOR : Parcelable.Creator<OnBoardingPage<*>> {
        override fun createFromParcel(parcel: Parcel) = OnBoardingPage<Any>(parcel)
        override fun newArray(size: Int) = arrayOfNulls<OnBoardingPage<Any>>(size)
    }
}
