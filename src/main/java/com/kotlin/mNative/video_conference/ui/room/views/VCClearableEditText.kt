/*
 * Shows an end-side clear icon exactly while the field has text. The text listener adds or removes
 * the icon. The touch handler treats a release over the icon's area as a clear, and every other
 * touch goes to normal editing.
 */
package com.kotlin.mNative.video_conference.ui.room.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import com.kotlin.mNative.video_conference.R

/**
 * A text field with a clear icon at its end while it holds text; a tap on the icon empties it.
 */
class VCClearableEditText(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    private val clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_clear)

    init {
        doAfterTextChanged { showClearIcon(!it.isNullOrEmpty()) }
        // The field starts with the icon hidden.
        showClearIcon(false)
    }

    private fun showClearIcon(show: Boolean) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, if (show) clearIcon else null, null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Index 2 is the right-side drawable (left, top, right, bottom order). It is null while
        // the icon is hidden.
        val icon = compoundDrawables[2]
        // Only the release is caught, so the press still reaches the editor. With width 500, right
        // padding 20 and a 40 px icon, x must be at least 440.
        if (icon != null && event.action == MotionEvent.ACTION_UP && event.x >= width - paddingRight - icon.bounds.width()) {
            // Clearing fires the text listener, which hides the icon again.
            text?.clear()
            return true
        }
        return super.onTouchEvent(event)
    }
}
