/*
 * Builds one gallery page per URL. The URL list alone sets the page count, while the likes,
 * comments and caption lists are matched by index, and a shorter list simply leaves those texts
 * empty. Each page is inflated fresh and returned as its own key object. Both setters replace a
 * whole list and trigger a full refresh.
 */
package com.kotlin.mNative.oldCode.imageviewer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.kotlin.mNative.R

/**
 * One page an image, with the likes, comments and caption at the same position.
 */
class ImageViewPagerAdapter : PagerAdapter() {

    private var urls: List<String> = emptyList()
    private var likes: List<String> = emptyList()
    private var comments: List<String> = emptyList()
    private var texts: List<String> = emptyList()

    fun updateList(urls: List<String>) {
        this.urls = urls
        notifyDataSetChanged()
    }

    /**
     * These lists may be shorter than the URLs. With 3 URLs and 2 likes, for example, page 2 shows
     * no likes.
     */
    fun updateOtherList(likes: List<String>, comments: List<String>, texts: List<String>) {
        this.likes = likes
        this.comments = comments
        this.texts = texts
        notifyDataSetChanged()
    }

    override fun getCount() = urls.size

    /**
     * instantiateItem returns the page view itself as the key, so this check is identity.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(container.context).inflate(R.layout.image_gallery_item, container, false)
        Glide.with(page).load(urls[position]).into(page.findViewById<ImageView>(R.id.gallery_image))
        page.findViewById<TextView>(R.id.gallery_likes).text = likes.getOrNull(position).orEmpty()
        page.findViewById<TextView>(R.id.gallery_comments).text = comments.getOrNull(position).orEmpty()
        page.findViewById<TextView>(R.id.gallery_caption).text = texts.getOrNull(position).orEmpty()
        // The page's position is stored as its tag.
        page.tag = position
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // item is the view returned by instantiateItem.
        container.removeView(item as View)
    }
}
