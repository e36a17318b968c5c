/*
 * Dagger component that injects MapPageFragment from CoreComponent's bindings alone, with no
 * module of its own.
 */
package com.kotlin.mNative.activity.home.fragments.pages.map.di

import com.brivenia.core.di.CoreComponent
import com.kotlin.mNative.activity.home.fragments.pages.map.view.MapPageFragment
import dagger.Component

@Component(dependencies = [CoreComponent::class])
interface MapPageFragmentComponent {
    fun inject(fragment: MapPageFragment)
}
