package com.jaltavan.audiojoy.ui.media_player

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

import com.jaltavan.audiojoy.AudiojoyApplication

/**
 * The player screen: opens on the playlist's current track and shows its title.
 */
class MediaPlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this)
        title.text = AudiojoyApplication.playlistManager.currentTrack?.title
        setContentView(title)
    }
}
