/*
 * Asked to start dragging the row whose handle was pressed.
 */
package com.jaltavan.audiojoy.adapters.listeners

import android.support.v7.widget.RecyclerView

interface OnStartDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
