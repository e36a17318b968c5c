/*
 * Serves the accommodation page's language texts through LanguageData. Its style colours, kept as
 * strings, are turned into colour ints through getColor.
 */
package com.kotlin.mNative.accommodation.home.model

import com.brivenia.core.extensions.getColor
import com.brivenia.core.globalmodel.LanguageData

/**
 * The accommodation page's response: its language texts and style.
 */
class AccommodationPageResponse(
    override val languageSetting: Map<String, String>? = null,
    val styleAndNavigation: AccommodationStyleAndNavigation? = null
) : LanguageData {
    fun provideBorderColor(): Int = styleAndNavigation?.borderColor.getColor()

    fun provideActiveColor(): Int = styleAndNavigation?.activeColor.getColor()
}

/**
 * pageBgColor has no provide method here, unlike the border and active colours.
 */
class AccommodationStyleAndNavigation(
    val pageBgColor: String? = null,
    val borderColor: String? = null,
    val activeColor: String? = null
)
