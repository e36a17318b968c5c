/*
 * Shows a swipeable image pager whose pages come from a URL list passed in the fragment arguments,
 * with per-page likes, comments and text taken from delimited strings. Callers build those
 * arguments with getImageGalleryBundle. onViewCreated reads them, fills the adapter and moves to
 * the starting page. The three-dot action copies the current page's URL and the save, share and
 * cancel labels into a new bundle and opens a bottom sheet. Missing title, labels or visibility
 * values fall back to fixed defaults.
 */
package com.kotlin.mNative.oldCode.imageviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kotlin.mNative.R
import com.kotlin.mNative.activity.base.commonfragment.BaseFragment
import com.brivenia.core.extensions.getIntValue

class ImageGalleryNativeFragment : BaseFragment() {
    /**
     * Request code handed to displaySheet when the options sheet opens.
     */
    private val BOTTOM_SHEET_REQUEST_CODE = 1007
    val adapter: ImageViewPagerAdapter by lazy {
        ImageViewPagerAdapter()
    }

    /**
     * Gives an empty list when there are no arguments or the key holds null, so later index
     * lookups stay in range checks.
     */
    private val bigImageUrls: List<String> by lazy {
        arguments?.getStringArrayList(IMAGE_URL_STRING) ?: emptyList()
    }

    companion object {
        val IMAGE_URL_STRING = "image_url"
        val LIKES_URL_STRING = "like_string"
        val COMMENT_URL_STRING = "comment_string"
        val TEXT_URL_STRING = "text_string"
        val PAGE_TITLE = "page_title"
        val POSITION = "position"
        val IS_THREE_DOT_ICON_VISIBLE = "is_three_dot_icon_visible"
        val CHAT_ROOM_DATA = "chat_room_item"
        val SAVELANG ="saveLang"
        val SHARELANG = "shareLang"
        val CANCELLANG = "cancelLang"

        /**
         * A null isThreeDotIconVisible is stored as true; a null URL list is stored as null and
         * read back by bigImageUrls as an empty list.
         */
        fun getImageGalleryBundle(
            imageUrlList: ArrayList<String>? = null,
            likesString: String? = null,
            commentUrlString: String? = null,
            textUrlString: String? = null,
            pageTitle: String?,
            position: String? = "0",
            isThreeDotIconVisible: Boolean? = true,
            saveLang: String? = null,
            shareLang: String? = null,
            cancelLang: String? = null
        ): Bundle {
            val args = Bundle()
            args.putStringArrayList(IMAGE_URL_STRING, imageUrlList)
            args.putString(LIKES_URL_STRING, likesString)
            args.putString(COMMENT_URL_STRING, commentUrlString)
            args.putString(TEXT_URL_STRING, textUrlString)
            args.putString(PAGE_TITLE, pageTitle)
            args.putString(POSITION, position)
            args.putBoolean(IS_THREE_DOT_ICON_VISIBLE, isThreeDotIconVisible ?: true)
            args.putString(SAVELANG, saveLang)
            args.putString(SHARELANG, shareLang)
            args.putString(CANCELLANG, cancelLang)

            return args
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_image_gallery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager: ExtendedViewPager = view.findViewById(R.id.pager)
        pager.adapter = adapter
        val position = arguments?.getString(POSITION).getIntValue()
        // Likes and comments are comma separated, so "3,5" becomes ["3","5"]; a missing string
        // gives an empty list.
        val likesStringArray = arguments?.getString(LIKES_URL_STRING)?.split(",") ?: emptyList()
        val commentStringArray = arguments?.getString(COMMENT_URL_STRING)?.split(",") ?: emptyList()
        // Text entries use a run of dashes as the separator, so commas inside a text entry don't
        // split it.
        val textStringArray = arguments?.getString(TEXT_URL_STRING)?.split("--------") ?: emptyList()
        adapter.updateList(bigImageUrls)
        adapter.updateOtherList(likesStringArray, commentStringArray, textStringArray)
        pager.currentItem = position
    }

    override fun isThreeDotIconVisible(): Boolean {
        // With arguments present but the key absent, getBoolean returns false; true is used only
        // when arguments are null.
        return arguments?.getBoolean(IS_THREE_DOT_ICON_VISIBLE) ?: true
    }

    override fun provideScreenTitle(): String = arguments?.getString(PAGE_TITLE) ?: "Image"

    override fun shouldProceedThreeDot(): Boolean {
        val bundle = Bundle()
        // Uses the pager's current page, or 0 if the view is gone. getOrNull turns an out-of-range
        // index, such as any index into an empty list, into an empty URL.
        bundle.putString(IMAGE_URL_STRING, bigImageUrls.getOrNull((view?.findViewById<ExtendedViewPager>(R.id.pager)?.currentItem) ?: 0) ?: "")
        try {
            bundle.putString(SAVELANG, arguments?.getString(SAVELANG) ?: "Save")
            bundle.putString(SHARELANG, arguments?.getString(SHARELANG) ?: "Share")
            bundle.putString(CANCELLANG, arguments?.getString(CANCELLANG) ?: "Cancel")
        } catch (exception:Exception) {
            exception.printStackTrace()
        }
        // The labels fall back to "Save", "Share" and "Cancel" when the caller passed none.
        ImageBottomSheetOptionLayout.displaySheet(this, bundle, BOTTOM_SHEET_REQUEST_CODE)
        return false
    }

    override fun isBackIconVisible(): Boolean {
        return true
    }

    override fun provideThreeDotIcon(): String? {
        return "appyslim-gaming-game-settings"
    }

}
