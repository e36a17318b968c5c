/*
 * Dagger wiring for the second add-accommodation step. The component takes CoreComponent's
 * bindings, and its module hands the fragment the view model that its activity holds.
 */
package com.kotlin.mNative.accommodation.home.fragments.addAccommodation.di

import androidx.lifecycle.ViewModelProvider
import com.brivenia.core.di.CoreComponent
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.view.AccommodationAddType2Fragment
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.viewmodel.AccommodationAddTypeViewModel
import dagger.Component
import dagger.Module
import dagger.Provides

@Component(dependencies = [CoreComponent::class], modules = [AccommodationAddType2FragmentModule::class])
interface AccommodationAddType2Component {
    fun inject(fragment: AccommodationAddType2Fragment)
}

/**
 * The view model of the activity's steps, holding the property the fragment was made with.
 */
@Module
class AccommodationAddType2FragmentModule(private val fragment: AccommodationAddType2Fragment) {
    @Provides
    fun provideViewModel(): AccommodationAddTypeViewModel =
        ViewModelProvider(fragment.requireActivity())[AccommodationAddTypeViewModel::class.java].apply {
            // The property is seeded only while the shared value is still empty, so re-injecting a
            // step keeps what the steps already filled in. The fragment's
            // accommodationPropertyResponse must be set, and the fragment attached, before inject
            // runs.
            if (accommodationPropertyResponse.value == null) accommodationPropertyResponse.value = fragment.accommodationPropertyResponse
        }
}
