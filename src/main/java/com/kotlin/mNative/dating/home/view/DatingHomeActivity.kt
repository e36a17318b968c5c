/*
 * Hosts the dating chat screen. It reads the page settings from the PAGE_RESPONSE extra and, when
 * they mark a Twilio messenger, logs in a chat client for the current user. That client is kept in
 * a companion field, where other code can reach it. A fragment lifecycle callback sets the toolbar
 * title and the three-dot button's visibility from each DatingBaseFragment whose view is created.
 * A three-dot tap is forwarded to whichever fragment the container holds at that moment. The chat
 * fragment itself is added only on a fresh start.
 */
package com.kotlin.mNative.dating.home.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.brivenia.core.CoreApp
import com.brivenia.core.extensions.convertIntoModel
import com.kotlin.mNative.R
import com.kotlin.mNative.activity.base.commonfragment.BaseFragment
import com.kotlin.mNative.dating.base.DatingBaseFragment
import com.kotlin.mNative.dating.databinding.DatingToolbarBinding
import com.kotlin.mNative.dating.home.fragments.chat.twilio.TwilioChatClient
import com.kotlin.mNative.dating.home.fragments.chat.view.DatingChatFragment
import com.kotlin.mNative.dating.home.model.DatingPageResponse

/**
 * Hosts the dating chat under its toolbar; for a Twilio page it first signs the user in to the
 * chat service. The intent's extras are the chat's arguments.
 */
class DatingHomeActivity : AppCompatActivity() {

    lateinit var toolbarBinding: DatingToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dating_home_activity)
        toolbarBinding = DatingToolbarBinding(findViewById(R.id.dating_toolbar))
        setSupportActionBar(toolbarBinding.datingToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The result is null when the extra is missing. In that case the Twilio branch below is
        // skipped.
        val page = intent.getStringExtra(BaseFragment.PAGE_RESPONSE)?.convertIntoModel(DatingPageResponse::class.java)
        if (page?.isTwilioMessenger == true) {
            val identity = (application as CoreApp).coreComponent.baseData().user?.userEmail.orEmpty()
            // The client lives in the companion object, so it outlives this activity and is shared
            // by all its instances. A later Twilio page replaces it, and a non-Twilio page leaves
            // any earlier client in place.
            twilioChatClient = TwilioChatClient(this, identity).also { it.login() }
        }
        // This is registered before the chat fragment is added, so the first fragment's view
        // already sets the title. Passing false limits it to fragments of this manager and leaves
        // out their child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                (f as? DatingBaseFragment)?.let {
                    supportActionBar?.title = it.provideScreenTitle()
                    toolbarBinding.threeDotsDating.visibility = if (it.isThreeDotAvailable()) View.VISIBLE else View.GONE
                }
            }
        }, false)
        // The lookup happens at tap time, so the tap reaches the fragment currently in the
        // container even after the chat fragment has been replaced.
        toolbarBinding.threeDotsDating.setOnClickListener {
            (supportFragmentManager.findFragmentById(R.id.dating_container) as? DatingBaseFragment)?.onThreeDotClicked()
        }
        // On recreation the fragment manager restores the chat fragment itself, and adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.dating_container, DatingChatFragment().apply { arguments = intent.extras })
                .commit()
        }
    }

    /**
     * The toolbar's Up arrow behaves exactly like Back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        var twilioChatClient: TwilioChatClient? = null
    }
}
