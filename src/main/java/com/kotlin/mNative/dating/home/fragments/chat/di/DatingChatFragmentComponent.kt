/*
 * Lets Dagger inject the chat fragment's view model: CoreComponent supplies the Retrofit instance
 * and the user LiveData, and the module turns them into a DatingChatViewModel owned by the
 * fragment.
 */
package com.kotlin.mNative.dating.home.fragments.chat.di

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brivenia.core.di.CoreComponent
import com.brivenia.core.globalmodel.CoreUserInfo
import com.kotlin.mNative.dating.home.fragments.chat.view.DatingChatFragment
import com.kotlin.mNative.dating.home.fragments.chat.viewmodel.DatingChatViewModel
import dagger.Component
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Component(dependencies = [CoreComponent::class], modules = [DatingChatFragmentModule::class])
interface DatingChatFragmentComponent {
    fun inject(fragment: DatingChatFragment)
}

/**
 * The module keeps the fragment it is built with as the ViewModel owner, so a module must be built
 * for each fragment before inject is called.
 */
@Module
class DatingChatFragmentModule(private val fragment: DatingChatFragment) {
    @Provides
    fun provideViewModel(retrofit: Retrofit, userLiveData: LiveData<CoreUserInfo>): DatingChatViewModel =
        ViewModelProvider(fragment, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return DatingChatViewModel(retrofit, userLiveData) as T
            }
        })[DatingChatViewModel::class.java]
}
