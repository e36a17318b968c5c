package com.kotlin.mNative.accommodation.base

import com.brivenia.core.extensions.convertIntoModel
import com.kotlin.mNative.accommodation.home.model.AccommodationPageResponse
import com.kotlin.mNative.activity.base.commonfragment.BaseFragment

/**
 * Base of the accommodation pages: the page response from the arguments, the toolbar's title and
 * back arrow.
 */
abstract class AccommodationBaseFragment : BaseFragment() {

    /**
     * Parsed once, on first use, so later changes to the arguments are not seen. Missing or
     * unparsable arguments give an empty response.
     */
    private val pageResponse by lazy {
        arguments?.getString(PAGE_RESPONSE)?.convertIntoModel(AccommodationPageResponse::class.java) ?: AccommodationPageResponse()
    }

    fun providePageResponse(): AccommodationPageResponse = pageResponse

    /** Called when the page response changes; the page shows it again. */
    open fun onPageResponseUpdated() {}

    fun updateScreenTitle(title: String) {
        // Does nothing when there is no activity or no action bar.
        lifecycleActivity?.supportActionBar?.title = title
    }

    open fun isBackButtonEnabled(): Boolean = false

    /**
     * The back arrow follows isBackButtonEnabled, which is off unless a page overrides it.
     */
    override fun isBackIconVisible() = isBackButtonEnabled()

    /** The host shows no drawer menu for these pages. */
    open fun isMenuIconAvailable(): Boolean = false
}
