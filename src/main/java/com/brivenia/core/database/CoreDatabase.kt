/*
 * Declares the Room database of one entity, DBPageEntity, at schema version 1 without schema
 * export, and exposes its page DAO.
 */
package com.brivenia.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.brivenia.core.database.dao.DBPageDao
import com.brivenia.core.database.entitiy.DBPageEntity

@Database(entities = [DBPageEntity::class], version = 1, exportSchema = false)
abstract class CoreDatabase : RoomDatabase() {
    abstract fun dbPageDao(): DBPageDao
}
