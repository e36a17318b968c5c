package com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.radio.model

/** The body of a GET with the type its caller gave it. */
data class GetAPIResponse(val response: String?, val requestType: String?)
