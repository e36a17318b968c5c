/*
 * Drives the second add-accommodation step through the home screen's "Add accommodation" page
 * under Robolectric. The helpers run the main looper around each action. next taps Next and
 * returns the latest toast, which is where validation messages appear. The tests check the order
 * of required-field messages, the amenities result text, and how the image, video and YouTube
 * options change the media area.
 */
package com.kotlin.mNative.accommodation.home.fragments.addAccommodation.view

import android.Manifest
import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ListView
import com.kotlin.mNative.R
import com.kotlin.mNative.accommodation.databinding.AccommodationAddTypeFragmentTwoBinding
import com.kotlin.mNative.activity.home.view.HomeActivity
import com.kotlin.mNative.find
import com.kotlin.mNative.idle
import com.kotlin.mNative.launchHome
import com.kotlin.mNative.openPage
import com.kotlin.mNative.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccommodationAddType2FragmentTest {

    /**
     * Returns the fragment currently shown in the home container.
     */
    private fun HomeActivity.page() = supportFragmentManager.findFragmentById(R.id.home_container)

    /**
     * This fails when the current page is not this step or it has no binding.
     */
    private fun HomeActivity.binding() = (page() as AccommodationAddType2Fragment).binding!!

    private fun click(view: View) {
        // The clock advances a second before each click, so anything posted with a delay runs
        // first.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        idle()
    }

    private fun choose(choice: AutoCompleteTextView, position: Int) {
        // Calls the dropdown's listener directly, as a tap on that row would, with the position
        // used as the id.
        choice.onItemClickListener.onItemClick(null, choice, position, position.toLong())
        idle()
    }

    private fun pickTime(field: View, hour: Int, minute: Int) {
        click(field)
        // The latest dialog is expected to be the time picker opened by the field.
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        dialog.updateTime(hour, minute)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun HomeActivity.next(): String? {
        click(binding().bottomBar.btnNext)
        // The latest toast may come from an earlier call, so the result is only meaningful after a
        // failed Next.
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun nextAsksForEachRequiredFieldInScreenOrderThenOpensStep3() {
        val home = launchHome()
        home.openPage("Add accommodation")
        val binding = home.binding()
        // Missing fields are reported one per tap, in the order owner profile, check-in,
        // check-out, review.
        assertEquals("Please Display Owner’s Profile", home.next())
        choose(binding.ownerProfileAutocomplete, 0)
        assertEquals("Please fill the accommodation CheckIn Time", home.next())
        pickTime(binding.accommodationCheckInTxt, 14, 5)
        // 14:05 is shown as "02:05 PM", while the view model keeps "14:05".
        assertEquals("02:05 PM", binding.accommodationCheckInTxt.text.toString())
        assertEquals("14:05", binding.addPropertyViewModel.checkInTime_24hr.value)
        assertEquals("Please fill the accommodation CheckOut Time", home.next())
        pickTime(binding.accommodationCheckoutTxt, 10, 30)
        assertEquals("Please select accommodation Add Review", home.next())
        choose(binding.addReviewAutocomplete, 1)
        home.next()
        // Once every required field is filled, Next replaces the page with step 3.
        assertTrue(home.page() is AccommodationAddType3Fragment)
    }

    @Test
    fun amenitiesResultListsTheChosenNames() {
        val home = launchHome()
        home.openPage("Add accommodation")
        click(home.binding().amenitiesTxt)
        // The amenities picker opens in the same container, so page() now returns it.
        val amenities = home.page()!!.requireView()
        val boxes = amenities.findViewById<LinearLayout>(R.id.amenities_list)
        (boxes.getChildAt(1) as CheckBox).isChecked = true
        (boxes.getChildAt(3) as CheckBox).isChecked = true
        // With children 1 and 3 checked, their names are joined with ", " in list order.
        click(amenities.findViewById<Button>(R.id.amenities_done))
        assertEquals("Parking, Pool", home.binding().amenitiesTxt.text.toString())
    }

    @Test
    fun cameraPhotoFillsTheImagesStripOneVideoHidesAddAndYoutubeShowsTheStoredUrl() {
        // Granting the permission before launch means the camera path does not ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val home = launchHome()
        home.openPage("Add accommodation")
        var binding = home.binding()
        fun takeWithCamera(binding: AccommodationAddTypeFragmentTwoBinding) {
            click(binding.llEmptyView)
            // Item 0 of the picker dialog's list is the option this test follows as the camera
            // path.
            ShadowDialog.getLatestDialog().window!!.decorView.find<ListView>()!!.performItemClick(null, 0, 0)
            idle()
            val request = shadowOf(home).peekNextStartedActivityForResult()
            // The result is RESULT_OK with no data intent.
            shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null)
            idle()
        }
        takeWithCamera(binding)
        // The media is added from background work, so the test waits for the strip to hold one
        // item.
        waitFor { binding.rvMedia.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, binding.llEmptyView.visibility)

        // Switching to video shows the empty view again. After one video, the add button is
        // hidden.
        click(binding.tvMediaOptionVideo)
        assertEquals(View.VISIBLE, binding.llEmptyView.visibility)
        takeWithCamera(binding)
        assertEquals(View.GONE, binding.imgAddMedia.visibility)

        click(binding.tvMediaOptionYoutube)
        binding.etVideoUrl.setText("https://youtu.be/abcdefgh")
        home.next()
        // The binding is read again after Next, so the checks use the page's current binding.
        binding = home.binding()
        click(binding.tvMediaOptionImage)
        click(binding.tvMediaOptionYoutube)
        // The YouTube URL survives Next and a switch to another option and back.
        assertEquals("https://youtu.be/abcdefgh", binding.etVideoUrl.text.toString())
    }
}
