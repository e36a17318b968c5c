/*
 * Shows locations as rows with a title and a subtext. setData swaps in the whole list and the
 * shared style, then redraws every row. When the style has a text colour, both lines of each row
 * are painted in it.
 */
package com.kotlin.mNative.activity.home.fragments.pages.map.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivenia.core.extensions.getColor
import com.kotlin.mNative.R
import com.kotlin.mNative.activity.home.fragments.pages.map.model.MapData
import com.kotlin.mNative.activity.home.fragments.pages.map.model.response.MapStyleAndNavigation

/**
 * One row a location: its title and its address, in the page's text colour.
 */
class MapListAdapter(private val context: Context?) : RecyclerView.Adapter<MapListAdapter.MapViewHolder>() {

    /**
     * Empty until setData is called, so the list shows no rows before then.
     */
    private var list: List<MapData> = emptyList()
    private var style: MapStyleAndNavigation? = null

    fun setData(list: List<MapData>, style: MapStyleAndNavigation?) {
        this.list = list
        this.style = style
        // Every row is redrawn, whatever changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MapViewHolder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.map_list_item, parent, false))

    override fun onBindViewHolder(holder: MapViewHolder, position: Int) {
        holder.title.text = list[position].title
        holder.subtext.text = list[position].subtext
        // With no text colour in the style, rows keep the colour from their layout, or the last
        // one set on that recycled holder.
        style?.textColor?.let {
            holder.title.setTextColor(it.getColor())
            holder.subtext.setTextColor(it.getColor())
        }
    }

    override fun getItemCount() = list.size

    class MapViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.map_title)
        val subtext: TextView = view.findViewById(R.id.map_subtext)
    }
}
