package com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.common

/**
 * Five stateless singletons, so states compare with == and a when over them can be exhaustive.
 */
sealed class PlaybackState {
    object Stopped : PlaybackState()
    object Completed : PlaybackState()
    object Playing : PlaybackState()
    object Paused : PlaybackState()
    object Buffering : PlaybackState()
}
