/*
 * Repeat modes for the player; only repeat-off is defined.
 */
package com.jaltavan.audiojoy.track_playing

enum class RepeatState { REPEAT_OFF }
