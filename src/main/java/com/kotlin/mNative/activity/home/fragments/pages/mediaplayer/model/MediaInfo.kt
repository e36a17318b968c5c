package com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.model

/**
 * One playable item; for a radio, the station with what its stream says is on.
 */
data class MediaInfo(
    val id: Int,
    val imageUrl: String?,
    val title: String?,
    val trackName: String? = null,
    val artist: String? = null,
    val streamUrl: String? = null
)
