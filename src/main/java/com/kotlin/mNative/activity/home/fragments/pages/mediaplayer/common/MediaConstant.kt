/*
 * Process-wide argument keys and mutable player settings shared by the media pages, HomeActivity
 * and the player service. HomeActivity writes isAutoPlayEnable from a radio page's autoPlay value
 * or from an alarm's extra, and the service clears isAutoPlayFirstTime when a stream starts. The
 * vars are plain fields of singletons, so a value stays until the next write or the end of the
 * process.
 */
package com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.common

/**
 * Argument keys of the media pages and the player state they share.
 */
object MediaConstant {
    /**
     * RadioPageData.toBundle puts the page title under both PAGE_IDENTIFIER and PAGE_NAME.
     */
    const val PAGE_IDENTIFIER = "pageIdentifier"
    const val PAGE_NAME = "pageTitle"
    const val MEDIA_BG_IMAGE_URL = "mediaBgImageUrl"
    const val ENABLE_SHARE = "enableShare"

    var isRadioFlag = false
    var isAutoPlayEnable = false
    var isAutoPlayFirstTime = false

    object RadioPlayer {
        const val SONG_INNER_INDEX = "songInnerIndex"
        const val RADIO_CHANEL_NAME = "radioChannelName"
        const val ENABLE_DISABLE_ALARM_BTN = "enableDisableAlarmBtn"
        const val RADIO_LANG_DATA = "radioLangData"
        const val RADIO_DISABLE_AUTO_ALBUM = "radioDisableAutoAlbum"
        const val RADIO_URL = "radioUrl"

        var pageIndexId: String = ""
        var mediaOffAir: String? = null
        var mediaOnAir: String? = null
        var mediaBuffering: String? = null
        var radioStationName: String? = null
        var validUrlInfo: HashMap<String, ArrayList<String>>? = null
        var isAlarmDisable = false
    }

    object MediaStyle {
        var contentFont: String? = null
        var headerBackIcon: String? = "icon-left-open-big"
        var headerClockIcon: String? = "icon-clock"
        var playerTextColor: String? = "#FFFFFF"
        var contentTextSize: String? = "mediumFont"
    }
}
