package com.jaltavan.audiojoy.track_playing

import com.jaltavan.audiojoy.model.TrackModel

/**
 * Holds what the player plays: the current track and the list it belongs to.
 */
class PlaylistManager {

    var currentTrack: TrackModel? = null
        private set
    var trackList: List<TrackModel> = emptyList()
        private set
    var trackType: TrackType? = null
        private set

    fun setCurrentTrack(track: TrackModel) {
        currentTrack = track
    }

    // A copy, so later edits of the caller's list don't change the playlist.
    fun setTrackList(tracks: List<TrackModel>, type: TrackType) {
        trackList = ArrayList(tracks)
        trackType = type
    }
}
