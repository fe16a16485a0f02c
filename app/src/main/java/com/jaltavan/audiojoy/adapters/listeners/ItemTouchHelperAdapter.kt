/*
 * Receives one drag move between positions; returning true accepts it.
 */
package com.jaltavan.audiojoy.adapters.listeners

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
