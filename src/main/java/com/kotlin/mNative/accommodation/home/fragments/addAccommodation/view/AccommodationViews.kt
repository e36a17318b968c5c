/*
 * Helpers for the media step: a factory for an empty media strip adapter, and a watcher that flags
 * the video URL field while its trimmed text is not a YouTube link.
 */
package com.kotlin.mNative.accommodation.home.fragments.addAccommodation.view

import android.text.Editable
import android.text.TextWatcher
import com.brivenia.core.globalmodel.language
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.adapter.PropertyMediaListAdapter
import com.kotlin.mNative.accommodation.home.model.AccommodationPageResponse

fun createMediaAdapter(fragment: AccommodationAddType2Fragment) = PropertyMediaListAdapter()

/**
 * Marks a YouTube URL field whose text is not a YouTube link with an error.
 */
class VideoUrlTextWatcher(
    private val pageResponse: AccommodationPageResponse,
    private val fragment: AccommodationAddType2Fragment
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString()?.trim().orEmpty()
        // An empty field clears the error, so the URL stays optional. If the fragment's binding is
        // null, nothing is marked.
        fragment.binding?.etVideoUrl?.error = if (text.isEmpty() || YOUTUBE_URL.matches(text)) null
        else pageResponse.language("please_enter_valid_youtube_url", "Please enter a valid YouTube URL")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    companion object {
        private val YOUTUBE_URL = Regex("^(https?://)?(www\\.|m\\.)?(youtube\\.com/(watch\\?v=|embed/|shorts/)|youtu\\.be/)[\\w-]{6,}.*$")
    }
}
