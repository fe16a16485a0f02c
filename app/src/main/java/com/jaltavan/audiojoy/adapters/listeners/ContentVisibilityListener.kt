/*
 * Told the position of a row the user takes out.
 */
package com.jaltavan.audiojoy.adapters.listeners

interface ContentVisibilityListener {
    fun onChangeVisibilityClicked(itemPosition: Int)
}
