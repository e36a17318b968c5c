/*
 * Checks the gallery pager: the page it starts on, the likes, comments and caption of each page,
 * and saving and sharing the current image from the bottom sheet. shown finds the current page by
 * its position tag. sheetButton opens the sheet through the toolbar's three-dot item and returns
 * one of its buttons, so each action reopens the sheet first.
 */
package com.kotlin.mNative.oldCode.imageviewer

import android.content.Intent
import android.os.Environment
import android.widget.Button
import android.widget.TextView
import com.kotlin.mNative.R
import com.kotlin.mNative.activity.home.view.HomeActivity
import com.kotlin.mNative.idle
import com.kotlin.mNative.launchHome
import com.kotlin.mNative.openPage
import com.kotlin.mNative.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageGalleryNativeFragmentTest {

    private fun HomeActivity.pager() = findViewById<ExtendedViewPager>(R.id.pager)

    /** Likes, comments and caption of the pager's current page. */
    private fun HomeActivity.shown(): List<CharSequence> {
        // Each page view is tagged with its position, which is how the current page is found among
        // the pager's children.
        val page = pager().findViewWithTag<android.view.View>(pager().currentItem)
        return listOf(R.id.gallery_likes, R.id.gallery_comments, R.id.gallery_caption).map { page.findViewById<TextView>(it).text }
    }

    private fun HomeActivity.sheetButton(id: Int): Button {
        // Selects the three-dot item as if from the menu, then looks up the sheet fragment by tag
        // after the looper runs.
        onOptionsItemSelected(findViewById<androidx.appcompat.widget.Toolbar>(R.id.home_toolbar).menu.findItem(R.id.home_three_dot))
        idle()
        val sheet = supportFragmentManager.findFragmentByTag("ImageBottomSheetOptionLayout") as ImageBottomSheetOptionLayout
        return sheet.requireView().findViewById(id)
    }

    @Test
    fun showsThePagesAndSavesAndSharesTheCurrentImage() {
        val home = launchHome()
        home.openPage("Gallery")
        // The pager opens on item 1, not 0.
        assertEquals(1, home.pager().currentItem)
        assertEquals(listOf("7", "0", "Old town, at noon"), home.shown())
        home.pager().currentItem = 2
        idle()
        assertEquals(listOf("3", "5", "Market stalls"), home.shown())

        // The saved file is expected in the app's external Pictures directory under this name.
        val saved = File(home.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gallery_market.png")
        home.sheetButton(R.id.sheet_save).performClick()
        // Saving runs in the background, so the test waits until the file has content.
        waitFor { saved.length() > 0 }

        home.sheetButton(R.id.sheet_share).performClick()
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        // The share goes through a chooser; the send intent is inside EXTRA_INTENT and carries the
        // saved file's URI.
        val share = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith("gallery_market.png"))
    }
}
