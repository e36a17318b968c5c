/*
 * Offers Save, Share and Cancel for one image, with button labels taken from the arguments. Save
 * and Share both go through saveImage. It copies the image on a background thread and hands the
 * copied file to a callback back on the main thread. Share then wraps that file in a FileProvider
 * URI inside an ACTION_SEND chooser. displaySheet is the entry point: it sets the arguments and
 * target fragment and shows the sheet on the caller's parent fragment manager.
 */
package com.kotlin.mNative.oldCode.imageviewer

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.brivenia.core.extensions.getFileProviderUri
import com.brivenia.core.extensions.logReport
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kotlin.mNative.R
import java.io.File
import java.net.URL

/**
 * Save / Share / Cancel for the image of the "image_url" argument: Save copies it into the app's
 * pictures folder, Share sends that copy.
 */
class ImageBottomSheetOptionLayout : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.image_bottom_sheet_option_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = arguments?.getString(ImageGalleryNativeFragment.IMAGE_URL_STRING) ?: ""
        view.findViewById<Button>(R.id.sheet_save).apply {
            text = arguments?.getString(ImageGalleryNativeFragment.SAVELANG)
            // The sheet closes only after the copy has finished.
            setOnClickListener { saveImage(url) { dismiss() } }
        }
        view.findViewById<Button>(R.id.sheet_share).apply {
            text = arguments?.getString(ImageGalleryNativeFragment.SHARELANG)
            setOnClickListener {
                saveImage(url) { file ->
                    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
                        type = "image/*"
                        putExtra(Intent.EXTRA_STREAM, context.getFileProviderUri(file))
                        // This grants the receiving app read access to the content URI for this
                        // send.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }, text))
                    dismiss()
                }
            }
        }
        view.findViewById<Button>(R.id.sheet_cancel).apply {
            text = arguments?.getString(ImageGalleryNativeFragment.CANCELLANG)
            setOnClickListener { dismiss() }
        }
    }

    /** Fetches the image (a bundled asset or a web URL) off the main thread and copies it into the pictures folder. */
    private fun saveImage(url: String, done: (File) -> Unit) {
        // The background thread is given the application context, which does not end with the
        // fragment.
        val context = requireContext().applicationContext
        val folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        Thread {
            try {
                // The file is named after the last path segment, so ".../photos/cat.png" becomes
                // "cat.png". A URL ending in '/' is saved as "image.jpg", and a later image with
                // the same name overwrites the earlier copy.
                val target = File(folder, url.substringAfterLast('/').ifEmpty { "image.jpg" })
                val input = if (url.startsWith(ASSET_PREFIX)) context.assets.open(url.removePrefix(ASSET_PREFIX)) else URL(url).openStream()
                // Both streams are closed by use, even when the copy throws.
                input.use { source -> target.outputStream().use { source.copyTo(it) } }
                // The callback is posted to the view's thread. It is skipped when the view is
                // already gone or the fragment is no longer added.
                view?.post { if (isAdded) done(target) }
            } catch (e: Exception) {
                // A failure is only logged and the callback is not run, so the sheet stays open.
                logReport(e.message, e)
            }
        }.start()
    }

    companion object {
        private const val ASSET_PREFIX = "file:///android_asset/"

        /**
         * The request code travels with the target fragment.
         */
        @JvmStatic
        fun displaySheet(fragment: Fragment, args: Bundle, requestCode: Int) {
            ImageBottomSheetOptionLayout().apply {
                arguments = args
                setTargetFragment(fragment, requestCode)
            }.show(fragment.parentFragmentManager, "ImageBottomSheetOptionLayout")
        }
    }
}
