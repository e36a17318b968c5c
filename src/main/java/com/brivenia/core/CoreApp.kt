/*
 * At startup reads settings.json from the assets into BaseData, opens the core.db Room database,
 * copies the app name and dating app id into shared singletons, and builds the core component from
 * these three values.
 */
package com.brivenia.core

import android.app.Application
import androidx.room.Room
import com.brivenia.core.bridgecodes.dating.DatingUserData
import com.brivenia.core.database.CoreDatabase
import com.brivenia.core.di.CoreComponent
import com.brivenia.core.di.DaggerCoreComponent
import com.brivenia.core.globalmodel.BaseData
import com.brivenia.core.utils.CoreMetaData
import com.google.gson.Gson

/**
 * The application: reads the bundled settings and builds the core Dagger component that every
 * screen's component depends on.
 */
class CoreApp : Application() {

    lateinit var coreComponent: CoreComponent

    override fun onCreate() {
        super.onCreate()
        val baseData = assets.open(SETTINGS_FILE).reader().use { Gson().fromJson(it, BaseData::class.java) }
        // Main-thread queries are allowed, so DAO calls made from the UI thread do not throw.
        val database = Room.databaseBuilder(this, CoreDatabase::class.java, "core.db").allowMainThreadQueries().build()
        CoreMetaData.appName = baseData.appData.provideAppName
        DatingUserData.appId = baseData.appData.appId.orEmpty()
        coreComponent = DaggerCoreComponent.factory().create(this, baseData, database)
    }

    companion object {
        const val SETTINGS_FILE = "settings.json"
    }
}
