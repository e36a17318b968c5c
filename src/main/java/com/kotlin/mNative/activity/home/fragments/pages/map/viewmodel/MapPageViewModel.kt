/*
 * Shares the map page's response and its loading flag with the page as LiveData.
 */
package com.kotlin.mNative.activity.home.fragments.pages.map.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.brivenia.core.globalmodel.CoreUserInfo
import com.kotlin.mNative.activity.home.fragments.pages.map.model.response.MapPageResponse

/**
 * Holds the map page's newer response, when one arrives, and its loading state.
 */
class MapPageViewModel(
    private val awsClient: AWSAppSyncClient,
    private val userLiveData: LiveData<CoreUserInfo>
) : ViewModel() {
    /**
     * Has no value until a response is set, so observers get nothing before then.
     */
    val mapPageResponse = MutableLiveData<MapPageResponse>()
    /**
     * Starts as false, not null.
     */
    val isLoading = MutableLiveData(false)
}
