/*
 * The map page's response: a location list that may hold null entries, the page style, and
 * pageIapDetails kept as raw Gson JSON.
 */
package com.kotlin.mNative.activity.home.fragments.pages.map.model.response

import com.google.gson.JsonElement
import com.kotlin.mNative.activity.home.fragments.pages.map.model.MapData

class MapPageResponse(
    var list: List<MapData?>? = null,
    val styleAndNavigation: MapStyleAndNavigation? = null,
    val pageIapDetails: JsonElement? = null
)

class MapStyleAndNavigation(val pageBgColor: String? = null, val textColor: String? = null)
