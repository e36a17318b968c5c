/*
 * Shows one location in a web view that loads a bundled map page. The coordinates come from the
 * latitude and longitude arguments and are passed in the q query.
 */
package com.kotlin.mNative.activity.home.fragments.pages.map.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.kotlin.mNative.activity.base.commonfragment.BaseFragment

/**
 * Shows the location of its latitude and longitude arguments in a web view.
 */
class MapWebViewFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            settings.javaScriptEnabled = true
            // Latitude "12.5" and longitude "77.1" give "?q=12.5%2C77.1", because Uri.encode
            // escapes the comma. Missing arguments are sent as "null".
            loadUrl(MAP_PAGE + "?q=" + Uri.encode("${arguments?.getString("latitude")},${arguments?.getString("longitude")}"))
        }

    /**
     * The title is fixed and not localized.
     */
    override fun provideScreenTitle() = "Map"

    override fun isBackIconVisible(): Boolean = true

    companion object {
        const val MAP_PAGE = "file:///android_asset/map.html"
    }
}
