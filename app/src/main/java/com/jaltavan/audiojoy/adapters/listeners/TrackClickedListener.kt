/*
 * Receives the track of a row the user tapped.
 */
package com.jaltavan.audiojoy.adapters.listeners

import com.jaltavan.audiojoy.model.TrackModel

interface TrackClickedListener {
    fun onTrackClicked(track: TrackModel)
}
