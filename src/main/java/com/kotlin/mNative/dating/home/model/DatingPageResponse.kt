/*
 * Models the page settings the dating screens read: language texts, style colors and fonts, the
 * chat service name and the Firebase settings. Every field is optional with a default, and the
 * style object is always present.
 */
package com.kotlin.mNative.dating.home.model

import com.brivenia.core.globalmodel.LanguageData

/**
 * The dating page's response: texts, style, and the chat service ("twilio" or "firebase") with
 * the Firebase settings.
 */
class DatingPageResponse(
    override val languageSetting: Map<String, String>? = null,
    val styleAndNavigation: DatingStyleAndNavigation = DatingStyleAndNavigation(),
    val messenger: String? = null,
    val datingApiKey: String? = null,
    val datingAuthDomain: String? = null,
    val datingLink: String? = null,
    val storageBucket: String? = null,
    val pageTitle: String? = null
) : LanguageData {
    /**
     * An exact, case-sensitive match; a null or any other messenger value makes both flags false,
     * which sends the delete dialog straight to a plain dislike.
     */
    val isTwilioMessenger: Boolean
        get() = messenger == "twilio"

    val isFirebaseMessenger: Boolean
        get() = messenger == "firebase"
}

/**
 * Every color and font is a nullable string; the chat binding's setters and ChatRowHolder read
 * these values.
 */
class DatingStyleAndNavigation(
    val pageBgColor: String? = null,
    val contentFont: String? = null,
    val fieldBgColor: String? = null,
    val fieldTextColor: String? = null,
    val primaryButtonTextColor: String? = null,
    val primaryButtonBgColor: String? = null,
    val secondaryButtonTextColor: String? = null,
    val secondaryButtonBgColor: String? = null
)
