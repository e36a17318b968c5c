/*
 * Holds, as LiveData, everything the add-accommodation steps fill in. Because it lives in the
 * activity's ViewModelStore, every step fragment of that activity reads and writes the same
 * values.
 */
package com.kotlin.mNative.accommodation.home.fragments.addAccommodation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.model.AccommodationPropertyResponse
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.model.PropertyMedia

/**
 * What the add-accommodation steps have filled in, shared by the steps of one activity.
 */
class AccommodationAddTypeViewModel : ViewModel() {
    /**
     * Starts as an empty list, not null. Changing the list in place does not notify observers;
     * only setting a new value does.
     */
    val mediaList = MutableLiveData(arrayListOf<PropertyMedia>())
    val ownerprofile = MutableLiveData<Boolean>()
    val applyoffer = MutableLiveData<Boolean>()
    val isOfferAvailable = MutableLiveData<Boolean>()
    val allowToAddReview = MutableLiveData<Boolean>()
    /**
     * Starts as "", which the LiveData isEmpty helper counts as empty.
     */
    val youtube = MutableLiveData<String?>("")
    val checkInTime = MutableLiveData<String>()
    val checkInTime_24hr = MutableLiveData<String>()
    val checkOutTime = MutableLiveData<String>()
    val checkOutTime_24hr = MutableLiveData<String>()
    /**
     * Seeded by AccommodationAddType2FragmentModule only while it has no value.
     */
    val accommodationPropertyResponse = MutableLiveData<AccommodationPropertyResponse>()
}
