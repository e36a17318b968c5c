package com.brivenia.core.globalmodel

import com.brivenia.core.extensions.getColor
import com.google.gson.JsonElement

/**
 * The app manifest read from the bundled settings: the app's own data and its pages.
 */
class BaseData(
    val appData: AppData = AppData(),
    val pages: List<PageItem> = emptyList(),
    val user: CoreUserInfo? = null
) : LanguageData {
    /**
     * Taken from appData, so pages that read language texts through LanguageData share the
     * manifest's texts.
     */
    override val languageSetting: Map<String, String>?
        get() = appData.languageSetting

    /**
     * An unset or unreadable loader colour gives black.
     */
    fun provideLoadingProgressColor(): Int = appData.loaderColor.getColor()
}

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor. Fields missing from
 * the settings JSON therefore keep these defaults instead of being left null.
 */
class AppData(
    val appName: String? = null,
    val appId: String? = null,
    val navigationFont: String? = null,
    val reseller: String? = null,
    val loaderColor: String? = null,
    val appPageFont: String? = null,
    val innerNavbarBlurImage: Int = 0,
    val nav_header_image_name: String? = null,
    val nav_header_image_name_blur: String? = null,
    val headerBarType: String? = null,
    val headerBarBackgroundColor: String? = null,
    val headerBarSize: String? = null,
    val headerBarTextColor: String? = null,
    val headerBarFont: String? = null,
    val headerBarIconColor: String? = null,
    val pageBgColor: String? = null,
    val pageOverlayColor: String? = null,
    val languageSetting: Map<String, String>? = null
) {
    /**
     * Never null: empty when the settings name no app.
     */
    val provideAppName: String
        get() = appName.orEmpty()

    fun provideHeaderBarType(): String? = headerBarType
}

/**
 * The signed-in user, from the settings (sign-in is a service of its own).
 */
class CoreUserInfo(val userId: String? = null, val userName: String? = null, val userEmail: String? = null)

/**
 * One page of the app: its type picks the screen, pageData is the response that screen parses.
 */
class PageItem(
    val type: String? = null,
    val title: String? = null,
    val pageData: JsonElement? = null
)

/** Data that carries language texts: the app manifest and the page responses. */
interface LanguageData {
    val languageSetting: Map<String, String>?
}

/** The language text of [key], or [default] when there is none. */
fun LanguageData?.language(key: String, default: String): String = this?.languageSetting?.get(key) ?: default

/**
 * A null manifest or a missing key gives the default.
 */
fun language(data: BaseData?, key: String, default: String): String = data.language(key, default)
