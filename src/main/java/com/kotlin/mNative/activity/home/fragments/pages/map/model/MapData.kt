package com.kotlin.mNative.activity.home.fragments.pages.map.model

import com.kotlin.mNative.activity.home.fragments.pages.map.model.response.MapStyleAndNavigation

/**
 * One location of the map page.
 */
class MapData(
    val title: String? = null,
    val subtext: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    var styleAndNavigation: MapStyleAndNavigation? = null
)
