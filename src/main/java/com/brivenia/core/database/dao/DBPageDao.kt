/*
 * Room access to table_db_page: insert returning the new row id, delete all, observe all as
 * LiveData, and paged reads by id or by a LIKE pattern on the JSON values.
 */
package com.brivenia.core.database.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brivenia.core.database.entitiy.DBPageEntity

@Dao
interface DBPageDao {
    @Insert
    fun insert(dbPage: DBPageEntity): Long

    @Query("DELETE FROM table_db_page")
    fun deletePageData()

    @Query("SELECT * FROM table_db_page")
    fun getDBPageData(): LiveData<List<DBPageEntity>>

    /**
     * The caller supplies the wildcards, for example "%abc%".
     */
    @Query("SELECT * FROM table_db_page WHERE `values` LIKE :data")
    fun getDBPageListData(data: String?): DataSource.Factory<Int, DBPageEntity>

    @Query("SELECT * FROM table_db_page order by id ASC")
    fun getAllDBPageData(): DataSource.Factory<Int, DBPageEntity>
}
