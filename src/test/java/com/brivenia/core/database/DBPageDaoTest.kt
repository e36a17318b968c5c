/*
 * Runs Robolectric tests of the page DAO from the app's core component. Each test expects an empty
 * table at the start, since its first insert gets id 1. Rows are read through the DAO's paging
 * factories by treating each source as a LimitOffsetDataSource and loading the first 100 rows in
 * query order. The tests cover id assignment and conflicts, the pattern query, the map column's
 * round trip, and LiveData updates.
 */
package com.brivenia.core.database

import android.database.sqlite.SQLiteConstraintException
import androidx.room.paging.LimitOffsetDataSource
import com.brivenia.core.database.entitiy.DBPageEntity
import com.kotlin.mNative.coreComponent
import com.kotlin.mNative.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DBPageDaoTest {

    private val dao = coreComponent().dbPageDao()

    private fun rows(factory: androidx.paging.DataSource.Factory<Int, DBPageEntity>) =
        (factory.create() as LimitOffsetDataSource<DBPageEntity>).loadRange(0, 100)

    @Test
    fun insertAssignsIdsAndRefusesAnExistingOne() {
        // Ids count up automatically from 1. An explicit id of 7 is kept, and the next automatic
        // id continues after it as 8.
        assertEquals(1L, dao.insert(DBPageEntity(list = mapOf("name" to "a"))))
        assertEquals(7L, dao.insert(DBPageEntity(id = 7, list = mapOf("name" to "b"))))
        assertEquals(8L, dao.insert(DBPageEntity(list = mapOf("name" to "c"))))
        // Reusing an existing id throws instead of replacing the row, and the table keeps its
        // three rows.
        val refused = runCatching { dao.insert(DBPageEntity(id = 7)) }.exceptionOrNull()
        assertTrue(refused is SQLiteConstraintException)
        assertEquals(listOf(1L, 7L, 8L), rows(dao.getAllDBPageData()).map { it.id })
    }

    @Test
    fun listDataMatchesThePatternAndNullMatchesNothing() {
        dao.insert(DBPageEntity(list = mapOf("name" to "Anna", "city" to "Oslo")))
        dao.insert(DBPageEntity(list = mapOf("name" to "Bert", "city" to "Rome")))
        // The pattern matches the stored map text, so "%Rom%" finds Bert's "Rome" and not Oslo.
        assertEquals(listOf("Bert"), rows(dao.getDBPageListData("%Rom%")).map { it.list?.get("name") })
        // A null pattern returns no rows at all.
        assertEquals(emptyList<DBPageEntity>(), rows(dao.getDBPageListData(null)))
    }

    @Test
    fun mapSurvivesTheRoundTripAlsoEmptyAndNull() {
        dao.insert(DBPageEntity(pageIdentifier = "p", hideLabel = "1", list = mapOf("k" to "v")))
        dao.insert(DBPageEntity(list = emptyMap()))
        dao.insert(DBPageEntity(pageIdentifier = null, hideLabel = null, list = null))
        val stored = rows(dao.getAllDBPageData())
        // Equality is the data class's, in the order id, pageIdentifier, hideLabel, list.
        assertEquals(DBPageEntity(1, "p", "1", mapOf("k" to "v")), stored[0])
        // An empty map comes back empty, not null.
        assertEquals(emptyMap<String, String>(), stored[1].list)
        assertEquals(DBPageEntity(3, null, null, null), stored[2])
    }

    @Test
    fun liveDataSeesInsertsAndDelete() {
        val live = dao.getDBPageData()
        var seen: List<DBPageEntity>? = null
        // observeForever needs no lifecycle. waitFor then runs the looper until the first emission
        // arrives.
        live.observeForever { seen = it }
        waitFor { seen != null }
        dao.insert(DBPageEntity(list = mapOf("n" to "1")))
        waitFor { seen?.size == 1 }
        dao.deletePageData()
        // deletePageData removes every row, and the LiveData then emits an empty list.
        waitFor { seen?.isEmpty() == true }
        assertNull(rows(dao.getAllDBPageData()).firstOrNull())
    }
}
