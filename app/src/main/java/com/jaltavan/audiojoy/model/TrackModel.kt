/*
 * A stored track: the id that keys it, and its title.
 */
package com.jaltavan.audiojoy.model

data class TrackModel(val id: Long, val title: String)
