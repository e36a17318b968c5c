package com.brivenia.core.globalmodel

import com.google.gson.JsonElement

/**
 * The app manifest read from the bundled settings: the app's own data and its pages.
 */
class BaseData(
    val appData: AppData = AppData(),
    val pages: List<PageItem> = emptyList()
)

class AppData(
    val appName: String? = null,
    val languageSetting: Map<String, String>? = null
)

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
