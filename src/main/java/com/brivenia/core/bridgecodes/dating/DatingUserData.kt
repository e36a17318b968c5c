package com.brivenia.core.bridgecodes.dating

/** What the dating screens share: the app's dating id, the open chat's friend and its state. */
object DatingUserData {
    /**
     * Empty until CoreApp sets it from the settings' app id.
     */
    var appId: String = ""
    var friendId: String = ""
    var lastMessageAt: Long = 0
    var isChatWindowOpen = false
}
