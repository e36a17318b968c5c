/*
 * Fragment shortcuts to toasts and to the core component that CoreApp holds, which they reach
 * through the host activity's application.
 */
package com.brivenia.core.ui.extensions

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.brivenia.core.CoreApp
import com.brivenia.core.di.CoreComponent
import com.brivenia.core.globalmodel.BaseData
import com.brivenia.core.globalmodel.CoreUserInfo

/**
 * Throws when the fragment is detached or the application isn't CoreApp.
 */
fun Fragment.coreComponent(): CoreComponent = (requireActivity().application as CoreApp).coreComponent

fun Fragment.coreManifest(): BaseData = coreComponent().baseData()

/**
 * Each call gets a new LiveData from the unscoped provider.
 */
fun Fragment.coreUserLiveData(): LiveData<CoreUserInfo> = coreComponent().userLiveData()

fun Fragment.showToastS(message: String?) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

fun Fragment.showToastL(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()

/** The signed-in user. */
fun Fragment.coreUserData(): CoreUserInfo? = coreUserLiveData().value
