/*
 * Three nullable labels for on-air, off-air and buffering, made Parcelable so they can travel in
 * the radio page's argument bundle.
 */
package com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.radio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The radio page's status labels.
 */
class RadioLanguageData(
    val lagonair: String? = null,
    val lagoffair: String? = null,
    val lagbuffering: String? = null
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel, or the labels swap.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lagonair)
        parcel.writeString(lagoffair)
        parcel.writeString(lagbuffering)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RadioLanguageData> {
        override fun createFromParcel(parcel: Parcel) =
            RadioLanguageData(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<RadioLanguageData>(size)
    }
}
