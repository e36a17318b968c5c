package com.kotlin.mNative.video_conference.ui.room.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.kotlin.mNative.video_conference.R

/**
 * The large tile of the room's primary participant: name and whether its video is on (the video
 * renderer is a device of its own, so frames are not drawn).
 */
class VCParticipantPrimaryView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val identityTextView: TextView
    private val videoStateTextView: TextView

    init {
        // Attached to this frame, so the layout's views become its children and can be found right
        // after.
        LayoutInflater.from(context).inflate(R.layout.vc_participant_primary_view, this, true)
        identityTextView = findViewById(R.id.primary_identity)
        videoStateTextView = findViewById(R.id.primary_video_state)
    }

    /**
     * A null identity shows as empty text.
     */
    fun showParticipant(identity: String?, videoState: String) {
        identityTextView.text = identity
        videoStateTextView.text = videoState
    }
}
