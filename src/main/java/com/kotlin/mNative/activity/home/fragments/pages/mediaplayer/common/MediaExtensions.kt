package com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.common

import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.MediaMusicPlayer
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.model.MediaInfo

/**
 * Stops the item at [index] when it is the one playing or buffering, else plays it.
 */
fun List<MediaInfo>.playStop(index: Int) {
    val item = getOrNull(index) ?: return
    val state = MediaMusicPlayer.getState().value
    if (MediaMusicPlayer.currentItem?.streamUrl == item.streamUrl &&
        (state == PlaybackState.Playing || state == PlaybackState.Buffering)) {
        MediaMusicPlayer.stop()
    } else {
        MediaMusicPlayer.play(item)
    }
}

/** These milliseconds as mm:ss, or h:mm:ss from an hour on. */
fun Int.formatDuration(): String {
    val seconds = this / 1000
    return if (seconds >= 3600) "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
    else "%02d:%02d".format(seconds / 60, seconds % 60)
}
