/*
 * Checks the database page: it lists records as rows, opens one record on its own, and goes back
 * to the list. The RecyclerView hosted in the home container is laid out by hand before its
 * children are read. Each row is reduced to one string per field, so a whole screen can be
 * compared as nested lists. The second test edits the shared page settings before the home
 * activity starts, because the app reads them at launch.
 */
package com.kotlin.mNative.activity.home.fragments.pages.db.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.kotlin.mNative.R
import com.kotlin.mNative.coreComponent
import com.kotlin.mNative.activity.home.view.HomeActivity
import com.kotlin.mNative.idle
import com.kotlin.mNative.launchHome
import com.kotlin.mNative.openPage
import com.kotlin.mNative.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DBPageFragmentTest {

    private fun HomeActivity.rows(): List<View> {
        // The page fragment's root view must itself be the RecyclerView, or this cast fails.
        val recycler = supportFragmentManager.findFragmentById(R.id.home_container)!!.requireView() as RecyclerView
        // Robolectric does no layout pass on its own, so the list is measured and given fixed 1000
        // by 3000 bounds to make its rows exist as children.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 3000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    /** The key and value texts of a row, with "-" for a hidden key. */
    private fun View.fields(): List<String> {
        val items = findViewById<android.widget.LinearLayout>(R.id.item_ll)
        return (0 until items.childCount).map { i ->
            val key = items.getChildAt(i).findViewById<TextView>(R.id.key_textview)
            // A visible key "city:" with value "Lima" gives "city:Lima"; a hidden key gives a
            // leading "-", as in "-Rome".
            val value = items.getChildAt(i).findViewById<TextView>(R.id.value_textview).text
            (if (key.visibility == View.VISIBLE) key.text.toString() else "-") + value
        }
    }

    @Test
    fun listsTheRecordsOpensOneAndGoesBack() {
        val home = launchHome()
        home.openPage("Team")
        waitFor { home.rows().size == 3 }
        assertEquals(
            listOf(listOf("name:Anna", "city:Oslo"), listOf("-Bert", "-Rome"), listOf("name:Carla", "city:Lima")),
            home.rows().map { it.fields() })

        // Tapping the third row's layout opens that record alone, so the list drops to a single
        // row.
        home.rows()[2].findViewById<View>(R.id.layout_cl).performClick()
        idle()
        waitFor { home.rows().size == 1 }
        assertEquals(listOf("name:Carla", "city:Lima"), home.rows()[0].fields())

        // Going back must rebuild the full three-row list.
        home.onBackPressed()
        waitFor { home.rows().size == 3 }
    }

    @Test
    fun styleListWithFewerThanThreeEntriesStillListsTheRecords() {
        // The settings object is shared, so it has to be changed before launchHome reads it.
        val page = coreComponent().baseData().pages.first { it.type == "db" }.pageData as JsonObject
        // Replaces the style list with an empty array, which has fewer than three entries; the
        // records and their keys must still show.
        page.getAsJsonObject("styleAndNavigation").add("list", JsonArray())
        val home = launchHome()
        home.openPage("Team")
        waitFor { home.rows().size == 3 }
        assertEquals(listOf("name:Anna", "city:Oslo"), home.rows()[0].fields())
    }
}
