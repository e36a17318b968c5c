package com.kotlin.mNative.accommodation.utils

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.LiveData
import com.kotlin.mNative.accommodation.R
import com.kotlin.mNative.accommodation.home.model.AccommodationPageResponse

/** True while the LiveData holds nothing, or a blank text. */
fun <T> LiveData<T>.isEmpty(): Boolean = value.let { it == null || (it is CharSequence && it.isBlank()) }

/**
 * true hides the view with GONE and false shows it, the inverse of the flag.
 */
fun Boolean.toInverseVisibility(): Int = if (this) View.GONE else View.VISIBLE

/** The dropdown adapter of the accommodation form's choices. */
class AccommodationArrayAdapter(context: Context?, items: List<String>, val pageResponse: AccommodationPageResponse) :
    ArrayAdapter<String>(context!!, R.layout.accommodation_spinner_item, items)
