/*
 * Shows the title extra above a VideoView that plays the URI from provideVideoUri with standard
 * media controls. Subclasses can override provideVideoUri to play another source.
 */
package com.kotlin.mNative.activity.videoplay.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.kotlin.mNative.R

/**
 * Plays a video URL under the page's title.
 */
open class VideoPlayActivity : AppCompatActivity() {

    /** The video to play. */
    open fun provideVideoUri(): Uri? = intent.getStringExtra(EXTRA_URL)?.let { Uri.parse(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_play_activity)
        findViewById<TextView>(R.id.video_title).text = intent.getStringExtra(EXTRA_TITLE)
        findViewById<VideoView>(R.id.video_view).apply {
            // The controller is anchored to the video view, so its controls appear over it.
            setMediaController(MediaController(context).also { it.setAnchorView(this) })
            setVideoURI(provideVideoUri())
            // VideoView holds this start until the video is prepared.
            start()
        }
    }

    companion object {
        const val EXTRA_URL = "videoUrl"
        const val EXTRA_TITLE = "title"

        /**
         * Builds the launch intent with the two extras onCreate reads.
         */
        fun startVideoPlayIntent(context: Context, videoUrl: String, title: String?) =
            Intent(context, VideoPlayActivity::class.java).putExtra(EXTRA_URL, videoUrl).putExtra(EXTRA_TITLE, title)
    }
}
