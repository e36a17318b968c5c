/*
 * Lists the track rows that VCRoomActivity.showRoom builds. Each assignment to rows replaces the
 * whole list and rebinds every item. Every row is the platform's simple_list_item_1, whose root is
 * a TextView, which is why the cast in onCreateViewHolder holds.
 */
package com.kotlin.mNative.video_conference.ui.room.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One row a track of the room: participant, kind and state.
 */
class VCStatsAdapter : RecyclerView.Adapter<VCStatsAdapter.StatsViewHolder>() {

    var rows: List<String> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StatsViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: StatsViewHolder, position: Int) {
        holder.textView.text = rows[position]
    }

    override fun getItemCount() = rows.size

    class StatsViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
