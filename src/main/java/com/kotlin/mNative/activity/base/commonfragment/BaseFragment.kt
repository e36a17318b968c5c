package com.kotlin.mNative.activity.base.commonfragment

import androidx.fragment.app.Fragment
import com.brivenia.core.activity.addFragment as pushFragment

/**
 * Base of the app's pages: the host activity's toolbar shows what these members provide.
 */
abstract class BaseFragment : Fragment() {

    abstract fun provideScreenTitle(): String

    open fun isBackIconVisible(): Boolean = false

    /** The page's title, from the page the start opened. */
    fun providePossibleTitle(): String = arguments?.getString(PAGE_TITLE) ?: ""

    fun addFragment(fragment: Fragment) = pushFragment(fragment)

    companion object {
        const val PAGE_TITLE = "pageTitle"
        const val PAGE_RESPONSE = "pageResponse"
    }
}
