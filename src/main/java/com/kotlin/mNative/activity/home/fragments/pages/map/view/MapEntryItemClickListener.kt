/*
 * Turns single taps on list rows into item clicks. Every touch passing through the RecyclerView is
 * fed to a GestureDetector, which reports true only when a single tap is released. The row under
 * that point, and its adapter position, are then passed to the listener.
 */
package com.kotlin.mNative.activity.home.fragments.pages.map.view

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports a single tap on a row of the list, with the row's position.
 */
class MapEntryItemClickListener(context: Context, private val listener: OnItemClickListener) :
    RecyclerView.OnItemTouchListener {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true here is what makes the detector's onTouchEvent return true on a tap's
        // release and not on the other events.
        override fun onSingleTapUp(e: MotionEvent) = true
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child))
        }
        // The listener never claims the gesture, so scrolling and the rows' own touch handling
        // still receive every event.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
