package com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.base

import android.view.KeyEvent
import com.kotlin.mNative.activity.base.commonfragment.BaseFragment

/**
 * Base of the media pages: the host hands them the volume keys.
 */
abstract class MediaPlayerBaseFragment : BaseFragment() {

    override fun provideScreenTitle() = providePossibleTitle()

    open fun onKeyDown(keyCode: Int, event: KeyEvent?) {}
}
