/*
 * Shows paged database records as rows whose fields come from each entity's string map. The paging
 * library supplies DBPageEntity items, and updatePageResponse stores the page's style list that
 * every row reads for colour and font. Rows bind only after a page response has been set; before
 * that they are unbound. Each row shows the "file" entry as an image and the unique key entry in
 * neither place. Every other entry gets its own inflated key/value view. A click on the row or its
 * image passes the position and that unique key to the ViewClick listener.
 */
package com.kotlin.mNative.activity.home.fragments.pages.db.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.kotlin.mNative.R
import com.kotlin.mNative.activity.home.fragments.pages.db.model.DBResponseDataObject
import com.kotlin.mNative.databinding.DbPersonalDetailsLayoutBinding
import com.brivenia.core.database.entitiy.DBPageEntity
import com.brivenia.core.extensions.clickWithDebounce
import com.brivenia.core.extensions.getColor
import com.brivenia.core.extensions.getFont

class DBRecyclerViewAdapter(private val listener: ViewClick? = null) :
    PagedListAdapter<DBPageEntity, DBRecyclerViewAdapter.DBRecyclerViewAdapterViewHolder>(DIFF_CALLBACK) {

    /**
     * One pool is shared by every holder's nested itemRecyclerview, so their inner item views can
     * be reused across rows.
     */
    var viewPool: RecyclerView.RecycledViewPool
    private var pageResponse: DBResponseDataObject? = null
    private var hideLabel: Boolean = false

    init {
        // Stable ids come from getItemId, so the adapter can match rows by entity id across
        // data-set changes.
        setHasStableIds(true)
        viewPool = RecyclerView.RecycledViewPool()
    }

    override fun getItemId(position: Int): Long {
        // A placeholder position, which has no item yet, reports id 0.
        return getItem(position)?.id ?: 0
    }

    fun updateLabel(hideLabel: Boolean) {

    }

    /**
     * Replaces the style data and rebinds every visible row.
     */
    fun updatePageResponse(pageResponse: DBResponseDataObject?) {
        this.pageResponse = pageResponse
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DBRecyclerViewAdapterViewHolder, position: Int) {
        // Binds only once a response is present; while it is null, the holder is unbound.
        pageResponse?.let {
            holder.bindItem()
        } ?: holder.binding.unbind()
    }

    fun clear() {
        // The count is read before invalidating, so the removal range still covers the old rows,
        // for example 0 to 25 when 25 were shown.
        val size = itemCount
        currentList?.dataSource?.invalidate()
        notifyItemRangeRemoved(0, size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DBRecyclerViewAdapterViewHolder {
        val layoutBinding: DbPersonalDetailsLayoutBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.db_personal_details_layout,
            parent,
            false
        )
        return DBRecyclerViewAdapterViewHolder(layoutBinding)
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class DBRecyclerViewAdapterViewHolder(val binding: DbPersonalDetailsLayoutBinding) :
        ViewHolder(binding.root) {


        fun bindItem() {
            // The position is read at bind time; a null item means a page placeholder, and the row
            // is unbound.
            getItem(adapterPosition)?.let { localItem ->
                localItem.list?.let { item ->
                    binding.imageUrl = item["file"]
                    // Works on a copy, so removing entries leaves the entity's own map intact.
                    val hashMap = item.toMutableMap()
                    hashMap.remove("file")
                    // Kept out of the displayed fields but passed to click callbacks; it is null
                    // when the map lacks the entry.
                    val key = hashMap.remove("unique_key_appy_pie")
                    // Index 3 of the style list feeds the binding colour, falling back to an empty
                    // string when the list is shorter.
                    binding.color = pageResponse?.styleAndNavigation?.list?.getOrNull(3) ?: ""

                    binding.itemRecyclerview.setRecycledViewPool(viewPool)
                    // A reused holder still has the previous record's field views, so they are
                    // cleared before adding new ones.
                    binding.itemLl.removeAllViews()
                    for ((fieldName, value) in hashMap) {

                        LayoutInflater.from(itemView.context)
                            .inflate(R.layout.layout_db_listing, null)
                            .apply {
                                // A hideLabel of exactly "1" hides the key label; any other value,
                                // including null, shows it.
                                findViewById<TextView>(R.id.key_textview).visibility =
                                    if (localItem.hideLabel == "1") View.GONE else View.VISIBLE
                                findViewById<TextView>(R.id.key_textview).text = fieldName
                                findViewById<TextView>(R.id.value_textview).text = value
                                findViewById<TextView>(R.id.key_textview).apply {
                                    text = "${fieldName}:"
                                    // Key and value share the text colour at style index 2.
                                    setTextColor(pageResponse?.styleAndNavigation?.list?.getOrNull(2).getColor())
                                    // The font name at index 0 is applied through a callback, so
                                    // the typeface may change after the view is added.
                                    context?.getFont(pageResponse?.styleAndNavigation?.list?.getOrNull(0)
                                        ?: "") { font, _ ->
                                        typeface = font
                                    }
                                }
                                findViewById<TextView>(R.id.value_textview).apply {
                                    text = value
                                    setTextColor(pageResponse?.styleAndNavigation?.list?.getOrNull(2).getColor())
                                    context?.getFont(pageResponse?.styleAndNavigation?.list?.getOrNull(0)
                                        ?: "") { font, _ ->
                                        typeface = font
                                    }
                                }
                                binding.itemLl.addView(this)

                            }
                    }
                    // Both targets report the same position and key.
                    binding.layoutCl.clickWithDebounce { listener?.onItemClick(adapterPosition, key) }
                    binding.userImageview.clickWithDebounce {
                        listener?.onItemClick(
                            adapterPosition,
                            key
                        )
                    }
                    // Applies imageUrl and colour immediately, so a recycled row does not briefly
                    // show the previous record.
                    binding.executePendingBindings()
                }
            } ?: run {
                binding.unbind()
            }
        }
    }

    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface ViewClick {
        /**
         * Receives the clicked row's adapter position and its unique key, which may be null.
         */
        fun onItemClick(position: Int, key: String?)
        fun loadMoreButton()
    }

    companion object {

        // diff callback for comparison of items
        private val DIFF_CALLBACK = object :
            DiffUtil.ItemCallback<DBPageEntity>() {
            override fun areItemsTheSame(
                oldItem: DBPageEntity,
                newItem: DBPageEntity
            ): Boolean = false

            override fun areContentsTheSame(
                oldItem: DBPageEntity,
                newItem: DBPageEntity
            ): Boolean = oldItem == newItem
        }
    }
}
