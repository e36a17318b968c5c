/*
 * Copies each new Firebase chat list into the fragment's shared chatList, replacing its old
 * contents, then passes profileId (empty when null), the page response and that list to
 * firebaseAdapter.
 */
package com.kotlin.mNative.dating.home.fragments.chat.view

import androidx.lifecycle.Observer
import com.kotlin.mNative.dating.home.fragments.chat.model.DatingFirebaseChatModel

internal class ChatListObserver<T>(private val outer: FirebaseUserAuthenticatedObserver) : Observer<List<DatingFirebaseChatModel>> {
    override fun onChanged(list: List<DatingFirebaseChatModel>) {
        //Update list in adapter
        outer.fragment.chatList.clear()
        outer.fragment.chatList.addAll(list)
        outer.fragment.firebaseAdapter.updateValues(outer.fragment.profileId
                ?: "", outer.fragment.providePageResponse(), outer.fragment.chatList)
    }
}
