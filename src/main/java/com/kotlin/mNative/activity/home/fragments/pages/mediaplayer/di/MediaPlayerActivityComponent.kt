/*
 * Dagger component that takes CoreComponent's provisions as dependencies and injects them into
 * RadioPlayerFragment.
 */
package com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.di

import com.brivenia.core.di.CoreComponent
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.radio.fragments.RadioPlayerFragment
import dagger.Component

@Component(dependencies = [CoreComponent::class])
interface MediaPlayerActivityComponent {
    fun inject(fragment: RadioPlayerFragment)
}
