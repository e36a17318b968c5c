/*
 * Settings model of a radio page; toBundle maps its string fields to the argument keys in
 * MediaConstant.
 */
package com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.radio.model

import androidx.core.os.bundleOf
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.common.MediaConstant

/**
 * A radio page of the settings, turned into the radio player's arguments.
 */
class RadioPageData(
    val stationName: String? = null,
    val url: String? = null,
    val backgroundImage: String? = null,
    val enableShare: String? = null,
    val enableAlarm: String? = null,
    val autoPlay: String? = null,
    val language: RadioLanguageData? = null
) {
    /**
     * The title fills both PAGE_IDENTIFIER and PAGE_NAME, and SONG_INNER_INDEX is always "0".
     * autoPlay stays out of the bundle because HomeActivity reads it straight into
     * isAutoPlayEnable.
     */
    fun toBundle(title: String?) = bundleOf(
        MediaConstant.PAGE_IDENTIFIER to title,
        MediaConstant.PAGE_NAME to title,
        MediaConstant.RadioPlayer.SONG_INNER_INDEX to "0",
        MediaConstant.RadioPlayer.RADIO_CHANEL_NAME to stationName,
        MediaConstant.RadioPlayer.RADIO_URL to url,
        MediaConstant.MEDIA_BG_IMAGE_URL to backgroundImage,
        MediaConstant.ENABLE_SHARE to enableShare,
        MediaConstant.RadioPlayer.ENABLE_DISABLE_ALARM_BTN to enableAlarm,
        MediaConstant.RadioPlayer.RADIO_LANG_DATA to language
    )
}
