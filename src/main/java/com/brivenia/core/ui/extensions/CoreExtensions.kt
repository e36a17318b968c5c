package com.brivenia.core.ui.extensions

import androidx.fragment.app.Fragment
import com.brivenia.core.CoreApp
import com.brivenia.core.di.CoreComponent
import com.brivenia.core.globalmodel.BaseData

fun Fragment.coreComponent(): CoreComponent = (requireActivity().application as CoreApp).coreComponent

fun Fragment.coreManifest(): BaseData = coreComponent().baseData()
