package com.kotlin.mNative.oldCode.imageviewer

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The gallery's pager.
 */
class ExtendedViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
