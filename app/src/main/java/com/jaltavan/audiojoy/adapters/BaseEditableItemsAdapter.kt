/*
 * Keeps an editable list of items for a RecyclerView: rows can be moved through onItemMove, taken
 * out by a per-row control, replaced by id, or swapped wholesale with setItems. Subclasses supply
 * the ids and call bindEditControls when they create a row. The owning screen sets the two
 * listeners, which hear of removals and of drag starts.
 */
package com.jaltavan.audiojoy.adapters

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View

import com.jaltavan.audiojoy.adapters.listeners.ContentVisibilityListener
import com.jaltavan.audiojoy.adapters.listeners.ItemTouchHelperAdapter
import com.jaltavan.audiojoy.adapters.listeners.OnStartDragListener

/**
 * A list whose rows can be moved, and taken out with a per-row control.
 */
abstract class BaseEditableItemsAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    /**
     * This is public so that the current order, including any drags, can be read from outside the
     * adapter.
     */
    val items: MutableList<T> = ArrayList()

    private var visibilityChangedListener: ContentVisibilityListener? = null
    private var onStartDragListener: OnStartDragListener? = null

    protected abstract fun getId(item: T): Long

    fun setItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setVisibilityChangedListener(listener: ContentVisibilityListener?) {
        visibilityChangedListener = listener
    }

    fun setOnStartDragListener(listener: OnStartDragListener?) {
        onStartDragListener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = getId(items[position])

    /**
     * Replaces the row that holds an item with the same id.
     */
    fun updateItem(item: T?) {
        if (item == null) return
        // Rows are matched on getId rather than equality, so a track with a changed title still
        // finds its row; when nothing matches, nothing is added.
        val position = items.indexOfFirst { getId(it) == getId(item) }
        if (position >= 0) {
            items[position] = item
            notifyItemChanged(position)
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // The item is removed and then inserted: moving 0 to 1 in [A, B, C] gives [B, C] and then
        // [B, A, C].
        items.add(toPosition, items.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Wires a row's control that takes it out of the list and its handle that starts a drag.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected fun bindEditControls(holder: RecyclerView.ViewHolder, changeVisibilityView: View, dragHandle: View) {
        changeVisibilityView.setOnClickListener {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            // The listener runs before the removal, so it can still read items[position].
            visibilityChangedListener?.onChangeVisibilityClicked(position)
            items.removeAt(position)
            notifyItemRemoved(position)
        }
        dragHandle.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                onStartDragListener?.onStartDrag(holder)
            }
            // Returning false leaves the touch unconsumed, so the event is not taken by the
            // handle.
            false
        }
    }
}
