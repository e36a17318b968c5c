package com.kotlin.mNative.oldCode.imageviewer

/**
 * A gallery page of the settings: its images, with comma-separated likes and comments and
 * captions separated by eight dashes, and the position it opens at.
 */
class GalleryPageData(
    val images: ArrayList<String>? = null,
    val likes: String? = null,
    val comments: String? = null,
    val captions: String? = null,
    val position: String? = null
) {
    /**
     * The title is not part of the page data, so the caller passes it. Every field goes through
     * unchanged, nulls included.
     */
    fun toBundle(title: String?) = ImageGalleryNativeFragment.getImageGalleryBundle(
        imageUrlList = images, likesString = likes, commentUrlString = comments,
        textUrlString = captions, pageTitle = title, position = position
    )
}
