package com.kotlin.mNative.activity.base.commonfragment

import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.brivenia.core.extensions.getColor
import com.brivenia.core.extensions.getDeniedPermissions
import com.brivenia.core.globalmodel.BaseData
import com.brivenia.core.permissionhelper.PermissionResult
import com.brivenia.core.ui.extensions.coreManifest
import com.brivenia.core.activity.addFragment as pushFragment

/**
 * Base of the app's pages: the host activity's toolbar shows what these members provide.
 */
abstract class BaseFragment : Fragment() {

    abstract fun provideScreenTitle(): String

    open fun isBackIconVisible(): Boolean = false

    open fun isThreeDotIconVisible(): Boolean = false

    /** Called when the three-dot icon is tapped; true lets the host go on with its own menu. */
    open fun shouldProceedThreeDot(): Boolean = true

    /** The icon-font name of the three-dot icon, shown as its title. */
    open fun provideThreeDotIcon(): String? = null

    /** The page's title, from the page the start opened. */
    fun providePossibleTitle(): String = arguments?.getString(PAGE_TITLE) ?: ""

    fun addFragment(fragment: Fragment) = pushFragment(fragment)

    val lifecycleActivity: AppCompatActivity?
        get() = activity as? AppCompatActivity

    private var permissionResult: PermissionResult? = null
    private var askedPermissions: Array<String> = emptyArray()
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is started.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        val result = permissionResult ?: return@registerForActivityResult
        when {
            // Granted only when every asked permission is granted; a missing entry counts as
            // refused.
            askedPermissions.all { granted[it] == true } -> result.permissionGranted()
            // A refused permission that no longer shows a rationale is reported as forever denied;
            // otherwise the outcome is plain denied.
            askedPermissions.any { granted[it] != true && !shouldShowRequestPermissionRationale(it) } -> result.permissionForeverDenied()
            else -> result.permissionDenied()
        }
    }

    /** Asks for the permissions that are not granted yet, and reports the outcome. */
    fun askCompactPermissions(permissions: Array<String>, result: PermissionResult) {
        // When everything is already granted, the result is reported at once and no dialog is
        // launched.
        if (requireActivity().getDeniedPermissions(arrayListOf(*permissions)).isEmpty()) {
            result.permissionGranted()
        } else {
            // Kept for the launcher callback. A second request made before the first returns
            // replaces them.
            permissionResult = result
            askedPermissions = permissions
            permissionLauncher.launch(permissions)
        }
    }

    fun getManifestData(): BaseData = coreManifest()

    /** Paints the page's background colour, or the app's when the page has none. */
    fun setPageBackground(imageView: ImageView?, background: String?) {
        // The page's colour wins; the app's pageBgColor is used only when background is null.
        imageView?.setBackgroundColor((background ?: getManifestData().appData.pageBgColor).getColor())
    }

    /** Shows the app's overlay colour over the background, if it has one. */
    fun setPageOverlay(imageView: ImageView?) {
        val overlay = getManifestData().appData.pageOverlayColor
        // Hidden when the app has no overlay colour, otherwise shown and painted with it.
        imageView?.isVisible = overlay != null
        overlay?.let { imageView?.setBackgroundColor(it.getColor()) }
    }

    /** The page's background colour, for loadPageBackground. */
    open fun providePageBackground(): String? = null

    fun loadPageBackground() {
        // Repaints only when the page provides a colour; otherwise the view keeps what it has.
        providePageBackground()?.let { view?.setBackgroundColor(it.getColor()) }
    }

    /** Interstitial ads are a service of their own: the host shows none. */
    open fun isInterstitialEnabled(): Boolean = false

    companion object {
        const val PAGE_TITLE = "pageTitle"
        const val PAGE_RESPONSE = "pageResponse"
    }
}
