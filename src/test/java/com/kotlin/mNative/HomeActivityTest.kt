/*
 * Launches the home screen and checks that its list shows the settings' page titles, in the same
 * order.
 */
package com.kotlin.mNative

import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun startListsThePagesOfTheSettings() {
        val list = launchHome().findViewById<ListView>(R.id.home_page_list)
        val titles = coreComponent().baseData().pages.map { it.title }
        assertEquals(titles, (0 until list.count).map { list.getItemAtPosition(it) })
    }
}
