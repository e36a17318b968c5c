/*
 * Sends GET requests to full URLs through Retrofit and publishes each body, tagged with the
 * caller's request type, to one shared LiveData, while isLoading tracks the request.
 */
package com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.brivenia.core.extensions.logReport
import com.brivenia.core.globalmodel.CoreUserInfo
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.radio.model.GetAPIResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Runs the media pages' GET requests and hands on each answer with its request type.
 */
class MediaPlayerViewModel(
    retrofit: Retrofit,
    private val awsClient: AWSAppSyncClient,
    private val userLiveData: LiveData<CoreUserInfo>
) : ViewModel() {

    interface GetApi {
        @GET
        fun get(@Url url: String): Call<ResponseBody>
    }

    private val api = retrofit.create(GetApi::class.java)
    val isLoading = MutableLiveData(false)
    val getAPIsResponse = MutableLiveData<GetAPIResponse>()

    fun makeHttpGetRequest(url: String, requestType: String) {
        // Uses setValue, so this must be called on the main thread; the callbacks use postValue
        // instead.
        isLoading.value = true
        api.get(url).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                isLoading.postValue(false)
                // A non-2xx answer has a null body, so it is still published with a null response;
                // observers tell answers apart by requestType.
                getAPIsResponse.postValue(GetAPIResponse(response.body()?.string(), requestType))
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // On failure nothing is published except isLoading going back to false.
                isLoading.postValue(false)
                logReport(t.message, t)
            }
        })
    }
}
