package com.kotlin.mNative.dating.home.fragments.chat.twilio

import android.content.Context
import com.brivenia.core.extensions.logReport
import com.twilio.chat.CallbackListener
import com.twilio.chat.ChatClient
import com.twilio.chat.ErrorInfo
import com.twilio.chat.StatusListener

/**
 * The signed-in user's Twilio chat client; listeners hear how the login goes.
 */
class TwilioChatClient(private val context: Context, private val identity: String) {

    interface TwilioListener {
        fun onLoginStarted()
        fun onLoginFinished()
        fun onLoginError(errorMessage: String)
        fun onLogoutFinished()
    }

    /**
     * Null until a login succeeds.
     */
    var chatClient: ChatClient? = null
    val listeners = arrayListOf<TwilioListener>()

    fun login() {
        // Listeners hear of the start before the client is requested.
        listeners.forEach { it.onLoginStarted() }
        ChatClient.create(context, identity, ChatCallbackListener({ error ->
            listeners.forEach { it.onLoginError(error.message) }
        }) { client ->
            chatClient = client
            listeners.forEach { it.onLoginFinished() }
        })
    }
}

/** A Twilio callback that hands the result to [success], or the error to [fail]. */
class ChatCallbackListener<T>(private val fail: (ErrorInfo) -> Unit = {}, private val success: (T) -> Unit = {}) :
    CallbackListener<T>() {
    override fun onSuccess(result: T) = success(result)

    // Every error is logged before fail runs, even when fail is the empty default.
    override fun onError(errorInfo: ErrorInfo) {
        logReport("Twilio error", errorInfo.message)
        fail(errorInfo)
    }
}

/** A Twilio status callback that runs [success], or [fail] with the error. */
open class ChatStatusListener(private val fail: (ErrorInfo) -> Unit = {}, private val success: () -> Unit = {}) :
    StatusListener() {
    override fun onSuccess() = success()

    // Not logged here, unlike ChatCallbackListener.
    override fun onError(err: ErrorInfo) = fail(err)
}
