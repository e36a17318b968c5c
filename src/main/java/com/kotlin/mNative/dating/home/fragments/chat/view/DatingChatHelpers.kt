/*
 * Connects DatingChatFragment to Twilio and Firebase through extensions and callback objects that
 * read and write the fragment's state. On the Twilio side, a lookup among the user's channels
 * either opens the matching channel or creates one. A new channel is joined and given the friend
 * before it opens, and opening stores it on the fragment and loads its last messages into the
 * shared message list. On the Firebase side, an observer waits for sign-in before watching the
 * conversation, and an upload action stores a file and then posts its URL. The delete dialog and
 * the send callbacks turn results into progress, toast and log updates.
 */
package com.kotlin.mNative.dating.home.fragments.chat.view

import android.net.Uri
import androidx.lifecycle.Observer
import com.brivenia.core.extensions.logReport
import com.brivenia.core.extensions.showInfoDialog
import com.brivenia.core.extensions.showToastL
import com.brivenia.core.globalmodel.language
import com.brivenia.core.ui.extensions.coreUserData
import com.brivenia.core.utils.AlertDialogListener
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.kotlin.mNative.dating.home.fragments.chat.model.DatingTwilioChannelModel
import com.kotlin.mNative.dating.home.fragments.chat.model.DatingTwilioMessageItem
import com.kotlin.mNative.dating.home.fragments.chat.twilio.ChatCallbackListener
import com.kotlin.mNative.dating.home.fragments.chat.twilio.ChatStatusListener
import com.twilio.chat.CallbackListener
import com.twilio.chat.Channel
import com.twilio.chat.ChannelDescriptor
import com.twilio.chat.ErrorInfo
import com.twilio.chat.Message
import com.twilio.chat.Paginator

/**
 * How many of the newest messages openChannel asks for when a channel opens.
 */
private const val LAST_MESSAGES = 50

/** The author's app id: the friend's profile id for the friend's identity, else mine. */
private fun DatingChatFragment.authorOf(message: Message) =
    if (message.member.identity.contains(friendEmail ?: "")) profileId ?: "" else userId

/** Makes the channel this chat's, listens to it and loads its last messages. */
private fun DatingChatFragment.openChannel(channel: Channel) {
    // currentChannel and channelModel are set before the listener is added, so callbacks already
    // see this channel; channels keeps one model per friendly name, and a later open under the
    // same name replaces it.
    currentChannel = channel
    channelModel = DatingTwilioChannelModel(channel)
    channels[channel.friendlyName] = channelModel!!
    channel.addListener(this)
    getTwilioLastMessages(LAST_MESSAGES)
}

/** Delete chat: Yes destroys the Twilio channel, or removes the Firebase messages, then unlikes the profile. */
class SubmitFormOkListener(val fragment: DatingChatFragment) : AlertDialogListener {
    override fun onOkClick() {
        val channel = fragment.currentChannel
        when {
            // The Twilio branch needs an open channel, and without one the next branch is tried: a
            // Twilio page with no channel yet is not a Firebase page either, so it only dislikes
            // the profile.
            fragment.providePageResponse().isTwilioMessenger && channel != null -> {
                fragment.toggleProgressBarVisibility(true)
                channel.destroy(OnOkClickStatusListener(this))
            }
            // The Firebase messages are deleted before the dislike is sent, and nothing waits for
            // the delete to finish.
            fragment.providePageResponse().isFirebaseMessenger -> {
                fragment.viewModel.deleteFirebaseChat(fragment.userId, fragment.profileId.orEmpty())
                fragment.dislikeProfile()
            }
            else -> fragment.dislikeProfile()
        }
    }

    override fun onCancelClick() {}
}

class ChatMessageSendCallback(val fragment: DatingChatFragment) : CallbackListener<Message>() {
    override fun onSuccess(result: Message) {}

    override fun onError(errorInfo: ErrorInfo) {
        // context is null once the fragment is detached, in which case the toast is skipped and
        // only the log remains.
        fragment.context?.showToastL(errorInfo.message)
        logReport("Twilio send message failed", errorInfo.message)
    }
}

class ChatMediaSendCallback(val fragment: DatingChatFragment) : CallbackListener<Message>() {
    /**
     * The progress bar is hidden on success and on error alike.
     */
    override fun onSuccess(result: Message) = fragment.toggleProgressBarVisibility(false)

    override fun onError(errorInfo: ErrorInfo) {
        fragment.toggleProgressBarVisibility(false)
        fragment.context?.showToastL(errorInfo.message)
        logReport("Twilio send media failed", errorInfo.message)
    }
}

/** Opens the chat's channel under either name among the user's channels, or creates it. */
class DatingChatFragmentUserChannelsCallback(
    val fragment: DatingChatFragment, private val channelName: String, private val reversedChannelName: String
) : CallbackListener<Paginator<ChannelDescriptor>>() {
    override fun onSuccess(result: Paginator<ChannelDescriptor>) {
        // Either spelling of the pair's name matches, so the chat is found whichever form it was
        // created under, but only the items of this paginator page are searched. When neither
        // matches, a channel named channelName is created; when fetching the found channel fails,
        // the progress bar is hidden and ChatCallbackListener logs the error.
        val descriptor = result.items.firstOrNull { it.friendlyName == channelName || it.friendlyName == reversedChannelName }
        if (descriptor == null) fragment.createTwilioChannel(channelName)
        else descriptor.getChannel(ChatCallbackListener({ fragment.toggleProgressBarVisibility(false) }) { fragment.openChannel(it) })
    }

    override fun onError(errorInfo: ErrorInfo) {
        fragment.toggleProgressBarVisibility(false)
        logReport("Twilio user channels failed", errorInfo.message)
    }
}

/** Joins the new channel, adds the friend to it and opens it. */
class CreateChannelSuccessHandler(val fragment: DatingChatFragment, private val channelName: String) : (Channel) -> Unit {
    override fun invoke(channel: Channel) {
        // Adding the friend and opening run only after the join succeeds. A failed add is only
        // logged, and the channel opens anyway because openChannel does not wait for it.
        channel.join(ChatStatusListener({ logReport("Twilio join failed", it.message) }) {
            channel.members.addByIdentity(fragment.friendEmail, ChatStatusListener({ logReport("Twilio add member failed", it.message) }))
            fragment.openChannel(channel)
        })
    }
}

/** Shows the channel's last messages. */
class ChatMessagesSuccessHandler(val fragment: DatingChatFragment) : (List<Message>) -> Unit {
    override fun invoke(messages: List<Message>) {
        // The list is cleared and refilled in place, since the adapter holds this same list
        // instance; each message's author id comes from authorOf.
        fragment.messageItemList.clear()
        messages.mapTo(fragment.messageItemList) { m -> DatingTwilioMessageItem().also { it.message = m; it.currentUser = fragment.authorOf(m) } }
        fragment.twilioAdapter.setItems(fragment.messageItemList, fragment.providePageResponse(), fragment.coreUserData()?.userEmail ?: "")
        // maxOf keeps the position at 0 for an empty list: 0 messages would give -1, while 30
        // messages give 29.
        fragment.binding?.chatRecyclerView?.scrollToPosition(maxOf(0, fragment.messageItemList.size - 1))
        fragment.toggleProgressBarVisibility(false)
    }
}

/** Once Firebase lets the user in, shows the conversation; else says it went wrong. */
class FirebaseUserAuthenticatedObserver(val fragment: DatingChatFragment) : Observer<Boolean> {
    override fun onChanged(authenticated: Boolean) {
        // The progress bar is hidden however sign-in went. The list is observed with the view's
        // lifecycle, so updates stop once the view is destroyed.
        fragment.toggleProgressBarVisibility(false)
        if (authenticated) {
            fragment.viewModel.firebaseChatList(fragment.userId, fragment.profileId.orEmpty())
                .observe(fragment.viewLifecycleOwner, ChatListObserver<Unit>(this))
        } else {
            val baseData = fragment.getBaseData()
            fragment.context?.showInfoDialog(baseData.appData.provideAppName,
                baseData.language("something_went_wrong_please_try_again", "Something went wrong"), baseData.language("ok_mcom", "Ok"))
        }
    }
}

/** Uploads the fragment's file to the chat's storage and posts its download URL. */
class UploadFirebaseFileAction(val fragment: DatingChatFragment, fileType: String, imageRef: StorageReference?) {
    /**
     * The whole upload runs as soon as the object is built. With no file picked, or before the
     * view model has created its Firebase app on sign-in or save, building the object does
     * nothing.
     */
    init {
        val file = fragment.fileObject
        val app = fragment.viewModel.firebaseApp
        if (file != null && app != null) {
            fragment.toggleProgressBarVisibility(true)
            // A given imageRef is used as is. Otherwise the path comes from the user id, the
            // current time in milliseconds and the type: user 42 at time 123 with type "video"
            // gives dating/42_123.mp4, and any other type gets .jpg.
            val ref = imageRef ?: FirebaseStorage.getInstance(app).reference
                .child("dating/${fragment.userId}_${System.currentTimeMillis()}.${if (fileType == "video") "mp4" else "jpg"}")
            ref.putFile(Uri.fromFile(file))
                .addOnSuccessListener {
                    // The progress bar hides as soon as the upload ends, before the download URL
                    // arrives, and the message is posted only once that second lookup succeeds.
                    ref.downloadUrl.addOnSuccessListener { fragment.postFirebaseMessage(it) }
                    fragment.toggleProgressBarVisibility(false)
                }
                .addOnFailureListener {
                    fragment.toggleProgressBarVisibility(false)
                    logReport(it.message, it)
                }
        }
    }
}
