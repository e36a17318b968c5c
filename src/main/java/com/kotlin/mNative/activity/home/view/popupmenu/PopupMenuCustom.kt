/*
 * A PopupWindow holding a ListView whose rows show each PopMenuModel's title in a named font.
 * setCategorySelectedListener wires row taps to report the tapped position and the entry at it.
 */
package com.kotlin.mNative.activity.home.view.popupmenu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.brivenia.core.extensions.getFont

/** One entry of a popup menu. */
class PopMenuModel(val id: Int, val icon: String, val title: String)

/** The rows of a popup menu, in its font. */
class PopupMenuAdapter(context: Context, items: List<PopMenuModel>, private val fontName: String) :
    ArrayAdapter<PopMenuModel>(context, android.R.layout.simple_list_item_1, items) {

    interface PopupMenuInterface {
        fun onItemSeleted(position: Int, popMenuModel: PopMenuModel?)
    }

    /**
     * Reuses the TextView the base adapter inflates but replaces its toString text with the title,
     * and applies the typeface when getFont hands it back.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply {
            text = getItem(position)?.title
            context.getFont(fontName) { font, _ -> typeface = font }
        }
}

/** A dropdown list of menu entries; a tap reports the entry to the listener. */
class PopupMenuCustom(context: Context, items: List<PopMenuModel>, fontName: String) : PopupWindow(context) {

    private val adapter = PopupMenuAdapter(context, items, fontName)
    /**
     * Built in the initializer, where it also becomes the window's content and makes the window
     * focusable.
     */
    private val list = ListView(context).also {
        it.adapter = adapter
        contentView = it
        isFocusable = true
    }

    fun setCategorySelectedListener(listener: PopupMenuAdapter.PopupMenuInterface) {
        // Each call replaces the previous click listener.
        list.setOnItemClickListener { _, _, position, _ -> listener.onItemSeleted(position, adapter.getItem(position)) }
    }
}
