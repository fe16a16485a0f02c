/*
 * The kinds of list a playlist holds; favourites is the only one.
 */
package com.jaltavan.audiojoy.track_playing

enum class TrackType { FAVORITE }
