/*
 * On success of a chat status call, tells the fragment to dislike the chat profile, which leaves
 * the screen when accepted; an error is only logged.
 */
package com.kotlin.mNative.dating.home.fragments.chat.view

import com.kotlin.mNative.dating.home.fragments.chat.twilio.ChatStatusListener
import com.brivenia.core.extensions.logReport
import com.twilio.chat.ErrorInfo

class OnOkClickStatusListener(private val outer: SubmitFormOkListener) : ChatStatusListener() {
    override fun onSuccess() {
        super.onSuccess()
        outer.fragment.dislikeProfile()
    }

    override fun onError(err: ErrorInfo) {
        super.onError(err)
        logReport("Twilio destroy channel failed", err.message)
    }
}
