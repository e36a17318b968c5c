package com.kotlin.mNative.accommodation.home.fragments.addAccommodation.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/** The property the add-accommodation steps fill in. */
class AccommodationPropertyResponse(var facilitiesList: ArrayList<FacilitiesList>? = null)

/** One amenity, and whether it is chosen. */
class FacilitiesList(val facility: String? = null, var isSelected: Boolean = false) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(facility)
        // Written as 1 or 0. createFromParcel reads the fields in this same order, so both must
        // change together.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FacilitiesList> {
        /**
         * Any int but 1 reads as not selected.
         */
        override fun createFromParcel(parcel: Parcel) = FacilitiesList(parcel.readString(), parcel.readInt() == 1)

        override fun newArray(size: Int) = arrayOfNulls<FacilitiesList>(size)
    }
}

/** One medium of the property: "image", "video" (a local uri) or "youtube" (a video URL). */
data class PropertyMedia(val type: String?, val uri: Uri? = null, val video: String? = null)
