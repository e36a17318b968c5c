/*
 * Drives a Twilio video room screen. The flow starts when typed text enables Connect. The tap then
 * checks camera and microphone permissions, asking for them if needed, and connects with freshly
 * created local audio and video tracks. From then on, the Room.Listener callbacks on this activity
 * update the room and connected fields. Every state change ends in showRoom, which rebuilds the
 * primary tile, the thumbnails, the stats rows and the controls from those fields and the local
 * tracks. Disconnecting is only requested by the buttons and onDestroy; onDisconnected does the
 * reset.
 */
package com.kotlin.mNative.video_conference.ui.room.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.brivenia.core.CoreApp
import com.brivenia.core.extensions.getDeniedPermissions
import com.brivenia.core.globalmodel.language
import com.kotlin.mNative.video_conference.R
import com.kotlin.mNative.video_conference.ui.room.adapter.VCStatsAdapter
import com.kotlin.mNative.video_conference.ui.room.views.VCClearableEditText
import com.kotlin.mNative.video_conference.ui.room.views.VCParticipantPrimaryView
import com.twilio.video.CameraCapturer
import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalVideoTrack
import com.twilio.video.Participant
import com.twilio.video.Room
import com.twilio.video.Video

/**
 * The video room: type a room's name, connect with the camera and microphone, see who is in it
 * and its tracks, switch the own tracks on and off, disconnect. ButterKnife binds the views.
 */
class VCRoomActivity : AppCompatActivity(), Room.Listener {

    @JvmField var toolbar: Toolbar? = null
    @JvmField var connect: Button? = null
    @JvmField var disconnectButton: ImageButton? = null
    @JvmField var primaryVideoView: VCParticipantPrimaryView? = null
    @JvmField var thumbnailLinearLayout: LinearLayout? = null
    @JvmField var localVideoImageButton: ImageButton? = null
    @JvmField var localAudioImageButton: ImageButton? = null
    @JvmField var frameLayout: FrameLayout? = null
    @JvmField var joinRoomLayout: LinearLayout? = null
    @JvmField var roomEditText: VCClearableEditText? = null
    @JvmField var joinStatusLayout: LinearLayout? = null
    @JvmField var joinStatusTextView: TextView? = null
    @JvmField var joinRoomNameTextView: TextView? = null
    @JvmField var recordingNoticeTextView: TextView? = null
    @JvmField var statsRecyclerView: RecyclerView? = null
    @JvmField var statsDisabledLayout: LinearLayout? = null
    @JvmField var statsDisabledTitleTextView: TextView? = null
    @JvmField var statsDisabledDescTextView: TextView? = null

    /**
     * Set in onCreate and released in onDestroy.
     */
    private lateinit var unbinder: Unbinder
    private val statsAdapter = VCStatsAdapter()
    /**
     * Resolved on the first lookup, during onCreate.
     */
    private val baseData by lazy { (application as CoreApp).coreComponent.baseData() }
    /**
     * This is non-null from the connect call until onDisconnected, and connectButtonClick refuses
     * to connect again while it is set.
     */
    private var room: Room? = null
    /**
     * True only between onConnected and onDisconnected. Until then showRoom treats the room as
     * absent, so nothing of it shows while joining.
     */
    private var connected = false
    /**
     * Created on connect and cleared on disconnect. While these are null, the toggles do nothing
     * and the icons show off.
     */
    private var localAudioTrack: LocalAudioTrack? = null
    private var localVideoTrack: LocalVideoTrack? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vc_room_activity)
        unbinder = ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        supportActionBar?.title = language(baseData, "video_room", "Video Room")
        statsRecyclerView?.layoutManager = LinearLayoutManager(this)
        statsRecyclerView?.adapter = statsAdapter
        statsDisabledTitleTextView?.text = language(baseData, "stats_disabled_title", "No stats")
        statsDisabledDescTextView?.text = language(baseData, "stats_disabled_description", "Join a room to see its tracks")
        connect?.text = language(baseData, "connect", "Connect")
        // Stays disabled until onTextChanged sees a name.
        connect?.isEnabled = false
        recordingNoticeTextView?.text = language(baseData, "recording_notice", "This room is being recorded")
        // The first call has no room, so it shows the stats-disabled layout, hides the disconnect
        // button and shows both icons as off.
        showRoom()
    }

    fun onTextChanged(text: CharSequence) {
        // Text made only of whitespace, such as "  ", keeps Connect disabled.
        connect?.isEnabled = text.isNotBlank()
    }

    fun connectButtonClick() {
        // Taps are ignored while a room exists, including during joining.
        if (room != null) return
        // When no permission in PERMISSIONS is reported denied, this connects at once. Otherwise
        // it asks, and onRequestPermissionsResult connects.
        if (getDeniedPermissions(arrayListOf(*PERMISSIONS)).isEmpty()) {
            connectToRoom()
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults is empty when the request is cancelled. Only when both permissions are
        // granted does it connect; otherwise the join form stays as it is.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            connectToRoom()
        }
    }

    private fun connectToRoom() {
        // The room name is trimmed, so " lobby " joins "lobby".
        val roomName = roomEditText?.text?.toString()?.trim().orEmpty()
        joinRoomLayout?.visibility = View.GONE
        joinStatusLayout?.visibility = View.VISIBLE
        joinStatusTextView?.text = language(baseData, "joining", "Joining…")
        joinRoomNameTextView?.text = roomName
        // The tracks are kept in fields so the toggles and showRoom can read and change them. They
        // are also the tracks published to the room.
        val audio = LocalAudioTrack.create(this, true).also { localAudioTrack = it }
        val video = LocalVideoTrack.create(this, true, CameraCapturer(this)).also { localVideoTrack = it }
        // The identity is the user's name, or an empty string when there is none. This activity is
        // the listener, so the callbacks below drive the state.
        room = Video.connect(this, roomName, baseData.user?.userName ?: "", listOf(audio), listOf(video), this)
    }

    fun disconnectButtonClick() {
        // This only asks to leave; the reset happens in onDisconnected.
        room?.disconnect()
    }

    fun toggleLocalVideo() {
        // Flips the track's enabled state; showRoom then swaps the icon.
        localVideoTrack?.let { it.enable(!it.isEnabled) }
        showRoom()
    }

    fun toggleLocalAudio() {
        localAudioTrack?.let { it.enable(!it.isEnabled) }
        showRoom()
    }

    override fun onConnected(room: Room) {
        connected = true
        // The join form was already hidden by connectToRoom.
        joinStatusLayout?.visibility = View.GONE
        showRoom()
    }

    override fun onDisconnected(room: Room) {
        // Clearing room lets connectButtonClick connect again, and the join form returns.
        this.room = null
        connected = false
        localAudioTrack = null
        localVideoTrack = null
        joinRoomLayout?.visibility = View.VISIBLE
        joinStatusLayout?.visibility = View.GONE
        showRoom()
    }

    override fun onParticipantConnected(room: Room, participant: Participant) = showRoom()

    override fun onParticipantDisconnected(room: Room, participant: Participant) = showRoom()

    /** Shows the room as it is now: the primary participant, the others, the tracks and the controls. */
    private fun showRoom() {
        // A room that is not yet connected counts as no room.
        val room = room?.takeIf { connected }
        // The local participant comes first, followed by the remote participants in their order.
        val participants = room?.let { listOf(it.localParticipant) + it.remoteParticipants }.orEmpty()
        // The first remote participant is primary when there is one, and otherwise the local
        // participant. With local L and remotes A and B, for example, A is primary and L and B
        // become thumbnails.
        val primary = participants.getOrNull(1) ?: participants.firstOrNull()
        primaryVideoView?.visibility = if (primary != null) View.VISIBLE else View.GONE
        // Video counts as on when any of the participant's video tracks is enabled.
        primary?.let { primaryVideoView?.showParticipant(it.identity, trackState("video", it.videoTracks.any { track -> track.isEnabled })) }
        // Thumbnails are rebuilt from scratch on every call.
        thumbnailLinearLayout?.removeAllViews()
        participants.filter { it !== primary }.forEach { participant ->
            thumbnailLinearLayout?.addView(TextView(this).apply { text = participant.identity })
        }
        recordingNoticeTextView?.visibility = if (room?.isRecording == true) View.VISIBLE else View.GONE
        // One row is made per track. A participant with one audio and one video track gives two
        // rows, such as "A · audio on" and "A · video off".
        statsAdapter.rows = participants.flatMap { participant ->
            participant.audioTracks.map { "${participant.identity} · ${trackState("audio", it.isEnabled)}" } +
                participant.videoTracks.map { "${participant.identity} · ${trackState("video", it.isEnabled)}" }
        }
        statsRecyclerView?.visibility = if (room != null) View.VISIBLE else View.GONE
        statsDisabledLayout?.visibility = if (room != null) View.GONE else View.VISIBLE
        disconnectButton?.visibility = if (room != null) View.VISIBLE else View.GONE
        // The icons follow the local tracks, whether or not a room is connected.
        localVideoImageButton?.setImageResource(if (localVideoTrack?.isEnabled == true) R.drawable.ic_video_on else R.drawable.ic_video_off)
        localAudioImageButton?.setImageResource(if (localAudioTrack?.isEnabled == true) R.drawable.ic_mic_on else R.drawable.ic_mic_off)
    }

    private fun trackState(kind: String, enabled: Boolean) =
        language(baseData, kind, kind) + " " + if (enabled) language(baseData, "on", "on") else language(baseData, "off", "off")

    override fun onDestroy() {
        // Leaves the room when the screen goes away, before the views are unbound.
        room?.disconnect()
        unbinder.unbind()
        super.onDestroy()
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult.
         */
        private const val PERMISSION_REQUEST_CODE = 1
        private val PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }
}
