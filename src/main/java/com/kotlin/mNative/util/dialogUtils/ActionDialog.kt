/*
 * Shows a list dialog built from the title, items and listener given to setData. These must be set
 * before the dialog is created, since onCreateDialog reads them, and they are held only in this
 * instance's fields.
 */
package com.kotlin.mNative.util.dialogUtils

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A list of actions under an optional title; a tap reports the action's position to the
 * listener, which dismisses the dialog.
 */
class ActionDialog : DialogFragment() {

    private var title: String? = null
    private var list: List<String> = emptyList()
    private var listener: DialogClickListener? = null

    fun setData(title: String?, list: ArrayList<String>, listener: DialogClickListener) {
        this.title = title
        this.list = list
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val listView = ListView(requireContext()).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, list)
            // The position indexes the list passed to setData.
            setOnItemClickListener { _, _, position, _ -> listener?.onItemClick(position) }
        }
        return AlertDialog.Builder(requireContext()).setTitle(title).setView(listView).create()
    }
}
