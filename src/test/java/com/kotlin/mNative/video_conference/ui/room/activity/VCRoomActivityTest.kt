/*
 * Runs a video room end to end: the home page starts VCRoomActivity, the user names a room and
 * joins, a second participant connects through the same Video API, local tracks are switched off,
 * and the room is left. The stats list shows one line per participant track, and stats reads these
 * lines after a manual layout. After the controller destroys the activity, its view fields are
 * expected to be cleared.
 */
package com.kotlin.mNative.video_conference.ui.room.activity

import android.Manifest
import android.view.View
import android.widget.TextView
import com.kotlin.mNative.R
import com.kotlin.mNative.idle
import com.kotlin.mNative.launchHome
import com.kotlin.mNative.openPage
import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalVideoTrack
import com.twilio.video.Participant
import com.twilio.video.Room
import com.twilio.video.Video
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VCRoomActivityTest {

    /**
     * Listener for the second participant's own connection; the test does not react to its events.
     */
    private val noListener = object : Room.Listener {
        override fun onConnected(room: Room) {}
        override fun onDisconnected(room: Room) {}
        override fun onParticipantConnected(room: Room, participant: Participant) {}
        override fun onParticipantDisconnected(room: Room, participant: Participant) {}
    }

    /**
     * Each item is read from a child view after measuring and laying out the list with fixed
     * bounds.
     */
    private fun VCRoomActivity.stats() = (0 until statsRecyclerView!!.adapter!!.itemCount).map {
        statsRecyclerView!!.measure(0, 0); statsRecyclerView!!.layout(0, 0, 1000, 1000)
        (statsRecyclerView!!.getChildAt(it) as TextView).text.toString()
    }

    @Test
    fun joinsARoomSeesTheOtherTogglesTracksAndLeaves() {
        val home = launchHome()
        home.openPage("Video room")
        // peek keeps the started intent so it can be taken again to build the room activity.
        assertEquals(VCRoomActivity::class.java.name, shadowOf(home).peekNextStartedActivity().component?.className)
        // Camera and microphone are granted before setup, so the activity can create local tracks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val controller = Robolectric.buildActivity(VCRoomActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val room = controller.get()
        // Connect stays disabled until the room name field has text.
        assertFalse(room.connect!!.isEnabled)
        room.roomEditText!!.setText("standup")
        assertTrue(room.connect!!.isEnabled)

        room.connect!!.performClick()
        assertEquals(View.GONE, room.joinRoomLayout!!.visibility)
        assertEquals("standup", room.joinRoomNameTextView!!.text.toString())
        idle()
        // Stats are visible once the room is connected.
        assertEquals(View.GONE, room.statsDisabledLayout!!.visibility)

        // The second participant joins with audio on and video off; this shows in the primary view
        // and in the stats.
        val bob = Video.connect(room, "standup", "Bob", listOf(LocalAudioTrack.create(room, true)),
            listOf(LocalVideoTrack.create(room, false, null)), noListener)
        idle()
        assertEquals("Bob", room.primaryVideoView!!.findViewById<TextView>(R.id.primary_identity).text.toString())
        assertEquals("video off", room.primaryVideoView!!.findViewById<TextView>(R.id.primary_video_state).text.toString())
        // Local tracks come first, audio before video, then the remote participant's tracks.
        assertEquals(listOf("Mia · audio on", "Mia · video on", "Bob · audio on", "Bob · video off"), room.stats())

        // Video is switched off first, with the looper run, then audio; each stats line and button
        // icon changes to off.
        room.localVideoImageButton!!.performClick()
        idle()
        room.localAudioImageButton!!.performClick()
        assertEquals(listOf("Mia · audio off", "Mia · video off", "Bob · audio on", "Bob · video off"), room.stats())
        assertEquals(R.drawable.ic_video_off, shadowOf(room.localVideoImageButton!!.drawable).createdFromResId)
        assertEquals(R.drawable.ic_mic_off, shadowOf(room.localAudioImageButton!!.drawable).createdFromResId)

        idle()
        room.disconnectButton!!.performClick()
        idle()
        // Leaving brings back the join form and hides the stats again.
        assertEquals(View.VISIBLE, room.joinRoomLayout!!.visibility)
        assertEquals(View.VISIBLE, room.statsDisabledLayout!!.visibility)
        // The second participant's connection is closed so it does not outlive the test.
        bob.disconnect()

        controller.destroy()
        // Destroying the activity clears its view fields.
        assertNull(room.connect)
    }
}
