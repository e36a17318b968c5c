/*
 * Dagger graph of the core. The factory binds the Context, BaseData and CoreDatabase that CoreApp
 * passes in. CoreModule derives the DAO, AppSync client, Retrofit and user LiveData from them, and
 * the provision methods expose all of these to code holding the component.
 */
package com.brivenia.core.di

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.brivenia.core.database.CoreDatabase
import com.brivenia.core.database.dao.DBPageDao
import com.brivenia.core.globalmodel.BaseData
import com.brivenia.core.globalmodel.CoreUserInfo
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Component(modules = [CoreModule::class])
interface CoreComponent {
    fun context(): Context
    fun baseData(): BaseData
    fun dbPageDao(): DBPageDao
    fun awsAppSyncClient(): AWSAppSyncClient
    fun userLiveData(): LiveData<CoreUserInfo>
    fun retrofit(): Retrofit

    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance context: Context,
            @BindsInstance baseData: BaseData,
            @BindsInstance database: CoreDatabase
        ): CoreComponent
    }
}

@Module
class CoreModule {
    /**
     * Returns the same instance on every call, since CoreDatabase_Impl caches its DAO.
     */
    @Provides
    fun provideDBPageDao(database: CoreDatabase): DBPageDao = database.dbPageDao()

    @Provides
    fun provideAWSAppSyncClient() = AWSAppSyncClient()

    /** Retrofit on the reseller's server, which the settings name. */
    @Provides
    fun provideRetrofit(baseData: BaseData): Retrofit =
        Retrofit.Builder().baseUrl(baseData.appData.reseller.orEmpty().trimEnd('/') + "/").build()

    /**
     * Unscoped, so each userLiveData() call gives a separate LiveData that starts from the
     * settings' user.
     */
    @Provides
    fun provideUserLiveData(baseData: BaseData): LiveData<CoreUserInfo> = MutableLiveData(baseData.user)
}
