/*
 * Checks the map page's location list and the four actions that a tapped row offers in a dialog.
 * choose taps a row, then picks a position in the dialog's ListView and lets the main looper run.
 * Each action is checked through what Robolectric records: a started activity, a dismissed dialog
 * or the fragment now in the home container. The second test detaches and reattaches the fragment,
 * which rebuilds its view, and then counts the dialog entries.
 */
package com.kotlin.mNative.activity.home.fragments.pages.map.view

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kotlin.mNative.R
import com.kotlin.mNative.activity.home.view.HomeActivity
import com.kotlin.mNative.find
import com.kotlin.mNative.tapRow
import com.kotlin.mNative.idle
import com.kotlin.mNative.launchHome
import com.kotlin.mNative.openPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MapPageFragmentTest {

    /** Taps location [row], then the dialog's action [action]. */
    private fun HomeActivity.choose(row: Int, action: Int) {
        findViewById<RecyclerView>(R.id.recycler_view).tapRow(row)
        // The dialog's entries are read from the first ListView found in its window, and the entry
        // at position [action] is clicked.
        ShadowDialog.getLatestDialog().window!!.decorView.find<ListView>()!!.performItemClick(null, action, 0)
        idle()
    }

    @Test
    fun listsLocationsAndRunsEachAction() {
        val home = launchHome()
        home.openPage("Places")
        val recycler = home.findViewById<RecyclerView>(R.id.recycler_view)
        // Rows only exist as children after a manual measure and layout.
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 2000)
        assertEquals("Old town shop", recycler.getChildAt(1).findViewById<TextView>(R.id.map_title).text)

        // At this point no activity handles geo links, so the first "open in maps" choice starts
        // nothing.
        home.choose(0, 0)
        assertNull(shadowOf(home).nextStartedActivity)
        // Registers a maps activity with a VIEW filter for the geo scheme in the default category,
        // so the same choice can now resolve and start it.
        shadowOf(home.packageManager).apply {
            val maps = ComponentName("com.google.android.apps.maps", "Maps")
            addActivityIfNotPresent(maps)
            addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("geo"); addCategory(Intent.CATEGORY_DEFAULT) })
        }
        home.choose(0, 0)
        // The geo URI carries the coordinates both as its path and as the q query.
        assertEquals("geo:59.9075,10.7378?q=59.9075,10.7378", shadowOf(home).nextStartedActivity.data.toString())

        // Action 1 on the second row shares that location's address as plain text.
        home.choose(1, 1)
        val share = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SEND to "Via Giulia 12, Rome", share.action to share.getStringExtra(Intent.EXTRA_TEXT))

        // Action 3 only dismisses the dialog.
        home.choose(2, 3)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Action 2 replaces the page with a web view fragment that gets the third row's
        // coordinates as string arguments.
        home.choose(2, 2)
        val web = home.supportFragmentManager.findFragmentById(R.id.home_container) as MapWebViewFragment
        assertEquals("-12.0464" to "-77.0303", web.arguments?.getString("latitude") to web.arguments?.getString("longitude"))
    }

    @Test
    fun recreatedViewOffersTheFourActionsOnce() {
        val home = launchHome()
        home.openPage("Places")
        val map = home.supportFragmentManager.findFragmentById(R.id.home_container)!!
        // Detaching and reattaching destroys and recreates the fragment's view, while the fragment
        // instance stays the same.
        home.supportFragmentManager.beginTransaction().detach(map).commitNow()
        home.supportFragmentManager.beginTransaction().attach(map).commitNow()
        home.findViewById<RecyclerView>(R.id.recycler_view).tapRow(0)
        // After the rebuild the dialog must still list four actions, not a repeated set.
        assertEquals(4, ShadowDialog.getLatestDialog().window!!.decorView.find<ListView>()!!.count)
    }
}
