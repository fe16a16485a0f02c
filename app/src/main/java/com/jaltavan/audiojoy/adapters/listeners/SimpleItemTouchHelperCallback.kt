package com.jaltavan.audiojoy.adapters.listeners

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

/**
 * Rows are dragged up and down; each move is handed to the adapter. Swiping is off.
 */
class SimpleItemTouchHelperCallback(private val adapter: ItemTouchHelperAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
            adapter.onItemMove(source.adapterPosition, target.adapterPosition)

    // No swipe direction is enabled, so this is never called.
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
}
