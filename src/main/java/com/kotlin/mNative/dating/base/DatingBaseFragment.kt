package com.kotlin.mNative.dating.base

import com.brivenia.core.extensions.convertIntoModel
import com.brivenia.core.globalmodel.BaseData
import com.kotlin.mNative.activity.base.commonfragment.BaseFragment
import com.kotlin.mNative.dating.home.model.DatingPageResponse

/**
 * Base of the dating pages: the page response from the arguments and the hooks of
 * DatingHomeActivity's toolbar.
 */
abstract class DatingBaseFragment : BaseFragment() {

    /**
     * Parsed once, on first use, so the arguments must already be set. A missing argument, or a
     * conversion that yields null, gives an empty response with default style, so callers never
     * get null.
     */
    private val pageResponse by lazy {
        arguments?.getString(PAGE_RESPONSE)?.convertIntoModel(DatingPageResponse::class.java) ?: DatingPageResponse()
    }

    /**
     * Always the same instance, the one parsed first.
     */
    fun providePageResponse(): DatingPageResponse = pageResponse

    fun getBaseData(): BaseData = getManifestData()

    fun providePageIdentifier(): String = providePossibleTitle()

    override fun providePageBackground(): String? = pageResponse.styleAndNavigation.pageBgColor

    open fun onPageResponseUpdated() {}

    open fun isThreeDotAvailable(): Boolean = false

    /** The host shows no drawer menu and no layout switch for these pages. */
    open fun isMenuIconAvailable(): Boolean = false

    open fun isLayoutIconAvailable(): Boolean = false

    /** Called when the toolbar's three-dot icon is tapped. */
    open fun onThreeDotClicked() {}

    /**
     * Does nothing here; pages with a progress bar override it.
     */
    open fun setProgressBarVisibility(isLoading: Boolean) {}
}
