/*
 * Covers the dating chat screen in its two backends: a Twilio-style channel and a Firebase
 * database path. open starts the home page, which launches DatingHomeActivity, and the test builds
 * that activity from the intent it started. sendImage drives the camera-or-gallery dialog and
 * answers the started picker with a result. Profile actions such as unlike go to the reseller
 * server, which records them in PROFILE_ACTIONS. The server is started for each test instance and
 * stopped with its list cleared afterwards.
 */
package com.kotlin.mNative.dating.home.fragments.chat.view

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.database.FirebaseDatabase
import com.kotlin.mNative.R
import com.kotlin.mNative.activity.videoplay.activity.VideoPlayActivity
import com.kotlin.mNative.dating.home.fragments.chat.model.DatingFirebaseChatModel
import com.kotlin.mNative.dating.home.fragments.chat.twilio.ChatStatusListener
import com.kotlin.mNative.dating.home.fragments.chat.twilio.TwilioChatClient
import com.kotlin.mNative.dating.home.view.DatingHomeActivity
import com.kotlin.mNative.find
import com.kotlin.mNative.idle
import com.kotlin.mNative.launchHome
import com.kotlin.mNative.oldCode.imageviewer.ImageGalleryNativeFragment
import com.kotlin.mNative.openPage
import com.kotlin.mNative.tapRow
import com.kotlin.mNative.waitFor
import com.twilio.chat.CallbackListener
import com.twilio.chat.ChatClient
import com.twilio.chat.Message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import reseller.ResellerServer
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class DatingChatFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test starts its own server on the default
     * port.
     */
    private val reseller = ResellerServer.start(ResellerServer.DEFAULT_PORT)
    private lateinit var chat: DatingHomeActivity

    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @After
    fun stop() {
        reseller.stop(0)
        // PROFILE_ACTIONS is shared static state, so it is cleared to keep actions from leaking
        // into the next test.
        ResellerServer.PROFILE_ACTIONS.clear()
    }

    private fun open(title: String): DatingChatFragment {
        val home = launchHome()
        home.openPage(title)
        // The page opens a separate activity; it is built from the intent that the home activity
        // started and set up fully.
        chat = Robolectric.buildActivity(DatingHomeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        return chat.supportFragmentManager.findFragmentById(R.id.dating_container) as DatingChatFragment
    }

    /**
     * Counts adapter items, not laid-out child views, so no layout pass is needed.
     */
    private fun DatingChatFragment.rows() = binding!!.chatRecyclerView.adapter!!.itemCount

    /** Picks Camera (0) or Gallery (1) for the image icon, and answers the started activity after [before]. */
    private fun DatingChatFragment.sendImage(choice: Int, result: Intent?, before: () -> Unit = {}) {
        binding!!.captureImageIcon.performClick()
        idle()
        ShadowDialog.getLatestDialog().window!!.decorView.find<ListView>()!!.performItemClick(null, choice, 0)
        idle()
        // Runs after the picker activity is started and before its result comes back.
        before()
        // peek leaves the started intent in the queue; the result is delivered for that same
        // intent with RESULT_OK.
        shadowOf(chat).receiveResult(shadowOf(chat).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, result)
        idle()
    }

    /**
     * The "picked" image is a 2048-byte temporary file, a size that is checked again after the
     * upload.
     */
    private fun pickedImage() = Intent().setData(Uri.fromFile(File.createTempFile("photo", ".jpg").apply { writeBytes(ByteArray(2048)) }))

    @Test
    fun twilioChatSendsReceivesAndRefusesLargeMedia() {
        val fragment = open("Dating chat")
        val channel = fragment.currentChannel!!
        assertEquals("dating_5_100_200", channel.friendlyName)
        // The channel holds the two users in this order.
        assertEquals(listOf("mia@example.com", "lea@example.com"), channel.members.membersList.map { it.identity })

        // A second client logs in as the other member, finds the same channel by friendly name
        // through nested callbacks and sends one message; idle lets it arrive.
        ChatClient.create(app, "lea@example.com", object : CallbackListener<ChatClient>() {
            override fun onSuccess(lea: ChatClient) = lea.channels.getUserChannelsList(object : CallbackListener<com.twilio.chat.Paginator<com.twilio.chat.ChannelDescriptor>>() {
                override fun onSuccess(result: com.twilio.chat.Paginator<com.twilio.chat.ChannelDescriptor>) =
                    result.items.first { it.friendlyName == "dating_5_100_200" }.getChannel(object : CallbackListener<com.twilio.chat.Channel>() {
                        override fun onSuccess(result: com.twilio.chat.Channel) =
                            result.messages.sendMessage(Message.options().withBody("Hi Mia"), object : CallbackListener<Message>() {
                                override fun onSuccess(result: Message) {}
                            })
                    })
            })
        })
        idle()
        assertEquals(1, fragment.rows())

        fragment.binding!!.sendMsgEt.setText("Hello Lea")
        fragment.binding!!.sendMsgTv.performClick()
        idle()
        assertEquals(2, fragment.rows())
        // Sending clears the input field.
        assertEquals("", fragment.binding!!.sendMsgEt.text.toString())

        fragment.sendImage(1, pickedImage())
        assertEquals(3, fragment.rows())
        val media = fragment.messageItemList.last().message!!
        assertEquals("image" to "image/jpeg", media.attributes.jsonObject.getString("type") to media.media.type)
        // Downloading the sent media gives back the 2048 bytes of the picked file.
        val sent = java.io.ByteArrayOutputStream().also { media.media.download(it, ChatStatusListener(), null) }
        assertEquals(2048, sent.size())

        // Camera choice with no result data; before the result, the capture file grows to 160 shl
        // 20 = 167,772,160 bytes, so the size limit refuses it and no row is added.
        fragment.sendImage(0, null) { RandomAccessFile(fragment.fileObject, "rw").use { it.setLength(160L shl 20) } }
        assertEquals("Oops! File limit exceeded.Try with smaller file", ShadowToast.getTextOfLatestToast())
        assertEquals(3, fragment.rows())
    }

    @Test
    fun chatOpenedBeforeTheClientLogsInLooksUpTheChannelOnLogin() {
        val home = launchHome()
        home.openPage("Dating chat")
        val intent = shadowOf(home).nextStartedActivity
        val client = TwilioChatClient(app, "mia@example.com")
        // The static client is set after create and before start, so the chat resumes with a
        // client that has not logged in yet.
        fun openBeforeLogin() = Robolectric.buildActivity(DatingHomeActivity::class.java, intent).create()
            .also { DatingHomeActivity.twilioChatClient = client }.start().resume().visible()
        // A chat left before the login is not called back by it.
        openBeforeLogin().pause().stop().destroy()
        chat = openBeforeLogin().get()
        idle()
        // The login happens only after the second chat is showing; the chat must then look up its
        // channel.
        client.login()
        idle()
        val fragment = chat.supportFragmentManager.findFragmentById(R.id.dating_container) as DatingChatFragment
        assertEquals("dating_5_100_200", fragment.currentChannel?.friendlyName)
        // No dialog may appear, including from the chat that was destroyed earlier.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun deleteChatDestroysTheChannelUnlikesAndLeaves() {
        val fragment = open("Dating chat")
        var broadcast = false
        // The test waits for the local "profile_disliked_action" broadcast, which marks the end of
        // the delete flow.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcast = true }
        }, IntentFilter("profile_disliked_action"))
        chat.toolbarBinding.threeDotsDating.performClick()
        // The first entry of the three-dots popup starts the delete; the dialog's positive button
        // confirms it.
        shadowOf(app).latestPopupWindow.contentView.find<ListView>()!!.performItemClick(null, 0, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { broadcast }
        // The channel is gone: its friendly name no longer maps to a sid.
        assertEquals(null, com.twilio.chat.Channel.findSid(fragment.currentChannel!!.friendlyName))
        // Exactly one action reaches the server: user 100 unlikes user 200.
        assertEquals(listOf("100 unlike 200"), ResellerServer.PROFILE_ACTIONS)
        assertTrue(chat.isFinishing)
    }

    @Test
    fun failingProfileActionShowsTheInfoDialog() {
        // With the server stopped, the dislike request fails, and the chat has to stay open and
        // show a dialog.
        reseller.stop(0)
        val fragment = open("Dating chat")
        fragment.dislikeProfile()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog() is AlertDialog }
        assertTrue(!chat.isFinishing)
    }

    @Test
    fun firebaseChatShowsSendsUploadsAndOpensMedia() {
        // A separate FirebaseApp named "lea" writes as the other user into the same local
        // database.
        val options = FirebaseOptions.Builder().setApiKey("k").setDatabaseUrl("http://127.0.0.1/dating-db").build()
        val store = FirebaseDatabase.getInstance(FirebaseApp.initializeApp(app, options, "lea")).getReference("dating_chats/100_200")
        // Clears the path so earlier data does not change the row counts.
        store.removeValue()
        store.push().setValue(DatingFirebaseChatModel(100, "Hi from Lea", "200", 1, ""))
        val fragment = open("Dating chat (Firebase)")
        waitFor { fragment.rows() == 1 }

        fragment.binding!!.sendMsgEt.setText("Hello Lea")
        fragment.binding!!.sendMsgTv.performClick()
        waitFor { fragment.rows() == 2 }

        fragment.sendImage(1, pickedImage())
        waitFor { fragment.rows() == 3 }
        // An image is stored as the message text "imageonly" with a separate mediaUrl.
        val url = fragment.chatList.last().mediaUrl
        assertEquals("imageonly", fragment.chatList.last().message)
        // Tapping the image row replaces the chat with a gallery that holds only that URL.
        fragment.binding!!.chatRecyclerView.tapRow(2)
        val gallery = chat.supportFragmentManager.findFragmentById(R.id.dating_container) as ImageGalleryNativeFragment
        assertEquals(arrayListOf(url), gallery.arguments!!.getStringArrayList(ImageGalleryNativeFragment.IMAGE_URL_STRING))

        chat.onBackPressed()
        // A video entry, with its timestamp a second ahead so it sorts last.
        store.push().setValue(DatingFirebaseChatModel(100, "imageonly", "200", System.currentTimeMillis() + 1000, "file:///clip.mp4"))
        waitFor { fragment.rows() == 4 }
        fragment.binding!!.chatRecyclerView.tapRow(3)
        val video = shadowOf(chat).nextStartedActivity
        // A video row opens VideoPlayActivity with the media URL as an extra, not the gallery.
        assertEquals(VideoPlayActivity::class.java.name to "file:///clip.mp4", video.component!!.className to video.getStringExtra(VideoPlayActivity.EXTRA_URL))
        // Nothing in the Firebase flow sends a profile action.
        assertEquals(emptyList<String>(), ResellerServer.PROFILE_ACTIONS)
    }
}
