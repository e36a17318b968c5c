package com.kotlin.mNative.dating.home.fragments.chat.model

import com.twilio.chat.Channel
import com.twilio.chat.Message

/** One Firebase chat message; "imageonly" messages carry a media URL. */
data class DatingFirebaseChatModel(
    val receiverId: Long = 0,
    val message: String = "",
    val senderId: String = "",
    val timestamp: Long = 0,
    val mediaUrl: String = ""
)

/** The Twilio channel of a chat. */
class DatingTwilioChannelModel(val channel: Channel)

/** A Twilio message, with the app id of its author. */
class DatingTwilioMessageItem {
    /**
     * Both stay null until set, and the adapter skips a row whose message is null.
     */
    var message: Message? = null
    /**
     * Set from authorOf: the friend's profile id or the user's own id.
     */
    var currentUser: String? = null
}
