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

/** Launches the app's start; FileProvider's roots, cached statically, are those of this test's files. */
fun launchHome(): HomeActivity {
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    // setup drives the activity through create, start and resume.
    return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds, for work that background threads post back. */
fun waitFor(done: () -> Boolean) {
    // Gives up after 10 seconds.
    val end = System.currentTimeMillis() + 10000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // The sleep lets background threads run; idle then runs what they posted.
        Thread.sleep(10)
        idle()
    }
}

/** Taps the page with this title in HomeActivity's list. */
fun HomeActivity.openPage(title: String) {
    val list = findViewById<ListView>(R.id.home_page_list)
    // Throws if no row has this title.
    val position = (0 until list.count).first { list.getItemAtPosition(it) == title }
    list.performItemClick(null, position, 0)
    idle()
}

/** The first view of type [T] in this view's tree. */
inline fun <reified T : android.view.View> android.view.View.find(): T? = findOf(T::class.java)

/**
 * Depth-first, the view itself before its children, children in order.
 */
fun <T : android.view.View> android.view.View.findOf(type: Class<T>): T? =
    if (type.isInstance(this)) type.cast(this) else (this as? android.view.ViewGroup)?.let { group ->
        (0 until group.childCount).asSequence().mapNotNull { group.getChildAt(it).findOf(type) }.firstOrNull()
    }

/** Taps the child of this RecyclerView at [position], with a touch down and up. */
fun androidx.recyclerview.widget.RecyclerView.tapRow(position: Int) {
    // Fixed measure and layout give the children positions without a window.
    measure(0, 0)
    layout(0, 0, 1000, 3000)
    // 5 px below the row's top, at x 10.
    val y = getChildAt(position).top + 5f
    dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10f, y, 0))
    // The release comes 50 ms after the press, so it counts as a tap.
    dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 10f, y, 0))
    idle()
}
