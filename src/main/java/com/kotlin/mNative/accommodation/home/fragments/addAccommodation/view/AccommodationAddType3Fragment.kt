/*
 * Shows a wizard step with a localized title and a Back button that returns through the activity's
 * back handling. The layout's own Next button is hidden, so this step offers no way forward.
 */
package com.kotlin.mNative.accommodation.home.fragments.addAccommodation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.brivenia.core.globalmodel.language
import com.kotlin.mNative.accommodation.R
import com.kotlin.mNative.accommodation.base.AccommodationBaseFragment

/**
 * The wizard's next step after the media: its title and the bottom bar's Back.
 */
class AccommodationAddType3Fragment : AccommodationBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.accommodation_add_type_fragment_three, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btnBack).apply {
            // The label is "<" joined to the localized "back" text; with no translation it reads
            // "<Back".
            text = "<" + providePageResponse().language("back", "Back")
            // lifecycleActivity is null once the fragment is detached, so a late click then does
            // nothing.
            setOnClickListener { lifecycleActivity?.onBackPressed() }
        }
        // The bar is reused from the other steps, so its Next button is hidden rather than
        // removed.
        view.findViewById<View>(R.id.btnNext).visibility = View.GONE
    }

    override fun provideScreenTitle() = providePageResponse().language("add_accomodation_type", "Add Accommodation Type")

    override fun isBackButtonEnabled() = true

    companion object {
        fun newInstance() = AccommodationAddType3Fragment()
    }
}
