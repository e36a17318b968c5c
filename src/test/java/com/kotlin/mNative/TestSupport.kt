package com.kotlin.mNative

import android.os.Looper
import android.widget.ListView
import com.brivenia.core.CoreApp
import com.kotlin.mNative.activity.home.view.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared by the tests: the app's core component, the launcher, and waiting for the main looper. */
fun coreComponent() = (RuntimeEnvironment.getApplication() as CoreApp).coreComponent

fun launchHome(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds, for work that background threads post back. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        idle()
    }
}

/** Taps the page with this title in HomeActivity's list. */
fun HomeActivity.openPage(title: String) {
    val list = findViewById<ListView>(R.id.home_page_list)
    val position = (0 until list.count).first { list.getItemAtPosition(it) == title }
    list.performItemClick(null, position, 0)
    idle()
}
