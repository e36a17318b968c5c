/*
 * Shows the property's media as a thumbnail list. ListAdapter diffs each submitted list against
 * the previous one with DIFF. Each row is a bare ImageView, and on bind Glide loads the item's uri
 * into it.
 */
package com.kotlin.mNative.accommodation.home.fragments.addAccommodation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.kotlin.mNative.accommodation.R
import com.kotlin.mNative.accommodation.home.fragments.addAccommodation.model.PropertyMedia

/**
 * The strip of the chosen tab's media, one thumbnail each.
 */
class PropertyMediaListAdapter : ListAdapter<PropertyMedia, PropertyMediaListAdapter.MediaViewHolder>(DIFF) {

    /**
     * The item layout's root must be an ImageView, or the cast fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MediaViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.accommodation_media_item, parent, false) as ImageView
    )

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        // Glide.with(view) ties the request to that view, and into() replaces any load still
        // pending on a recycled holder.
        Glide.with(holder.image).load(getItem(position).uri).into(holder.image)
    }

    class MediaViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<PropertyMedia>() {
            // Rows match by uri alone, so two entries with a null uri, such as entries that only
            // carry a video string, count as the same item.
            override fun areItemsTheSame(oldItem: PropertyMedia, newItem: PropertyMedia) = oldItem.uri == newItem.uri
            override fun areContentsTheSame(oldItem: PropertyMedia, newItem: PropertyMedia) = oldItem == newItem
        }
    }
}
