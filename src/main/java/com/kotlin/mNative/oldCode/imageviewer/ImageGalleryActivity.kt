/*
 * Shows ImageGalleryNativeFragment full screen inside a bare FrameLayout that carries the gallery
 * container id. The fragment is added only on a fresh start. A missing "bigImageUrls" extra splits
 * into a list holding one empty string, not an empty list.
 */
package com.kotlin.mNative.oldCode.imageviewer

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.kotlin.mNative.R

/**
 * The image gallery on its own screen: the comma-separated "bigImageUrls" from "position" on.
 */
class ImageGalleryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.gallery_container }
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = ImageGalleryNativeFragment().apply {
                arguments = ImageGalleryNativeFragment.getImageGalleryBundle(
                    imageUrlList = ArrayList(intent.getStringExtra("bigImageUrls").orEmpty().split(",")),
                    pageTitle = intent.getStringExtra("picsTitle"),
                    position = intent.getStringExtra("position")
                )
            }
            supportFragmentManager.beginTransaction().add(R.id.gallery_container, fragment).commit()
        }
    }
}
