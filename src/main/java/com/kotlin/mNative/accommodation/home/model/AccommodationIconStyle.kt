/*
 * Gives the camera drawable's resource id, whatever the page's style.
 */
package com.kotlin.mNative.accommodation.home.model

import com.kotlin.mNative.accommodation.R

object AccommodationIconStyle {
    fun getCameraIcon(): Int = R.drawable.ic_camera
}
