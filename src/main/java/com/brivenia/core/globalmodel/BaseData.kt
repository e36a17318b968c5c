package com.brivenia.core.globalmodel

import com.google.gson.JsonElement

/**
 * The app manifest read from the bundled settings: the app's own data and its pages.
 */
class BaseData(
    val appData: AppData = AppData(),
    val pages: List<PageItem> = emptyList(),
    val user: CoreUserInfo? = null
)

class AppData(
    val appName: String? = null,
    val pageBgColor: String? = null,
    val pageOverlayColor: String? = null,
    val languageSetting: Map<String, String>? = null
)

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

fun language(data: BaseData?, key: String, default: String): String =
    data?.appData?.languageSetting?.get(key) ?: default
