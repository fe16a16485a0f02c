/*
 * Builds the app-wide config, track store and playlist once in onCreate, and hands them out
 * through the companion so that every screen shares a single instance of each.
 */
package com.jaltavan.audiojoy

import android.app.Application

import com.jaltavan.audiojoy.config.config_from_json.ConfigUtils
import com.jaltavan.audiojoy.content.SavedContentManager
import com.jaltavan.audiojoy.track_playing.PlaylistManager

class AudiojoyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appConfig = ConfigUtils(this)
        savedContentManager = SavedContentManager(this)
        playlistManager = PlaylistManager()
    }

    companion object {
        /**
         * This is read through getAppConfig; reading it before onCreate has run throws, as it does
         * for the other lateinit fields.
         */
        private lateinit var appConfig: ConfigUtils

        // One store and one playlist for the whole app, so every screen sees the same data.
        lateinit var savedContentManager: SavedContentManager
            private set
        lateinit var playlistManager: PlaylistManager
            private set

        @JvmStatic
        fun getAppConfig(): ConfigUtils = appConfig
    }
}
