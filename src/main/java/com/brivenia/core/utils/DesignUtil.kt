/*
 * Builds a GradientDrawable rectangle with the given corner radius, stroke and fill. A radius of 0
 * gives square corners, which getRectangularShapeWithStroke passes without cornersOnly.
 */
package com.brivenia.core.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object DesignUtil {
    /** A rounded rectangle with a stroke. */
    @JvmStatic
    fun getRectangularShape(cornerRadius: Float, strokeColor: Int, fillColor: Int, strokeWidth: Int): Drawable =
        GradientDrawable().apply {
            this.cornerRadius = cornerRadius
            setStroke(strokeWidth, strokeColor)
            setColor(fillColor)
        }
}
