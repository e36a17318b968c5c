package com.kotlin.mNative.activity.base.commonfragment

import androidx.fragment.app.Fragment
import com.brivenia.core.activity.addFragment as pushFragment

/**
 * Base of the app's pages: the host activity's toolbar shows what these members provide.
 */
abstract class BaseFragment : Fragment() {

    abstract fun provideScreenTitle(): String

    open fun isBackIconVisible(): Boolean = false

    fun addFragment(fragment: Fragment) = pushFragment(fragment)
}
