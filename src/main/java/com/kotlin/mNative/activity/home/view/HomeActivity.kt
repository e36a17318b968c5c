/*
 * Shows the pages from the core settings as a list and opens the one tapped. Most page types
 * become a fragment that replaces the container and joins the back stack under its type, while
 * video rooms and dating chats start their own activities. The toolbar title, up arrow and
 * three-dot item come from the current container fragment and are refreshed whenever a fragment
 * resumes or the back stack changes; the list is visible only while the back stack is empty. An
 * alarm intent, at launch or later, opens the named page and sets the shared autoplay flag.
 */
package com.kotlin.mNative.activity.home.view

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.brivenia.core.CoreApp
import com.brivenia.core.extensions.convertIntoModel
import com.brivenia.core.globalmodel.PageItem
import com.kotlin.mNative.R
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.model.AccommodationPropertyResponse
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.view.AccommodationAddType2Fragment
import com.kotlin.mNative.activity.base.commonfragment.BaseFragment
import com.kotlin.mNative.activity.home.fragments.pages.db.view.DBPageFragment
import com.kotlin.mNative.activity.home.fragments.pages.map.view.MapPageFragment
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.base.MediaPlayerBaseFragment
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.common.MediaConstant
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.radio.fragments.RadioPlayerFragment
import com.kotlin.mNative.activity.home.fragments.pages.mediaplayer.radio.model.RadioPageData
import com.kotlin.mNative.dating.home.view.DatingHomeActivity
import com.kotlin.mNative.oldCode.imageviewer.GalleryPageData
import com.kotlin.mNative.oldCode.imageviewer.ImageGalleryNativeFragment
import com.kotlin.mNative.video_conference.ui.room.activity.VCRoomActivity

/**
 * The launcher: lists the pages of the settings and opens the one tapped in its container.
 */
class HomeActivity : AppCompatActivity() {

    private lateinit var pageList: ListView
    /**
     * Read once on first use from the application's core component; list rows and click positions
     * both index this same list.
     */
    private val pages by lazy { (application as CoreApp).coreComponent.baseData().pages }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setSupportActionBar(findViewById<Toolbar>(R.id.home_toolbar))
        pageList = findViewById(R.id.home_page_list)
        pageList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, pages.map { it.title })
        pageList.setOnItemClickListener { _, _, position, _ -> openPage(pages[position]) }
        // Non-recursive, so only fragments of this manager refresh the toolbar; a resume is when a
        // replacing page becomes current.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = updateToolbar()
        }, false)
        // Also covers popping to an empty stack, where no page resumes but the list must reappear.
        supportFragmentManager.addOnBackStackChangedListener { updateToolbar() }
        updateToolbar()
        // A launch from an alarm opens its page right away.
        openAlarmPage(intent)
    }

    /**
     * An existing instance handles a new alarm intent here; the intent comes in as the parameter,
     * not through getIntent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openAlarmPage(intent)
    }

    /** An alarm opens its page and plays it. */
    private fun openAlarmPage(intent: Intent?) {
        // Intents without the page extra, such as a normal launch, do nothing.
        val title = intent?.getStringExtra(EXTRA_OPEN_PAGE) ?: return
        // The first page with a matching title opens; with no match nothing opens, but the
        // autoplay flag is still set.
        pages.firstOrNull { it.title == title }?.let { openPage(it) }
        // Runs after openPage, so the alarm's extra overrides the value a radio page's own
        // autoPlay has just set.
        MediaConstant.isAutoPlayEnable = intent.getBooleanExtra(EXTRA_AUTO_PLAY, false)
    }

    private fun openPage(page: PageItem) {
        val fragment: Fragment = when (page.type) {
            "db" -> DBPageFragment()
            "map" -> MapPageFragment()
            "radio" -> RadioPlayerFragment().apply {
                // A null parse result leaves the arguments null for the fallback below and turns
                // autoplay off.
                val data = page.pageData.toString().convertIntoModel(RadioPageData::class.java)
                arguments = data?.toBundle(page.title)
                // Only the exact string "1" enables autoplay; "true" or a missing value leaves it
                // false.
                MediaConstant.isAutoPlayEnable = data?.autoPlay == "1"
            }
            "accommodation" -> AccommodationAddType2Fragment.newInstance(
                page.pageData?.asJsonObject?.get("property").toString().convertIntoModel(AccommodationPropertyResponse::class.java)
                    ?: AccommodationPropertyResponse()
            )
            "gallery" -> ImageGalleryNativeFragment().apply {
                arguments = page.pageData.toString().convertIntoModel(GalleryPageData::class.java)?.toBundle(page.title)
            }
            "video_room" -> return startActivity(Intent(this, VCRoomActivity::class.java))
            "dating" -> return startActivity(datingChatIntent(page))
            else -> return
        }
        // Fragments without their own arguments get the page title and the raw page JSON.
        if (fragment.arguments == null) {
            fragment.arguments = bundleOf(
                BaseFragment.PAGE_TITLE to page.title,
                BaseFragment.PAGE_RESPONSE to page.pageData?.toString()
            )
        }
        // Replacing and adding a back stack entry named by the page type lets back return to the
        // previous page and, at the bottom, to the list.
        supportFragmentManager.beginTransaction()
            .replace(R.id.home_container, fragment)
            .addToBackStack(page.type)
            .commit()
    }

    /** The dating chat with the page's friend, in DatingHomeActivity. */
    private fun datingChatIntent(page: PageItem): Intent {
        // Each entry of the page's friend object becomes a string extra under its own key;
        // asString needs JSON primitives there.
        val friend = page.pageData?.asJsonObject?.getAsJsonObject("friend")
        return Intent(this, DatingHomeActivity::class.java)
            .putExtra(BaseFragment.PAGE_TITLE, page.title)
            .putExtra(BaseFragment.PAGE_RESPONSE, page.pageData?.toString())
            .apply { friend?.entrySet()?.forEach { (key, value) -> putExtra(key, value.asString) } }
    }

    /**
     * Null when the container is empty or holds a fragment that is not a BaseFragment.
     */
    private fun currentPage() = supportFragmentManager.findFragmentById(R.id.home_container) as? BaseFragment

    private fun updateToolbar() {
        val page = currentPage()
        pageList.visibility = if (supportFragmentManager.backStackEntryCount == 0) View.VISIBLE else View.GONE
        supportActionBar?.title = page?.provideScreenTitle() ?: getString(R.string.app_name)
        supportActionBar?.setDisplayHomeAsUpEnabled(page?.isBackIconVisible() == true)
        // Makes onCreateOptionsMenu run again for the new page.
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val page = currentPage()
        if (page?.isThreeDotIconVisible() == true) {
            // The item title falls back to empty when the page provides none.
            menu.add(Menu.NONE, R.id.home_three_dot, Menu.NONE, page.provideThreeDotIcon() ?: "")
                .setIcon(R.drawable.ic_three_dot)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        // Returning true shows the menu even when it is empty.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.home_three_dot) {
            // The page handles the tap; the item counts as consumed either way.
            currentPage()?.shouldProceedThreeDot()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** The volume keys move the volume of a media page. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only volume keys, and only over a media page, are handed on; returning true keeps them
        // from default handling.
        val page = currentPage() as? MediaPlayerBaseFragment
        if (page != null && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            page.onKeyDown(keyCode, event)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow behaves as back, popping the current page.
        onBackPressed()
        return true
    }

    companion object {
        /**
         * Extra keys written by RadioAlarmFragment and read by openAlarmPage.
         */
        const val EXTRA_OPEN_PAGE = "openPage"
        const val EXTRA_AUTO_PLAY = "autoPlay"
    }
}
