package com.brivenia.core.di

import android.content.Context
import com.brivenia.core.database.CoreDatabase
import com.brivenia.core.database.dao.DBPageDao
import com.brivenia.core.globalmodel.BaseData
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides

@Component(modules = [CoreModule::class])
interface CoreComponent {
    fun context(): Context
    fun baseData(): BaseData
    fun dbPageDao(): DBPageDao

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
    @Provides
    fun provideDBPageDao(database: CoreDatabase): DBPageDao = database.dbPageDao()
}
